/*
 * Handles seek bar drags on the episode screen.
 */
package com.mivorio.dev86290.app208700;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final Podcast2504_Episode episode;

    SeekBarListener(final Podcast2504_Episode episode) {
        super();
        this.episode = episode;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        boolean seekAllowed = true;
        // Only changes made by the user are handled, so programmatic setProgress calls are
        // ignored.
        if (fromUser && episode.audioService != null) {
            boolean isCurrentPlaylist = episode.playlist != null && episode.playlist.isSameAs(episode.audioService.getPlaylist());
            // Seeking is allowed only when the service is playing this episode's playlist at this
            // track index.
            if (!isCurrentPlaylist || episode.audioService.getTrackIndex() != episode.trackIndex) {
                seekAllowed = false;
            }

            if (seekAllowed) {
                episode.audioService.seekTo(progress);
            }

            // The time text and the stored position per URI are updated even when seeking is
            // refused, so the chosen position is kept for later.
            episode.setCurrentTime(FormatUtils.formatMillis(progress));
            if (episode.audioCache != null) {
                episode.audioCache.putInt(episode.getCurrentUri(), progress);
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
