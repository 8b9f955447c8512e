/*
 * Requests and abandons audio focus through the system AudioManager and forwards focus changes to
 * an AudioFocusListener, reducing the platform's focus codes to gained, or lost with a duck flag.
 */
package com.mivorio.dev86290.app208700;

import android.content.Context;
import android.media.AudioManager;

public final class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
	AudioManager audioManager;
	AudioFocusListener listener;

	public AudioFocusHelper(Context context, AudioFocusListener l) {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		listener = l;
	}

	public final boolean abandonFocus() {
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this);
	}

	public final boolean requestFocus(int streamType) {
		// The stream is fixed to music, and this method's argument is passed as the focus duration
		// hint.
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(
			this, AudioManager.STREAM_MUSIC, streamType);
	}

	@Override
	public final void onAudioFocusChange(int focusChange) {
		if (null != listener) {
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				listener.onFocusGained();
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
			// Permanent and transient loss both report no ducking; any code not listed here is
			// ignored.
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				listener.onFocusLost(false);
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				listener.onFocusLost(true);
				break;
			}
		}
	}

}
