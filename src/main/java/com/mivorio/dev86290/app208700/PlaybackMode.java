/*
 * PodcastPreferences stores a constant's name and reads it back with valueOf.
 */
package com.mivorio.dev86290.app208700;

/**
 * How an episode is played: streamed at once, or downloaded first and played from the cache.
 */
enum PlaybackMode {
	STREAM,
	DOWNLOAD
}
