package com.mivorio.dev86290.app208700;

final class ClearStatusRunnable implements Runnable {
	ClearStatusRunnable(Podcast2504_Episode$AudioCacheServiceReceiver receiver) {
	}

	@Override
	public void run() { throw new UnsupportedOperationException("placeholder"); }
}
