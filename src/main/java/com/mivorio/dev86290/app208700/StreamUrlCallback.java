/*
 * A single-method callback that takes a primary and a fallback stream URL.
 */
package com.mivorio.dev86290.app208700;

/**
 * Receives the stream URLs that a playlist resolved to.
 */
interface StreamUrlCallback {
	void onUrlsResolved(String primary, String fallback);
}
