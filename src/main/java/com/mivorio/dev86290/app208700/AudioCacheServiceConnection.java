/*
 * Binding callback that hands the cache service instance to the audio service on connect and
 * clears it on disconnect; cacheService and cacheServiceBound are always updated together, so
 * readers see a consistent pair.
 */
package com.mivorio.dev86290.app208700;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioCacheServiceConnection implements ServiceConnection {
	final AudioService service;
	
	AudioCacheServiceConnection(AudioService s) {
		service = s;
	}
	
	@Override
    public final void onServiceConnected(ComponentName name, IBinder iBinder) {
       service.cacheService = (AudioCacheService)((AudioCacheBinder) iBinder).getService();
       service.cacheServiceBound = true;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
       service.cacheServiceBound = false;
       service.cacheService = null;
    }
}
