/*
 * Flips one flag on each run and shows or hides the label to match; it never reschedules itself,
 * so its caller sets the pace.
 */
package com.mivorio.dev86290.app208700;

import android.view.View;

/**
 * Each run flips the episode's current-time view between visible and invisible, so that repeated
 * runs make it blink while paused; the twin of BlinkRunnable.
 */
final class TimeBlinkRunnable implements Runnable {
	final Podcast2504_Episode episode;
	/**
	 * Starts true, so the first run hides the label, and the flag flips only when the label
	 * exists.
	 */
	private boolean visible = true;

	TimeBlinkRunnable(Podcast2504_Episode episode) {
		this.episode = episode;
	}

	@Override
	public void run() {
		if (episode.currentTimeText != null) {
			visible = !visible;
			episode.currentTimeText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
