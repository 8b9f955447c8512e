/*
 * ServiceConnection for the episode screen. On connect it takes the AudioCacheService out of the
 * binder, stores it and the bound flag on the screen, and then refreshes the menu and, when the
 * track index is valid, the episode status. On disconnect it clears both fields so the screen
 * stops using the service.
 */
package com.mivorio.dev86290.app208700;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The episode screen's connection to AudioCacheService; the twin of CacheServiceConnection. It
 * switches the cache to the podcast's file, as the list does.
 */
final class Podcast2504_Episode$AudioCacheServiceConnection implements ServiceConnection {
	final Podcast2504_Episode episode;

	Podcast2504_Episode$AudioCacheServiceConnection(Podcast2504_Episode episode) {
		this.episode = episode;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		episode.audioCache = (AudioCacheService) ((AudioCacheBinder) binder).getService();
		episode.cacheBound = true;
		// The switch comes before the refreshes below, so they run with the cache already on this
		// file.
		episode.audioCache.switchCacheFile("Podcast2504_cache.dat");
		episode.updateMenuItems();
		// Skips the status refresh when there is no playlist or trackIndex is out of range, so
		// getCurrentUri is only asked about a valid track.
		if (episode.playlist != null && episode.playlist.isValidIndex(episode.trackIndex)) {
			episode.updateStatus(episode.getCurrentUri());
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		episode.cacheBound = false;
		episode.audioCache = null;
	}
}
