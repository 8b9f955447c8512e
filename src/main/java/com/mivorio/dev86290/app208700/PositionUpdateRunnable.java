package com.mivorio.dev86290.app208700;

final class PositionUpdateRunnable implements Runnable {
	PositionUpdateRunnable(Podcast2504_Episode episode) {
	}

	@Override
	public void run() { throw new UnsupportedOperationException("placeholder"); }
}
