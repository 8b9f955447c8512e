package com.mivorio.dev86290.app208700;

/**
 * Each run flips the current-time view between visible (0) and invisible (4). Repeated posts make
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
            if(this.podcast.trackInfoLoaded) {
                this.podcast.currentTimeView.setVisibility(0);
            }
            else {
                this.podcast.currentTimeView.setVisibility(4);
            }

            // trackInfoLoaded serves as the blink phase here.
            boolean toggled = this.podcast.trackInfoLoaded == false;
            this.podcast.trackInfoLoaded = toggled;
        }
    }
}
