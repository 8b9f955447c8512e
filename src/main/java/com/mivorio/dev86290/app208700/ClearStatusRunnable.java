/*
 * When run, sets the status text of the receiver's episode to an empty string; it holds the
 * receiver only to reach that episode.
 */
package com.mivorio.dev86290.app208700;

/**
 * Clears the episode's "deleted" status once it has been shown for a while.
 */
final class ClearStatusRunnable implements Runnable {
	final Podcast2504_Episode$AudioCacheServiceReceiver receiver;

	ClearStatusRunnable(Podcast2504_Episode$AudioCacheServiceReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.episode.setStatusText("");
	}
}
