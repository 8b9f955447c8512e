/*
 * Cancelling the dialog clears showingTrackInfo, so the track-info dialog is marked as not
 * showing.
 */
package com.mivorio.dev86290.app208700;

import android.content.DialogInterface;

final class CancelDismissListener implements DialogInterface.OnCancelListener {

    final Podcast2504 podcast;

    CancelDismissListener(final Podcast2504 podcast) {
        super();
        this.podcast = podcast;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        podcast.showingTrackInfo = false;
    }
}
