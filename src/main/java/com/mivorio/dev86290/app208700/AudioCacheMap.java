package com.mivorio.dev86290.app208700;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioCacheMap implements CacheStore, Parcelable {
	public static final Parcelable.Creator CREATOR = new AudioCacheMapCreator();
	static final AudioCacheMap EMPTY = new AudioCacheMap();

	AudioCacheMap() {
	}

	AudioCacheMap(Parcel in) {
	}

	@Override
	public boolean containsKey(String key) { throw new UnsupportedOperationException("placeholder"); }
	@Override
	public CacheItem get(String key) { throw new UnsupportedOperationException("placeholder"); }
	@Override
	public boolean isStale(String key) { throw new UnsupportedOperationException("placeholder"); }
	@Override
	public void putIntWithValue(String key, int value, CacheValue state) { throw new UnsupportedOperationException("placeholder"); }
	@Override
	public int getInt(String key) { throw new UnsupportedOperationException("placeholder"); }
	@Override
	public CacheValue getValue(String key) { throw new UnsupportedOperationException("placeholder"); }
	@Override
	public String getName() { throw new UnsupportedOperationException("placeholder"); }
	@Override
	public String getString(String key) { throw new UnsupportedOperationException("placeholder"); }
	@Override
	public void addListener(CacheEntryListener listener) { throw new UnsupportedOperationException("placeholder"); }
	@Override
	public void putInt(String key, int value) { throw new UnsupportedOperationException("placeholder"); }
	@Override
	public void put(String key, CacheValue value) { throw new UnsupportedOperationException("placeholder"); }
	@Override
	public String getPath(String key) { throw new UnsupportedOperationException("placeholder"); }
	@Override
	public String getUrl(String key) { throw new UnsupportedOperationException("placeholder"); }
	@Override
	public void putString(String key, String value) { throw new UnsupportedOperationException("placeholder"); }
	@Override
	public void putBoolean(String key, boolean value) { throw new UnsupportedOperationException("placeholder"); }
	@Override
	public int describeContents() { throw new UnsupportedOperationException("placeholder"); }
	@Override
	public void writeToParcel(Parcel dest, int flags) { throw new UnsupportedOperationException("placeholder"); }
}
