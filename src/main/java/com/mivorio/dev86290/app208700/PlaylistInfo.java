/*
 * A Parcelable holder for a feed channel's four text fields; all of them default to "" when built
 * with no arguments.
 */
package com.mivorio.dev86290.app208700;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a feed says about itself: its channel's title, description, link and image.
 */
public class PlaylistInfo implements Parcelable {
	/**
	 * Android looks up the CREATOR field by name when unparcelling; PlaylistInfoCreator supplies
	 * it.
	 */
	public static final Parcelable.Creator CREATOR = new PlaylistInfoCreator();

	String title = "";
	String description = "";
	String link = "";
	String imageUrl = "";

	PlaylistInfo() {
	}

	/**
	 * The fields are read in the order writeToParcel writes them: title, description, link, image
	 * URL. Changing the order in only one place would shift every field.
	 */
	PlaylistInfo(Parcel in) {
		title = in.readString();
		description = in.readString();
		link = in.readString();
		imageUrl = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(link);
		dest.writeString(imageUrl);
	}
}
