/*
 * On connect, stores the AudioService from the binder on the episode screen, marks it bound, and
 * refreshes the seek bar and the go-to menu item; on disconnect, clears both fields.
 */
package com.mivorio.dev86290.app208700;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The episode screen's connection to AudioService; the twin of AudioServiceConnection.
 */
final class Podcast2504_Episode$AudioServiceConnection implements ServiceConnection {
	final Podcast2504_Episode episode;

	Podcast2504_Episode$AudioServiceConnection(Podcast2504_Episode episode) {
		this.episode = episode;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// The same binder type serves both services, so the cast must match the service this
		// connection was bound to.
		episode.audioService = (AudioService) ((AudioCacheBinder) binder).getService();
		episode.audioBound = true;
		episode.updateSeekBar();
		episode.updateGotoMenuItem();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Android calls this when the connection is lost, not on unbind, so the screen must stop
		// using the service reference here.
		episode.audioBound = false;
		episode.audioService = null;
	}
}
