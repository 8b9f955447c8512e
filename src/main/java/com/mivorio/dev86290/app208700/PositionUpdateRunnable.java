/*
 * Refreshes the episode's seek bar and time label from the audio service's position, and keeps
 * doing so once a second while it plays by posting episode.positionUpdater again on the seek bar.
 */
package com.mivorio.dev86290.app208700;

/**
 * Moves the episode's seek bar and time label to the playback position, then reschedules itself
 * while playing; the twin of ProgressUpdater.
 */
final class PositionUpdateRunnable implements Runnable {
	final Podcast2504_Episode episode;

	PositionUpdateRunnable(Podcast2504_Episode episode) {
		this.episode = episode;
	}

	@Override
	public void run() {
		if (episode.audioService != null && episode.getSeekBar() != null) {
			final int position = episode.audioService.getPosition();
			// Any negative position shows as 0 on the bar, and -1 also shows the label as "0:00".
			episode.seekBar.setProgress(Math.max(position, 0));
			episode.setCurrentTime(position != -1 ? FormatUtils.formatMillis(position) : "0:00");
			if (episode.audioService.isPlaying()) {
				episode.seekBar.postDelayed(episode.positionUpdater, 1000);
			}
		}
	}
}
