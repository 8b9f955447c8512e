/*
 * A single-method callback that StreamInfoTask calls on the UI thread.
 */
package com.mivorio.dev86290.app208700;

/**
 * Receives the result of reading a stream server's status.
 */
interface ResultListener {
	void onResult(ResolveResult result);
}
