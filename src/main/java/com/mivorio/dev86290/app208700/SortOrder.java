/*
 * A single-value enum, so MANUAL is the only order it offers.
 */
package com.mivorio.dev86290.app208700;

/**
 * Order of the playlist's tracks; MANUAL keeps the order they were given in.
 */
enum SortOrder {
	MANUAL
}
