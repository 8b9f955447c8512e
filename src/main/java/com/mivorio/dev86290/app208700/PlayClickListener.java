/*
 * Click handler that starts the episode in whatever episode.playbackMode holds at click time, so a
 * mode changed after the listener was attached still applies.
 */
package com.mivorio.dev86290.app208700;

import android.view.View;

/**
 * The episode screen's play button: plays in the preferred mode.
 */
final class PlayClickListener implements View.OnClickListener {
	final Podcast2504_Episode episode;

	PlayClickListener(Podcast2504_Episode episode) {
		this.episode = episode;
	}

	@Override
	public void onClick(View view) {
		episode.playWithMode(episode.playbackMode);
	}
}
