/*
 * Records the cache service when it binds and points it at this screen's cache file. It then tells
 * the playback service that caching is available, if both share the playlist, hands the service to
 * the list adapter and starts a cache refresh. On disconnect, this is undone for the adapter and
 * the item listener.
 */
package com.mivorio.dev86290.app208700;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection implements ServiceConnection {

    final Podcast2504 podcast;

    CacheServiceConnection(Podcast2504 podcast) {
        super();
        this.podcast = podcast;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        this.podcast.audioCacheService = (AudioCacheService)((AudioCacheBinder)service).getService();
        this.podcast.audioCacheBound = true;
        // The cache file is switched before any lookups, so the refresh below reads this screen's
        // file.
        this.podcast.audioCacheService.switchCacheFile("Podcast2504_cache.dat");
        if(this.podcast.audioService != null && this.podcast.playlist != null && (this.podcast.playlist.isSameAs(this.podcast.audioService.getPlaylist()))) {
            this.podcast.audioService.setCacheAvailable(true);
        }

        AudioListAdapter listAdapter = (AudioListAdapter)this.podcast.getListAdapter();
        if(listAdapter != null) {
            listAdapter.setCacheService(this.podcast.audioCacheService);
        }

        // A refresh runs on each bind to match entries against storage.
        Podcast2504.startCacheRefresh(this.podcast);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.podcast.audioCacheBound = false;
        // The adapter's service is set to null so the list stops reading from a service that is
        // gone.
        Podcast2504.clearItemListener(this.podcast);
        AudioListAdapter listAdapter = (AudioListAdapter)this.podcast.getListAdapter();
        if(listAdapter != null) {
            listAdapter.setCacheService(null);
        }
    }
}
