/*
 * When the dialog is cancelled during a track-info load, the load task stops and its state is
 * cleared.
 */
package com.mivorio.dev86290.app208700;

import android.content.DialogInterface;

final class CancelTaskListener implements DialogInterface.OnCancelListener {

    final Podcast2504 podcast;

    CancelTaskListener(final Podcast2504 podcast) {
        super();
        this.podcast = podcast;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        if (podcast.trackInfoLoadTask != null) {
            // Nothing is done if no load is in progress.
            podcast.trackInfoLoadTask.cancel(true);
            Podcast2504.clearTrackInfoItem(podcast);
            Podcast2504.clearTrackInfoLoadTask(podcast);
            // Dialog 3 is removed here, as on every path that ends the load.
            podcast.removeDialog(3);
        }
    }
}
