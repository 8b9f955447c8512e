/*
 * An immutable holder for a remote track's artist, album and year tags and the track's URL, passed
 * to a RemoteResolveListener.
 */
package com.mivorio.dev86290.app208700;

/**
 * The tags read from a remote track, with the URL they were read from. empty() stands for a track
 * whose tags could not be read.
 */
class RemoteTrack {
	/**
	 * One shared instance, so every unreadable track returns the same object, with empty strings
	 * for the URL and all tags.
	 */
	private static final RemoteTrack EMPTY = new RemoteTrack("", "", "", "");

	private final String trackUrl;
	private final String artist;
	private final String album;
	private final String year;

	/** A tag that is not there is empty. */
	RemoteTrack(String trackUrl, String artist, String album, String year) {
		// The URL is kept as given, null included, and only the three tags are turned from null
		// into empty strings.
		this.trackUrl = trackUrl;
		this.artist = (artist == null) ? "" : artist;
		this.album = (album == null) ? "" : album;
		this.year = (year == null) ? "" : year;
	}

	static RemoteTrack empty() {
		return EMPTY;
	}

	String getTrackUrl() {
		return trackUrl;
	}

	String getArtist() {
		return artist;
	}

	String getAlbum() {
		return album;
	}

	String getYear() {
		return year;
	}
}
