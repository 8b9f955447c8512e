/*
 * Mutable holder for AudioItem fields, which build passes whole to the AudioItem constructor.
 */
package com.mivorio.dev86290.app208700;

public final class AudioItemBuilder {
	String name = "";
	String url = "";
	String artist = "";
	SourceType sourceType = SourceType.URI;
	String album = "";
	String artworkUrl = "";
	String genre = "";
	int duration = 0;

	public AudioItemBuilder() {}

	/**
	 * Copies every field, so a caller can change one field, such as url, and rebuild.
	 */
	public AudioItemBuilder(AudioItem item) {
		name = item.name;
		url = item.url;
		artist = item.artist;
		sourceType = item.sourceType;
		album = item.album;
		artworkUrl = item.artworkUrl;
		genre = item.genre;
		duration = item.duration;
	}

	public final AudioItem build() {
		return new AudioItem(this);
	}
}
