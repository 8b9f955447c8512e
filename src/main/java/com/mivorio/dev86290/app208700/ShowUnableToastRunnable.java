/*
 * Closes the loading dialog and shows a long toast saying track info can't be fetched.
 */
package com.mivorio.dev86290.app208700;

import android.widget.Toast;

final class ShowUnableToastRunnable implements Runnable {

    final Podcast2504 podcast;

    ShowUnableToastRunnable(final Podcast2504 podcast) {
        super();
        this.podcast = podcast;
    }

    @Override
    public final void run() {
        podcast.removeDialog(3);
        Toast.makeText(podcast, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
