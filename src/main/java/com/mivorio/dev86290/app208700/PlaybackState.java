package com.mivorio.dev86290.app208700;

/**
 * Playback state of the audio service.
 */
enum PlaybackState {
	/**
	 * Assigned directly by listeners, for example set to Stopped after a player reset.
	 */
	Stopped, // playback stopped
	Preparing, // preparing
	Playing, // playing
	Paused   // paused
}
