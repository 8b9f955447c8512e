package com.mivorio.dev86290.app208700;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles AudioCacheLoader results. Any result for a file other than loadingFile is ignored, so a
 * late broadcast cannot replace the current map.
 */
public class AudioCacheService$AudioCacheLoaderReceiver extends BroadcastReceiver
{
	final AudioCacheService service;
	
	public AudioCacheService$AudioCacheLoaderReceiver(AudioCacheService service){
        super();
        this.service = service;
    }

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if ("com.mivorio.dev86290.app208700.AudioCacheLoader.broadcast.LOADED".equals(action)) {
			String loadedFile = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FILENAME");
			if (loadedFile != null) {
				if (loadedFile.equals(service.loadingFile)) {
					service.loadedFile = loadedFile;
					// The map carried in the broadcast replaces the service's cache.
					service.cache = (AudioCacheMap) intent.getParcelableExtra("com.mivorio.dev86290.app208700.extra.AUDIO_CACHE");
					if (loadedFile.equals(service.pendingFile)) {
						service.pendingFile = "";
					}
					// The new map needs its own listener, since the one from onCreate stayed on
					// the old map. It is attached before LOADED goes out.
					service.cache.addListener(new CacheLoaderListener(this));
					service.broadcastLoaded(loadedFile);
					service.loading = false;
					service.loadingFile = "";
				}
			}
		} else if ("com.mivorio.dev86290.app208700.AudioCacheLoader.broadcast.CANCELLED".equals(action)) {
			String filename = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FILENAME");
			if (filename != null) {
				if (filename.equals(service.loadingFile)) {
					service.broadcastCancelled(filename);
					service.loading = false;
					service.loadingFile = "";
				}
			}
		} else if ("com.mivorio.dev86290.app208700.AudioCacheLoader.broadcast.ERROR".equals(action)) {
			String filename = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FILENAME");
			if (filename != null) {
				if (filename.equals(service.loadingFile)) {
					service.broadcastError();
					service.loading = false;
					service.loadingFile = "";
				}
			}
		}
	}
}
