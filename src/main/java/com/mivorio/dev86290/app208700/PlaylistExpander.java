/*
 * A one-shot task: it is set up with the with* calls, then expand runs on the calling thread and
 * waits for each feed download. The starting tracks come first, followed by the documents' tracks
 * in array order, with each feed contributing all its episodes. State moves from PENDING to
 * RUNNING and then to DONE, ERROR or CANCELLED. The volatile state and cancelled fields let
 * another thread poll progress and cancel the run.
 */
package com.mivorio.dev86290.app208700;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Expands a playlist's documents into tracks: each feed ("rss") is fetched and parsed into its
 * episodes, every other entry becomes one track. A document that cannot be fetched or parsed fails
 * the expansion. cancel() stops it before the next document.
 */
final class PlaylistExpander {
	private final String id;
	private final String title;
	/**
	 * Empty by default; withTracks copies its argument, so the caller's list is not shared.
	 */
	private List<AudioItem> tracks = new ArrayList<AudioItem>();
	private String description = "";
	private String link = "";
	private String imageUrl = "";
	/**
	 * Empty by default, so expand with no documents just returns the starting tracks.
	 */
	private String[] files = new String[0];
	private String[] titles;
	private String[] descriptions;
	private String[] trackTypes;
	private volatile TaskState state = TaskState.PENDING;
	/**
	 * Set by cancel from any thread and checked only between documents, so a feed already being
	 * fetched finishes first.
	 */
	private volatile boolean cancelled;

	PlaylistExpander(String id, String title) {
		this.id = id;
		this.title = title;
	}

	PlaylistExpander withTracks(List<AudioItem> tracks) {
		this.tracks = new ArrayList<AudioItem>(tracks);
		return this;
	}

	PlaylistExpander withDescription(String description) {
		this.description = description;
		return this;
	}

	PlaylistExpander withLink(String link) {
		this.link = link;
		return this;
	}

	PlaylistExpander withImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
		return this;
	}

	PlaylistExpander withDocuments(String[] files, String[] titles, String[] descriptions, String[] trackTypes) {
		this.files = files;
		this.titles = titles;
		this.descriptions = descriptions;
		this.trackTypes = trackTypes;
		return this;
	}

	/**
	 * The expanded playlist, or null when it failed or was cancelled.
	 */
	Playlist expand() {
		state = TaskState.RUNNING;
		// The work is done on a copy, so a failed or cancelled run leaves the starting tracks
		// unchanged.
		final List<AudioItem> result = new ArrayList<AudioItem>(tracks);
		for (int i = 0; i < files.length; i++) {
			if (cancelled) {
				state = TaskState.CANCELLED;
				return null;
			}
			// Calling equals on the literal means a null type is simply not a feed.
			if ("rss".equals(trackTypes[i])) {
				final ParseResult parsed = fetchFeed(files[i], titles[i]);
				if (parsed == null || !parsed.success) {
					state = TaskState.ERROR;
					return null;
				}
				result.addAll(parsed.tracks);
				// Channel info fills only fields that are still empty, so a value set through
				// with* or taken from an earlier feed wins. With two feeds, the first feed's link
				// is kept.
				description = isEmpty(description) ? parsed.info.description : description;
				link = isEmpty(link) ? parsed.info.link : link;
				imageUrl = isEmpty(imageUrl) ? parsed.info.imageUrl : imageUrl;
			} else {
				result.add(track(files[i], titles[i], descriptions[i], trackTypes[i]));
			}
		}
		final Playlist playlist = new Playlist(id, title, result);
		playlist.setInfo(description, link, imageUrl);
		state = TaskState.DONE;
		return playlist;
	}

	/**
	 * One track for an entry of the arrays: "audio" is a remote file, "stream" a live stream,
	 * "asset" a file bundled under the playlist folder, "file" a file on the device. Any other
	 * type gives a track the app does not support.
	 */
	static AudioItem track(String file, String title, String description, String type) {
		final AudioItemBuilder builder = new AudioItemBuilder();
		builder.url = file;
		builder.name = title;
		// The type strings are matched exactly, so "Audio" gives a null source type.
		builder.sourceType = "audio".equals(type) ? SourceType.URI
				: "stream".equals(type) ? SourceType.STREAM
				: "asset".equals(type) ? SourceType.ASSET
				: "file".equals(type) ? SourceType.FILE : null;
		final AudioItem item = builder.build();
		item.description = description;
		return item;
	}

	private static ParseResult fetchFeed(String url, String showTitle) {
		try {
			// The document title serves as both the default show name and the episode title. The
			// artist and icon URL are empty, and every episode is a URI source.
			return new RssPlaylistParser().parse(new ByteArrayInputStream(HttpDownloader.fetch(url)),
					showTitle, showTitle, "", SourceType.URI, "");
		} catch (IOException e) {
			// An I/O failure becomes null, which expand treats as an error for the whole
			// expansion.
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	boolean isPending() {
		return state == TaskState.PENDING;
	}

	boolean isRunning() {
		return state == TaskState.RUNNING;
	}

	boolean isCancelled() {
		return cancelled;
	}

	void cancel() {
		// This only raises the flag; state becomes CANCELLED when expand next checks it, so
		// isRunning can stay true for a while after cancel.
		cancelled = true;
	}
}
