/*
 * Runs off the UI thread and checks each playlist entry against the cache service. Entries marked
 * as cached whose file is gone, or whose storage isn't mounted, are reset. Queued items start
 * downloading. Play states are matched to what the playback service is really doing. It returns
 * whether it wrote anything, and onPostExecute then refreshes the list only on a change.
 */
package com.mivorio.dev86290.app208700;

import android.os.AsyncTask;
import android.os.Environment;
import android.widget.BaseAdapter;

final class CacheRefreshTask extends AsyncTask {

    final Podcast2504 podcast;

    public CacheRefreshTask(final Podcast2504 podcast) {
        super();
        this.podcast = podcast;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        // Stays true only when external storage is mounted, read-write or read-only.
        boolean storageMounted = true;
        boolean changed = false;
        // With no playlist or no cache service, nothing is checked and the result is false, so the
        // list is not refreshed.
        if (podcast.playlist != null && podcast.audioCacheService != null) {
            String storageState = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(storageState)) {
                if (!Environment.MEDIA_MOUNTED_READ_ONLY.equals(storageState)) {
                    storageMounted = false;
                }
            }

            // Network availability is read once per pass, not once per item.
            boolean networkAvailable = NetworkUtil.isAvailable();
            AudioItem currentItem = null;
            if (podcast.audioService != null) {
                // States only follow the service when it is playing this same playlist, and
                // otherwise the comparison is against AudioItem.empty().
                boolean isCurrentPlaylist = podcast.playlist.isSameAs(podcast.audioService.getPlaylist());
                if (isCurrentPlaylist) {
                    currentItem = podcast.audioService.getCurrentItem();
                } else {
                    currentItem = AudioItem.empty();
                }

                int count = podcast.playlist.size();
                int index = 0;
                // Cancellation is checked before each item, so a cancelled pass stops partway, and
                // anything written before that point stays written.
                while (index < count && !this.isCancelled()) {
                    AudioItem item = podcast.playlist.getItem(index);
                    if (item != null) {
                        String url = item.getUri();
                        boolean isCurrentItem = item.isSameAs(currentItem);
                        if (podcast.audioCacheService.containsKey(url)) {
                            CacheItem cacheItem = podcast.audioCacheService.get(url);
                            // Cached entries whose file can't be found are marked as not cached
                            if (cacheItem.isCached() && (!storageMounted || !Podcast2504.isDownloaded(podcast, url))) {
                                podcast.audioCacheService.putBoolean(url, false);
                                changed = true;
                            }

                            CacheValue state = cacheItem.getState();
                            // A QUEUED entry starts downloading only with network available, a
                            // cacheable item and a non-local type, and otherwise it stays queued.
                            if (networkAvailable && state == CacheValue.QUEUED) {
                                if (item.isCacheable() && !item.getType().isLocal()) {
                                    podcast.audioCacheService.startDownload(item.getUri(), false, false);
                                }
                            } else if (state == CacheValue.PLAYING || state == CacheValue.STREAMING) {
                                // An entry stuck at PLAYING or STREAMING becomes STOPPED once it
                                // isn't the service's current track. For example, item 2 marked
                                // PLAYING while the service plays item 5 becomes STOPPED, and item
                                // 5 is then set below.
                                if (!isCurrentPlaylist || !isCurrentItem) {
                                    podcast.audioCacheService.put(url, CacheValue.STOPPED);
                                    changed = true;
                                }
                            }
                        }

                        // This runs whether or not the url already had an entry, and it sets
                        // changed on every pass during playing or pause, so the list refreshes
                        // each time.
                        if (isCurrentPlaylist && (isCurrentItem)) {
                            if (podcast.audioService.isPlaying()) {
                                if (podcast.audioService.isStreaming()) {
                                    podcast.audioCacheService.put(url, CacheValue.STREAMING);
                                } else {
                                    podcast.audioCacheService.put(url, CacheValue.PLAYING);
                                }

                                changed = true;
                            } else if (podcast.audioService.isPaused()) {
                                podcast.audioCacheService.put(url, CacheValue.PAUSED);
                                changed = true;
                            }
                        }
                    }

                    ++index;
                }
            } else {
                // Without a playback service, only the missing-file check is made, and play states
                // are left as they are.
                int count = podcast.playlist.size();
                int index = 0;
                while (index < count && !this.isCancelled()) {
                    AudioItem item = podcast.playlist.getItem(index);
                    if (item != null) {
                        String url = item.getUri();
                        if (podcast.audioCacheService.containsKey(url)) {
                            CacheItem cacheItem = podcast.audioCacheService.get(url);
                            if (cacheItem.isCached() && (!storageMounted || !Podcast2504.isDownloaded(podcast, url))) {
                                podcast.audioCacheService.putBoolean(url, false);
                                changed = true;
                            }
                        }
                    }

                    ++index;
                }
            }
        }

        return changed;
    }

    /**
     * Nothing is done on cancel, so the list isn't refreshed.
     */
    @Override
    protected final void onCancelled() {

    }

    @Override
    protected final void onPostExecute(final Object result) {
        Boolean changed = (Boolean) result;
        // The result is always a non-null Boolean from doInBackground, so unboxing it is safe from
        // null.
        if (!this.isCancelled() && changed) {
            BaseAdapter listAdapter = (BaseAdapter) podcast.getListAdapter();
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }
}
