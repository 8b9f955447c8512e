/*
 * Any button press clears showingTrackInfo, whichever button was clicked.
 */
package com.mivorio.dev86290.app208700;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    final Podcast2504 podcast;

    DismissClickListener(final Podcast2504 podcast) {
        super();
        this.podcast = podcast;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        podcast.showingTrackInfo = false;
    }
}
