/*
 * A plain two-value enum with no methods.
 */
package com.mivorio.dev86290.app208700;

/**
 * Why the current track changes: the user asked for it, or the previous track ended.
 */
enum TrackChangeReason {
	MANUAL,
	COMPLETED
}
