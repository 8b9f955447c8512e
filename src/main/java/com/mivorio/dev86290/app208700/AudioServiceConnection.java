/*
 * Links the activity to the playback service once it binds, so both end up on one playlist. When
 * the service has no tracks, it takes the activity's playlist. When both come from the same
 * source, the activity takes the service's copy instead. After that, the cache refresh starts, and
 * any playback that was waiting for the bind begins.
 */
package com.mivorio.dev86290.app208700;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection implements ServiceConnection {

    final Podcast2504 podcast;

    AudioServiceConnection(Podcast2504 podcast) {
        super();
        this.podcast = podcast;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be an AudioCacheBinder and must return an AudioService, or the casts
        // throw ClassCastException.
        this.podcast.audioService = ((AudioService)((AudioCacheBinder)service).getService());
        this.podcast.serviceBound = true;
        if(this.podcast.playlist != null && this.podcast.audioService != null) {
            Playlist servicePlaylist = this.podcast.audioService.getPlaylist();
            // Playlists from different sources leave both sides unchanged, but the cache refresh
            // below still runs.
            if(servicePlaylist == null || servicePlaylist.size() == 0) {
                this.podcast.audioService.setPlaylist(this.podcast.playlist);
                this.podcast.audioService.refreshPlaylist();
                this.podcast.audioService.setCacheAvailable(Podcast2504.isUserInitiated());
            }
            else if(this.podcast.playlist.hasSameSource(servicePlaylist)) {
                // The service's instance replaces the local one so that both share later changes,
                // and the adapter is pointed at the same object.
                this.podcast.playlist = servicePlaylist;
                this.podcast.audioService.refreshPlaylist();
                this.podcast.audioService.setCacheAvailable(Podcast2504.isUserInitiated());
                AudioListAdapter listAdapter = (AudioListAdapter)this.podcast.getListAdapter();
                if(listAdapter != null) {
                    listAdapter.setPlaylist(servicePlaylist);
                }
            }

            Podcast2504.startCacheRefresh(this.podcast);
            // The sync flag is used only once: the first track plays and the flag is cleared.
            if(this.podcast.needsPlaylistSync) {
                Podcast2504.playFirstTrack(this.podcast);
                Podcast2504.clearPlaylistSync(this.podcast);
            }
        }

        // The options menu is rebuilt on every connect, even when no playlist exists.
        this.podcast.invalidateOptionsMenu();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Only the bound flag is cleared, and the audioService reference stays set.
        this.podcast.serviceBound = false;
    }
}
