/*
 * Runnable that calls refreshState on the audio service, for posting to a Handler.
 */
package com.mivorio.dev86290.app208700;

final class ServiceUpdateRunnable implements Runnable {
	final AudioService service;

	ServiceUpdateRunnable(AudioService s) {
		service = s;
	}
	
	@Override
	public final void run() {
		service.refreshState();
	}
}
