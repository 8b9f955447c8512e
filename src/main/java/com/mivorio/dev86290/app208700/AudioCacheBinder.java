package com.mivorio.dev86290.app208700;

import android.os.Binder;

class AudioCacheBinder<T> extends Binder {
	AudioCacheBinder(T service) {
	}

	T getService() { throw new UnsupportedOperationException("placeholder"); }
}
