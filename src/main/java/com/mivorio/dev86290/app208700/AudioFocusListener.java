/*
 * Receives focus changes; canDuck says playback may go on at a lower volume.
 */
package com.mivorio.dev86290.app208700;

public interface AudioFocusListener {
	void onFocusGained();
	void onFocusLost(boolean canDuck);
}
