/*
 * Holds one audio-cache entry's four fields and carries them across a Parcel, and empty() hands
 * out one shared instance built from an empty builder. The Parcel constructor must read in exactly
 * the order writeToParcel writes: int, state name, flag as int, then path.
 */
package com.mivorio.dev86290.app208700;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the audio cache: its state, its int value (the saved play position in ms, -1 for
 * none), whether its file is downloaded, and the file's path.
 */
public class CacheItem implements Parcelable {
	public static final Parcelable.Creator CREATOR = new CacheItemCreator();

	private static final CacheItem EMPTY = new CacheItem(new CacheItemBuilder());

	int sizeBytes;
	CacheValue state;
	boolean pinned;
	String path;

	CacheItem(Parcel in) {
		sizeBytes = in.readInt();
		// The state travels as its constant name, so a name with no matching constant throws in
		// valueOf.
		state = CacheValue.valueOf(in.readString());
		pinned = in.readInt() != 0;
		path = in.readString();
	}

	CacheItem(CacheItemBuilder builder) {
		sizeBytes = builder.sizeBytes;
		// A missing state becomes NONE, so state is never null, which the state.name() call in
		// writeToParcel relies on.
		state = (builder.state == null) ? CacheValue.NONE : builder.state;
		pinned = builder.pinned;
		path = builder.path;
	}

	static CacheItem empty() {
		return EMPTY;
	}

	/** True once the file is downloaded. */
	boolean isCached() {
		return pinned;
	}

	CacheValue getState() {
		return state;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(sizeBytes);
		dest.writeString(state.name());
		dest.writeInt(pinned ? 1 : 0);
		dest.writeString(path);
	}
}
