package com.mivorio.dev86290.app208700;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Updates entry states from FileDownloader broadcasts. URIs missing from the cache are ignored,
 * which is why startDownload puts QUEUED first.
 */
public class AudioCacheService$FileDownloaderReceiver extends BroadcastReceiver {

	final AudioCacheService service;

	public AudioCacheService$FileDownloaderReceiver(AudioCacheService service){
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if ("com.mivorio.dev86290.app208700.FileDownloader.broadcast.DOWNLOADING".equals(action)) {
			String fromUri = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FROM_URI");
			if (fromUri != null && fromUri.length() > 0) {
				if (service.cache.containsKey(fromUri)) {
					String downloadingTo = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.TO_PATH");
					service.cache.put(fromUri, CacheValue.DOWNLOADING);
					service.broadcastDownloading(fromUri, downloadingTo);
				}
			}
		}
		// This is a separate if rather than an else-if, but the actions differ, so at most one
		// branch runs per broadcast.
		if ("com.mivorio.dev86290.app208700.FileDownloader.broadcast.DOWNLOADED".equals(action)) {
			String uri = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FROM_URI");
			if (uri != null && uri.length() > 0) {
				if (service.cache.containsKey(uri)) {
					String to = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.TO_PATH");
					// This flag marks a completed download, and deleteItem sets it back to false.
					service.cache.putBoolean(uri, true);
					service.cache.put(uri, CacheValue.DOWNLOADED);
					boolean autoplay = intent.getBooleanExtra("com.mivorio.dev86290.app208700.extra.AUTOPLAY", false);
					service.broadcastDownloaded(uri, to, autoplay);
				}
			}
		} else if ("com.mivorio.dev86290.app208700.FileDownloader.broadcast.CANCELLED".equals(action)) {
			String uri = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FROM_URI");
			if (uri != null && uri.length() > 0) {
				if (service.cache.containsKey(uri)) {
					// A cancelled download only changes the entry's state, and no broadcast is
					// sent.
					service.cache.put(uri, CacheValue.CANCELLED);
				}
			}
		} else if ("com.mivorio.dev86290.app208700.FileDownloader.broadcast.ERROR".equals(action)) {
			String uri = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FROM_URI");
			if (uri != null && uri.length() > 0) {
				if (service.cache.containsKey(uri)) {
					service.cache.put(uri, CacheValue.ERROR);
					String message = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.ERROR_MESSAGE");
					// A non-empty ERROR_MESSAGE goes out with the track's URI as FILE. Otherwise
					// ERROR goes out with an empty FILE extra.
					if (message != null && message.length() > 0) {
						service.broadcastErrorMessage(uri, message);
					} else {
						service.broadcastError();
					}
				}
			}
		}
	}
}
