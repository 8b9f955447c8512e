/*
 * A chaining builder: each setter turns null into the empty string and returns the builder, so
 * calls may come in any order. build hands the six strings to a new MetadataResult.
 */
package com.mivorio.dev86290.app208700;

/**
 * Puts a track's tags together into a MetadataResult; a tag that is not there stays empty.
 */
final class MetadataBuilder {
	/**
	 * All tags start empty, so a tag that is never set reaches the result as "" rather than null.
	 */
	private String title = "";
	private String artist = "";
	private String album = "";
	private String year = "";
	private String duration = "";
	private String genre = "";

	private static String orEmpty(String value) {
		return (value == null) ? "" : value;
	}

	MetadataBuilder title(String title) {
		this.title = orEmpty(title);
		return this;
	}

	MetadataBuilder artist(String artist) {
		this.artist = orEmpty(artist);
		return this;
	}

	MetadataBuilder album(String album) {
		this.album = orEmpty(album);
		return this;
	}

	MetadataBuilder year(String year) {
		this.year = orEmpty(year);
		return this;
	}

	MetadataBuilder duration(String duration) {
		this.duration = orEmpty(duration);
		return this;
	}

	MetadataBuilder genre(String genre) {
		this.genre = orEmpty(genre);
		return this;
	}

	/**
	 * Each call makes a fresh result from the current values, so the builder can be changed and
	 * built again.
	 */
	MetadataResult build() {
		return new MetadataResult(title, artist, album, year, duration, genre);
	}
}
