/*
 * Relays each cache entry change to the owning cache service: the change is always broadcast
 * first, then passed to the service's listener if one is set.
 */
package com.mivorio.dev86290.app208700;

final class CacheLoaderListener implements CacheEntryListener {
	final AudioCacheService.AudioCacheLoaderReceiver receiver;
	
	CacheLoaderListener(AudioCacheService.AudioCacheLoaderReceiver r) {
		receiver = r;
	}

	@Override
	public final void onEntryChanged(String key, CacheValue value) {
		receiver.service.broadcastStatusChange(key, value);
		if (receiver.service.listener != null) {
			receiver.service.listener.onEntryChanged(key, value);
		}
	}
}
