/*
 * A single-method callback that UriMetadataLoaderTask calls on the UI thread with the tags it
 * read.
 */
package com.mivorio.dev86290.app208700;

/**
 * Receives the metadata of a track once it is read.
 */
interface RemoteResolveListener {
	void onResolved(RemoteTrack track);
}
