package com.mivorio.dev86290.app208700;

import android.os.Parcel;
import android.os.Parcelable;

public class CacheItem implements Parcelable {
	public static final Parcelable.Creator CREATOR = new CacheItemCreator();

	int sizeBytes;
	CacheValue state;
	boolean pinned;
	String path;

	CacheItem(Parcel in) {
	}

	CacheItem(CacheItemBuilder builder) {
	}

	static CacheItem empty() { throw new UnsupportedOperationException("placeholder"); }
	boolean isCached() { throw new UnsupportedOperationException("placeholder"); }
	CacheValue getState() { throw new UnsupportedOperationException("placeholder"); }

	@Override
	public int describeContents() { throw new UnsupportedOperationException("placeholder"); }

	@Override
	public void writeToParcel(Parcel dest, int flags) { throw new UnsupportedOperationException("placeholder"); }
}
