/*
 * Runnable that prepares the stream at a fixed URL on the audio service, so a prepare can be
 * posted with a delay.
 */
package com.mivorio.dev86290.app208700;

final class StreamPrepareRunnable implements Runnable {
	final String url;
	final AudioService service;
	
	StreamPrepareRunnable(AudioService s, String u) {
		service = s;
		url = u;
	}
	
	@Override
	public final void run() {
		service.prepareStream(url);
	}
}
