/*
 * Contract for a named key-value store. String keys map to int, string or boolean values plus a
 * CacheValue state, with lookups for an entry's item, path and URL, a staleness check, and
 * registration of CacheEntryListener callbacks.
 */
package com.mivorio.dev86290.app208700;

public interface CacheStore {
	public abstract boolean containsKey(String key);

	public abstract CacheItem get(String key);

	public abstract boolean isStale(String key);

	public abstract void putIntWithValue(String key, int value, CacheValue state);

	public int getInt(String key);

	public abstract CacheValue getValue(String key);

	public abstract String getName();

	public abstract String getString(String key);

	public abstract void addListener(CacheEntryListener listener);

	public abstract void putInt(String key, int value);

	public abstract void put(String key, CacheValue value);

	public abstract String getPath(String key);

	public abstract String getUrl(String key);

	public abstract void putString(String key, String value);

	public abstract void putBoolean(String key, boolean value);
}
