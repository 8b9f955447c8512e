/*
 * StreamInfoTask and UriMetadataLoaderTask meet this through AsyncTask's own cancel method.
 */
package com.mivorio.dev86290.app208700;

/**
 * A running task that fetches a track's information; it can be cancelled.
 */
interface TrackInfoTask {
	boolean cancel(boolean mayInterruptIfRunning);
}
