package com.mivorio.dev86290.app208700;

import android.view.View;

/**
 * Each run flips the current-time view between visible and invisible. Repeated posts make
 * it blink.
 */
final class BlinkRunnable implements Runnable {
    final Podcast2504 podcast;

    BlinkRunnable(Podcast2504 podcast) {
        super();
        this.podcast = podcast;
    }

    @Override
    public final void run() {
        if(this.podcast.currentTimeView != null) {
            if(this.podcast.blinkVisible) {
                this.podcast.currentTimeView.setVisibility(View.VISIBLE);
            }
            else {
                this.podcast.currentTimeView.setVisibility(View.INVISIBLE);
            }

            this.podcast.blinkVisible = !this.podcast.blinkVisible;
        }
    }
}
