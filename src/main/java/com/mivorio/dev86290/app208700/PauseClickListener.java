/*
 * Click handler that keeps the episode screen and passes each click to its pausePlayback; the
 * clicked view is ignored.
 */
package com.mivorio.dev86290.app208700;

import android.view.View;

/**
 * The episode screen's pause button.
 */
final class PauseClickListener implements View.OnClickListener {
	final Podcast2504_Episode episode;

	PauseClickListener(Podcast2504_Episode episode) {
		this.episode = episode;
	}

	@Override
	public void onClick(View view) {
		episode.pausePlayback();
	}
}
