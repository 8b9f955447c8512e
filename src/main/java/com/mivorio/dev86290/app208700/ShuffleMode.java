/*
 * A two-value enum with no behaviour of its own.
 */
package com.mivorio.dev86290.app208700;

/**
 * Order in which the playlist's tracks are played.
 */
enum ShuffleMode {
	SEQUENTIAL,
	SHUFFLE
}
