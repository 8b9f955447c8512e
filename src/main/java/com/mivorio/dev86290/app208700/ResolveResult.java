package com.mivorio.dev86290.app208700;

final class ResolveResult {
	static ResolveResult failed() { throw new UnsupportedOperationException("placeholder"); }
	static ResolveResult empty() { throw new UnsupportedOperationException("placeholder"); }
	String getStreamUrl() { throw new UnsupportedOperationException("placeholder"); }
	boolean isOnline() { throw new UnsupportedOperationException("placeholder"); }
	String getStreamTitle() { throw new UnsupportedOperationException("placeholder"); }
	int getStatus() { throw new UnsupportedOperationException("placeholder"); }
	int getCurrentListeners() { throw new UnsupportedOperationException("placeholder"); }
	int getUniqueListeners() { throw new UnsupportedOperationException("placeholder"); }
	int getPeakListeners() { throw new UnsupportedOperationException("placeholder"); }
	int getMaxListeners() { throw new UnsupportedOperationException("placeholder"); }
	int getBitrate() { throw new UnsupportedOperationException("placeholder"); }
}
