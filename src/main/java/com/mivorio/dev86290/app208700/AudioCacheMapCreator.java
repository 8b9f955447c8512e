/*
 * Parcelable factory that rebuilds an AudioCacheMap from a Parcel and allocates AudioCacheMap
 * arrays of the requested size.
 */
package com.mivorio.dev86290.app208700;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioCacheMapCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		return new AudioCacheMap(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new AudioCacheMap[size];
	}
}
