package com.mivorio.dev86290.app208700;

import android.widget.ScrollView;

/**
 * Restores the track info scroll position saved in trackInfoScrollY.
 */
final class ScrollToRunnable implements Runnable {

    final Podcast2504 podcast;
    final ScrollView scrollView;

    ScrollToRunnable(final Podcast2504 podcast, final ScrollView view) {
        super();
        this.podcast = podcast;
        scrollView = view;
    }

    @Override
    public final void run() {
        scrollView.scrollTo(0, podcast.trackInfoScrollY);
    }
}
