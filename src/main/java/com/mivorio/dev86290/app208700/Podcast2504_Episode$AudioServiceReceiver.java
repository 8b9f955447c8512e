/*
 * Copies audio-service broadcasts onto the episode screen. A state change counts only when it
 * comes from player type 2 and the playlist's current index and item match the track on screen. It
 * then switches the play and pause buttons, the status text and the position ticker; any other
 * state change puts the screen back to its stopped look. Position changes move the seek bar and
 * save the position per URI in the cache, and a track change redraws the screen through showTrack.
 * The episode registers this receiver in onStart and unregisters it in onStop.
 */
package com.mivorio.dev86290.app208700;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Podcast2504_Episode$AudioServiceReceiver extends BroadcastReceiver {
    final Podcast2504_Episode episode;

    public Podcast2504_Episode$AudioServiceReceiver(Podcast2504_Episode pod) {
        episode = pod;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.mivorio.dev86290.app208700.broadcast.STATE_CHANGED".equals(action)) {
            String state = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.STATE");
            int playerType = intent.getIntExtra("com.mivorio.dev86290.app208700.extra.PLAYER_TYPE", 0);
            AudioItem currentItem = intent.getParcelableExtra("com.mivorio.dev86290.app208700.extra.CURRENT_ITEM");
            // All four tests must pass; for example a broadcast from another player type, or one
            // sent while the screen shows track 3 and the playlist's current index is 4, falls
            // through to the reset branch.
            if (playerType == 2  &&
                    episode.playlist != null  &&
                    currentItem != null  &&  episode.playlist.getCurrentIndex() == episode.trackIndex  &&
                    currentItem.isSameAs(episode.playlist.getCurrentItem())) {
                // The STATE extra must be the exact name of a PlaybackState constant; valueOf
                // throws for null or any other string.
                PlaybackState playbackState = PlaybackState.valueOf(state);
                episode.setPlaying(playbackState == PlaybackState.Playing);

                if (playbackState == PlaybackState.Playing) {
                    episode.updateSeekBar();
                    episode.stopPositionUpdates();
                    // A status saved in the cache for this URI wins over the default; for example
                    // STREAMING stays STREAMING, while NONE or no bound cache shows PLAYING.
                    CacheValue uriState = episode.getStatusOr(episode.getCurrentUri(), CacheValue.PLAYING);
                    episode.setStatus(uriState);
                }
                else if (playbackState == PlaybackState.Paused) {
                    // Paused is the one state that starts the repeating ticker; the Playing,
                    // Stopped and Preparing branches stop it.
                    episode.startPositionUpdates();
                    episode.setStatus(CacheValue.PAUSED);
                }
                else if (playbackState == PlaybackState.Stopped) {
                    episode.resetProgress();
                    episode.stopPositionUpdates();

                    CacheValue uriState = episode.getStatusOr(episode.getCurrentUri(), CacheValue.STOPPED);
                    episode.setStatus(uriState);
                }
                else if (playbackState == PlaybackState.Preparing) {
                    episode.stopPositionUpdates();

                    boolean buffering = false;
                    if (episode.playlist != null) {
                        AudioItem audioItem = episode.playlist.getItem(episode.trackIndex);
                        if (audioItem != null) {
                            // Buffering text is shown only for a remote item when no cache is
                            // bound or isStale is false for its URI; otherwise the status is left
                            // as it was.
                            if (audioItem.isRemote()) {
                                if (episode.audioCache == null ||
                                        !episode.audioCache.isStale(audioItem.getUri())) {
                                    buffering = true;
                                }
                            }
                        }
                    }

                    if (buffering) {
                        episode.setStatusText(episode.getString(R.string.buffering));
                    }
                }

                // Parses the same extra again, so this matches the Playing branch above.
                if (PlaybackState.valueOf(state) == PlaybackState.Playing) {
                    episode.updateGotoMenuItem();
                }
            }
            else {
                // Reached for any state change not about the shown track: clears the progress,
                // shows the play button and stops the ticker.
                episode.resetProgress();
                episode.setPlaying(false);
                episode.stopPositionUpdates();
            }
        }
        else if ("com.mivorio.dev86290.app208700.broadcast.POSITION_CHANGED".equals(action)) {
            String file = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FILE");
            // isCurrentFile rejects null and empty names, so positions for other tracks neither
            // move the bar nor reach the cache.
            if (episode.isCurrentFile(file)) {
                int seekPosition = intent.getIntExtra("com.mivorio.dev86290.app208700.extra.SEEK_POSITION", 0);
                if (episode.getSeekBar() != null) {
                    episode.seekBar.setProgress(seekPosition);
                    episode.setCurrentTime(FormatUtils.formatMillis(seekPosition));
                }

                if (episode.audioCache != null) {
                    // Storing the millisecond position per URI lets updateSavedProgress restore it
                    // the next time this track is shown.
                    episode.audioCache.putInt(file, seekPosition);
                }
            }
        }
        else if ("com.mivorio.dev86290.app208700.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
            // Ignore
        }
        else if ("com.mivorio.dev86290.app208700.broadcast.TRACK_CHANGED".equals(action)) {
            // A missing extra reads as -1, which is passed on to showTrack whenever the shown
            // index is not also -1.
            int newTrackIndex = intent.getIntExtra("com.mivorio.dev86290.app208700.extra.TRACK_INDEX", -1);

            if (newTrackIndex != episode.trackIndex) {
                episode.showTrack(newTrackIndex);
            }
        }
        else if ("com.mivorio.dev86290.app208700.broadcast.ERROR".equals(action)) {
            if (episode.audioService != null) {
                // The error status is shown only while the audio service is bound.
                episode.setStatus(CacheValue.ERROR);
            }
        }
    }
}
