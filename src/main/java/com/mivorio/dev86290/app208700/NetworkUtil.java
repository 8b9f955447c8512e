package com.mivorio.dev86290.app208700;

final class NetworkUtil {
	static boolean isAvailable() { throw new UnsupportedOperationException("placeholder"); }
	static boolean isStorageAvailable() { throw new UnsupportedOperationException("placeholder"); }
}
