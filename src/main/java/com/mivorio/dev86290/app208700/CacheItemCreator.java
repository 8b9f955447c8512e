/*
 * Parcelable creator that rebuilds a CacheItem from a parcel and allocates CacheItem arrays of the
 * requested size.
 */
package com.mivorio.dev86290.app208700;

import android.os.Parcel;
import android.os.Parcelable;

final class CacheItemCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel src) {
		return new CacheItem(src);
	}
	
	@Override
	public final Object[] newArray(int size) {
		return new CacheItem[size];
	}
}
