/*
 * Runnable that starts the stream at a fixed URL on the audio service when it runs.
 */
package com.mivorio.dev86290.app208700;

final class StreamStartRunnable implements Runnable {
	final String url;
	final AudioService service;
	
	StreamStartRunnable(AudioService s, String u) {
		service = s;
		url = u;
	}
	
	@Override
	public final void run() {
		service.startStream(url);
	}
}
