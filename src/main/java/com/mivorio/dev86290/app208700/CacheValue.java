/*
 * Lists the cache and playback states, each tied to a string resource that getText looks up
 * through the given context. CacheItem parcels a state by its name, so the order of the constants
 * can change freely.
 */
package com.mivorio.dev86290.app208700;

import android.content.Context;

/**
 * State of a track in the audio cache, and of its playback.
 */
enum CacheValue {
	READY(R.string.cache_ready),
	QUEUED(R.string.cache_queued),
	DOWNLOADING(R.string.cache_downloading),
	DOWNLOADED(R.string.cache_downloaded),
	CANCELLED(R.string.cache_cancelled),
	ERROR(R.string.cache_error),
	NONE(R.string.cache_none),
	PLAYING(R.string.cache_playing),
	STREAMING(R.string.cache_streaming),
	STOPPED(R.string.cache_stopped),
	PAUSED(R.string.cache_paused);

	private final int textId;

	CacheValue(int textId) {
		this.textId = textId;
	}

	String getText(Context context) {
		return context.getString(textId);
	}
}
