package com.mivorio.dev86290.app208700;

/**
 * Tracks how much audio focus is held and whether ducking is allowed.
 */
enum AudioFocusState {
	NoFocusNoDuck, // we don't have audio focus, and can't duck
	NoFocusCanDuck, // we don't have focus, but can play at a low volume ("ducking")
	Focused // we have full audio focus
}
