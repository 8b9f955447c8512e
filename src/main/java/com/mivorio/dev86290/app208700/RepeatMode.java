/*
 * A plain enum of three values with no behaviour of its own.
 */
package com.mivorio.dev86290.app208700;

/**
 * What happens at the end of a track: stop, play it again, or go on through the playlist.
 */
enum RepeatMode {
	OFF,
	ONE_TRACK,
	ALL_TRACKS
}
