/*
 * Two predicates group the values: ASSET and FILE count as local, and only STREAM counts as a live
 * stream.
 */
package com.mivorio.dev86290.app208700;

/**
 * Where a track comes from. URI is a remote file, STREAM a live stream, ASSET a file bundled under
 * the playlist folder and FILE a file on the device.
 */
enum SourceType {
	URI,
	STREAM,
	ASSET,
	FILE;

	boolean isLocal() {
		return this == ASSET || this == FILE;
	}

	boolean isLiveStream() {
		return this == STREAM;
	}
}
