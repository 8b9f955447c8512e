/*
 * Relays cache entry changes to an AudioCacheService: its status broadcast runs first, then the
 * service's own listener, if one is set.
 */
package com.mivorio.dev86290.app208700;

final class AudioCacheServiceListener implements CacheEntryListener {
	final AudioCacheService service;

	AudioCacheServiceListener(AudioCacheService service) {
		this.service = service;
	}

	@Override
	public final void onEntryChanged(String key, CacheValue value) {
		service.broadcastStatusChange(key, value);

		if (service.listener != null) {
			service.listener.onEntryChanged(key, value);
		}
	}
}
