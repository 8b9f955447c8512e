/*
 * A Binder that returns the instance it was given, so a client in the same process can call the
 * service directly. AudioService hands itself out this way.
 */
package com.mivorio.dev86290.app208700;

import android.os.Binder;

/**
 * Hands the bound service itself to its connections.
 */
class AudioCacheBinder<T> extends Binder {
	private final T service;

	AudioCacheBinder(T service) {
		this.service = service;
	}

	T getService() {
		return service;
	}
}
