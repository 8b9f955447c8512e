/*
 * Callback that receives a changed entry's key and its new CacheValue.
 */
package com.mivorio.dev86290.app208700;

public interface CacheEntryListener {
	public abstract void onEntryChanged(String key, CacheValue value);
}
