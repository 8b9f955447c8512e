package com.mivorio.dev86290.app208700;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioItem implements Parcelable {
	public static final Parcelable.Creator CREATOR = new AudioItemCreator();

	String name;
	String url;
	String artist;
	String album;
	String artworkUrl;
	String genre;
	SourceType sourceType;
	int duration;

	AudioItem(Parcel in) {
	}

	AudioItem(AudioItemBuilder builder) {
	}

	static AudioItem empty() { throw new UnsupportedOperationException("placeholder"); }
	String getTitle() { throw new UnsupportedOperationException("placeholder"); }
	String getDescription() { throw new UnsupportedOperationException("placeholder"); }
	String getArtist() { throw new UnsupportedOperationException("placeholder"); }
	String getAlbum() { throw new UnsupportedOperationException("placeholder"); }
	String getDate() { throw new UnsupportedOperationException("placeholder"); }
	int getDuration() { throw new UnsupportedOperationException("placeholder"); }
	String getUri() { throw new UnsupportedOperationException("placeholder"); }
	SourceType getType() { throw new UnsupportedOperationException("placeholder"); }
	boolean isRemote() { throw new UnsupportedOperationException("placeholder"); }
	boolean isLocal() { throw new UnsupportedOperationException("placeholder"); }
	boolean isBundled() { throw new UnsupportedOperationException("placeholder"); }
	boolean isUnsupported() { throw new UnsupportedOperationException("placeholder"); }
	boolean isAsset() { throw new UnsupportedOperationException("placeholder"); }
	boolean isDownloadable() { throw new UnsupportedOperationException("placeholder"); }
	boolean isLocalFile() { throw new UnsupportedOperationException("placeholder"); }
	boolean isCacheable() { throw new UnsupportedOperationException("placeholder"); }
	boolean isSameAs(AudioItem other) { throw new UnsupportedOperationException("placeholder"); }

	@Override
	public int describeContents() { throw new UnsupportedOperationException("placeholder"); }

	@Override
	public void writeToParcel(Parcel dest, int flags) { throw new UnsupportedOperationException("placeholder"); }
}
