/*
 * A value object for a track, filled either by AudioItemBuilder or from a Parcel. Its predicates
 * all test sourceType. Parcelling writes the fields in one fixed order that the Parcel constructor
 * reads back, with the type stored as its enum name, or null when there is no type.
 */
package com.mivorio.dev86290.app208700;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One track of a playlist. What it can do (stream, download, play at once) follows from its
 * SourceType; an item without one is of a type the app does not know.
 */
public class AudioItem implements Parcelable {
	public static final Parcelable.Creator CREATOR = new AudioItemCreator();

	/**
	 * One shared instance, built once from a fresh builder and returned by empty().
	 */
	private static final AudioItem EMPTY = new AudioItemBuilder().build();

	String name;
	String url;
	String artist;
	String album;
	String artworkUrl;
	String genre;
	SourceType sourceType;
	int duration;
	/** Publication date, RFC 822 text as in the feed. */
	String date = "";
	String description = "";

	AudioItem(Parcel in) {
		name = in.readString();
		url = in.readString();
		artist = in.readString();
		album = in.readString();
		artworkUrl = in.readString();
		genre = in.readString();
		final String type = in.readString();
		// A null name stands for no type; valueOf throws IllegalArgumentException for a name
		// SourceType lacks.
		sourceType = (type == null) ? null : SourceType.valueOf(type);
		duration = in.readInt();
		date = in.readString();
		description = in.readString();
	}

	/**
	 * date and description are not taken from the builder, so a built item keeps their
	 * empty-string defaults.
	 */
	AudioItem(AudioItemBuilder builder) {
		name = builder.name;
		url = builder.url;
		artist = builder.artist;
		album = builder.album;
		artworkUrl = builder.artworkUrl;
		genre = builder.genre;
		sourceType = builder.sourceType;
		duration = builder.duration;
	}

	static AudioItem empty() {
		return EMPTY;
	}

	String getTitle() {
		return name;
	}

	String getDescription() {
		return description;
	}

	String getArtist() {
		return artist;
	}

	String getAlbum() {
		return album;
	}

	String getDate() {
		return date;
	}

	/** Length in seconds; 0 when unknown. */
	int getDuration() {
		return duration;
	}

	/** Where the track is: its URL, or its path under the playlist folder for a bundled track. */
	String getUri() {
		return url;
	}

	SourceType getType() {
		return sourceType;
	}

	boolean isRemote() {
		// Remote means URI or STREAM; only URI also counts as downloadable and cacheable.
		return sourceType == SourceType.URI || sourceType == SourceType.STREAM;
	}

	boolean isLocal() {
		// Null-checked because an unsupported item has no type.
		return sourceType != null && sourceType.isLocal();
	}

	boolean isBundled() {
		return sourceType == SourceType.ASSET;
	}

	boolean isAsset() {
		return sourceType == SourceType.ASSET;
	}

	boolean isLocalFile() {
		return sourceType == SourceType.FILE;
	}

	boolean isDownloadable() {
		return sourceType == SourceType.URI;
	}

	boolean isCacheable() {
		return sourceType == SourceType.URI;
	}

	boolean isUnsupported() {
		return sourceType == null;
	}

	boolean isSameAs(AudioItem other) {
		// Two items match on URI and type alone; titles and other tags are not compared.
		return other != null && url.equals(other.url) && sourceType == other.sourceType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(url);
		dest.writeString(artist);
		dest.writeString(album);
		dest.writeString(artworkUrl);
		dest.writeString(genre);
		// Written as its name, or null, matching how the constructor reads it back.
		dest.writeString(sourceType == null ? null : sourceType.name());
		dest.writeInt(duration);
		dest.writeString(date);
		// The order of these writes must stay the same as the reads in AudioItem(Parcel).
		dest.writeString(description);
	}
}
