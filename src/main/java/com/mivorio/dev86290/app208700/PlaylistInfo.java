package com.mivorio.dev86290.app208700;

import android.os.Parcel;
import android.os.Parcelable;

public class PlaylistInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new PlaylistInfoCreator();

	PlaylistInfo(Parcel in, byte unused) {
	}

	@Override
	public int describeContents() { throw new UnsupportedOperationException("placeholder"); }

	@Override
	public void writeToParcel(Parcel dest, int flags) { throw new UnsupportedOperationException("placeholder"); }
}
