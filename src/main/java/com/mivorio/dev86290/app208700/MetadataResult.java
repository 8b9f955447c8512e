/*
 * Holds a track's tags. Artist, album and year are passed up to RemoteTrack; title, duration and
 * genre stay here.
 */
package com.mivorio.dev86290.app208700;

/**
 * The tags of a bundled track, as MetadataBuilder puts them together.
 */
final class MetadataResult extends RemoteTrack {
	/**
	 * Shared result with every tag empty; empty() returns this same object each time.
	 */
	private static final MetadataResult EMPTY = new MetadataResult("", "", "", "", "", "");

	final String title;
	final String duration;
	final String genre;

	MetadataResult(String title, String artist, String album, String year, String duration, String genre) {
		// The first argument to RemoteTrack is always empty here; the title goes into this class's
		// own field instead.
		super("", artist, album, year);
		this.title = title;
		this.duration = duration;
		this.genre = genre;
	}

	static MetadataResult empty() {
		return EMPTY;
	}
}
