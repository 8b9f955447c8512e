/*
 * Updates the seek bar and the current-time text from the service position. It repeats itself
 * while playing.
 */
package com.mivorio.dev86290.app208700;

final class ProgressUpdater implements Runnable {
    final Podcast2504 podcast;

    ProgressUpdater(Podcast2504 podcast) {
        super();
        this.podcast = podcast;
    }

    @Override
    public final void run() {
        if(this.podcast.audioService != null) {
            if(this.podcast.seekBar != null) {
                int position = this.podcast.audioService.getPosition();
                // A position of -1 shows as 0:00.
                if(position != -1) {
                    this.podcast.seekBar.setProgress(position);
                    Podcast2504.setCurrentTimeText(this.podcast, Podcast2504.formatTime(position));
                }
                else {
                    this.podcast.seekBar.setProgress(position);
                    Podcast2504.setCurrentTimeText(this.podcast, "0:00");
                }

                if(this.podcast.audioService.isPlaying()) {
                    // The runnable is posted again after 1000 ms only while playing, so the
                    // updates stop once playback pauses or ends.
                    this.podcast.seekBar.postDelayed(this.podcast.updateRunnable, 1000);
                }
            }
        }
    }
}
