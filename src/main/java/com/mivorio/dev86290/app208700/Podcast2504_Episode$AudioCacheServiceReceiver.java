/*
 * Turns broadcasts from the audio cache service into updates on the episode screen passed to its
 * constructor. The cache-load event is matched by file name. Every other branch acts only when the
 * broadcast's URI equals the URI of the track the screen shows, and then changes the status text,
 * the download bar or the options menu through the episode's package-visible fields and methods. A
 * finished or already cached download can also start playback by sending a PLAY intent to the
 * audio service through startAndBind. The episode registers this receiver in onStart and
 * unregisters it in onStop.
 */
package com.mivorio.dev86290.app208700;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

public class Podcast2504_Episode$AudioCacheServiceReceiver extends BroadcastReceiver {
    /**
     * Every branch reads and writes state on this screen; the receiver keeps none of its own.
     */
    final Podcast2504_Episode episode;

    public Podcast2504_Episode$AudioCacheServiceReceiver(Podcast2504_Episode pod) {
        episode = pod;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.mivorio.dev86290.app208700.AudioCache.broadcast.LOADED".equals(action)) {
            String filename = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FILENAME");
            if (filename != null) {
                // Only this file name counts, the same name onStop passes to saveCache, so loads
                // of other cache files leave the menu alone.
                if (filename.equals("Podcast2504_cache.dat")) {
                    // Cache loaded
                    episode.updateMenuItems();
                }
            }
        }
        else if ("com.mivorio.dev86290.app208700.AudioCache.broadcast.DOWNLOADING".equals(action)) {
            String uri = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FROM_URI");
            // getCurrentUri returns an empty string when no valid track is shown, so the length
            // test stops an empty extra from matching it; broadcasts about other episodes fail the
            // equals test and are dropped.
            if (uri != null  &&  uri.length() > 0  &&
                    uri.equals(episode.getCurrentUri())) {

                episode.updateMenuItems();
            }
        }
        else if ("com.mivorio.dev86290.app208700.AudioCache.broadcast.DOWNLOADED".equals(action) ||
                "com.mivorio.dev86290.app208700.AudioCache.broadcast.ALREADY_IN_CACHE".equals(action)) {
            String uri = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FROM_URI");
            if (uri != null  &&  uri.length() > 0  &&
                    uri.equals(episode.getCurrentUri())) {

                // The bar is found lazily because this broadcast can arrive before any other path
                // has looked it up; if the layout lacks it the field stays null and hiding is
                // skipped.
                if (episode.downloadProgress == null) {
                    episode.downloadProgress = (ProgressBar) episode.findViewById(R.id.download_progress);
                }
                if (episode.downloadProgress != null) {
                    episode.downloadProgress.setVisibility(View.GONE);
                }

                episode.updateMenuItems();
                // A missing extra counts as false, so the download ends in the DOWNLOADED state
                // unless the broadcast asks for autoplay.
                boolean autoPlay = intent.getBooleanExtra("com.mivorio.dev86290.app208700.extra.AUTOPLAY", false);
                if (autoPlay) {
                    Intent serviceIntent = new Intent("com.mivorio.dev86290.app208700.audio.action.PLAY", null,
                            episode.getApplicationContext(), AudioService.class);
                    episode.setStatus(CacheValue.PLAYING);

                    // The position saved with the state is the bound audio service's current one;
                    // with no service seekTo stays -1 and only the state is stored.
                    if (uri != null  &&  episode.audioCache != null) {
                        if (episode.playlist != null) {
                            int seekTo = episode.audioService != null ?
                                    episode.audioService.getPosition() : -1;
                            if (seekTo != -1) {
                                episode.audioCache.putIntWithValue(uri, seekTo, CacheValue.PLAYING);
                            }
                            else {
                                episode.audioCache.put(uri, CacheValue.PLAYING);
                            }
                        }
                    }

                    // Player type 2 is the value the episode puts on each of its play intents and
                    // the one its audio receiver accepts state changes from.
                    serviceIntent.putExtra("com.mivorio.dev86290.app208700.extra.TRACK_INDEX", episode.trackIndex);
                    serviceIntent.putExtra("com.mivorio.dev86290.app208700.extra.PLAYER_TYPE", 2);
                    // startAndBind starts the service and binds only when not yet bound; when
                    // already bound it refreshes the seek bar instead.
                    episode.startAndBind(serviceIntent);
                }
                else {
                    // Same bookkeeping as the autoplay branch, recording DOWNLOADED and starting
                    // no playback.
                    episode.setStatus(CacheValue.DOWNLOADED);

                    if (uri != null  &&  episode.audioCache != null) {
                        if (episode.playlist != null) {
                            int seekTo = episode.audioService != null ?
                                    episode.audioService.getPosition() : -1;
                            if (seekTo != -1) {
                                episode.audioCache.putIntWithValue(uri, seekTo, CacheValue.DOWNLOADED);
                            }
                            else {
                                episode.audioCache.put(uri, CacheValue.DOWNLOADED);
                            }
                        }
                    }
                }
            }
        }
        else if ("com.mivorio.dev86290.app208700.AudioCache.broadcast.DELETED".equals(action)) {
            String uri = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FROM_URI");
            if (uri != null  &&  uri.length() > 0  &&
                    uri.equals(episode.getCurrentUri())) {
                episode.setStatusText(context.getString(R.string.status_deleted));

                if (episode.handler != null) {
                    // The runnable is given this receiver and runs 4500 ms later, so the deleted
                    // message stays for four and a half seconds.
                    episode.handler.postDelayed(new ClearStatusRunnable(this), 4500);
                }

                Toast.makeText(episode,
                        context.getString(R.string.downloaded_file_deleted), Toast.LENGTH_LONG).show();
            }
        }
        else if ("com.mivorio.dev86290.app208700.AudioCache.broadcast.CANCELLED".equals(action)) {
            String uri = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FROM_URI");
            if (uri != null  &&  uri.length() > 0  &&
                    uri.equals(episode.getCurrentUri())) {
                episode.setStatus(CacheValue.CANCELLED);

                episode.updateMenuItems();
            }
        }
        else if ("com.mivorio.dev86290.app208700.AudioCache.broadcast.ERROR".equals(action)) {
            String uri = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FROM_URI");
            if (uri != null  &&  uri.length() > 0  &&
                    uri.equals(episode.getCurrentUri())) {
                String message = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.ERROR_MESSAGE");
                // A missing or empty message falls back to the generic text for the ERROR status;
                // otherwise the message is placed into the error_message format string.
                if (message == null  ||  message.length() <= 0) {
                    episode.setStatus(CacheValue.ERROR);
                }
                else {
                    episode.setStatusText(context.getString(R.string.error_message, message));
                }

                episode.updateMenuItems();
            }
        }
        else if ("com.mivorio.dev86290.app208700.AudioCache.broadcast.STATUS_CHANGE".equals(action)) {
            String file = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FILE");
            // This action names the track in the FILE extra rather than FROM_URI, but is matched
            // the same way.
            if (file != null  &&  file.length() > 0  &&
                    file.equals(episode.getCurrentUri())) {
                String statusName = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.STATUS");
                if (statusName != null) {
                    // The extra must be the exact name of a CacheValue constant, because valueOf
                    // throws IllegalArgumentException for any other string.
                    CacheValue status = CacheValue.valueOf(statusName);
                    episode.setStatus(status);
                    episode.updateMenuItems();
                }
            }
        }
    }
}
