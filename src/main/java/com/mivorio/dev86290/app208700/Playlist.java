/*
 * Holds one podcast's ordered tracks and the player's position among them. currentIndex is -1 when
 * no track is current, and next and previous move it according to the repeat and shuffle modes.
 * Identity comes from the id: isSameAs compares ids, isIdenticalTo also compares the track URIs in
 * order, and hasSameSource compares only the folder before the first slash. Description, link and
 * image URL are set after construction, through setInfo or from a PlaylistStore. The constructor
 * keeps the list it is given, while getTracks hands out a copy.
 */
package com.mivorio.dev86290.app208700;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The tracks of a podcast, with the current track, the repeat and shuffle modes and the playback
 * state. Its id is the name "folder/id" it was built with; bundled tracks lie under the folder.
 */
public class Playlist {
	/**
	 * One generator shared by all playlists for picking shuffled tracks.
	 */
	private static final Random random = new Random();

	private final String id;
	private final String title;
	private final List<AudioItem> tracks;
	private String description = "";
	private String link = "";
	private String imageUrl = "";
	/**
	 * -1 means no current track; getCurrentItem then returns null.
	 */
	private int currentIndex = -1;
	private RepeatMode repeatMode = RepeatMode.OFF;
	private ShuffleMode shuffleMode = ShuffleMode.SEQUENTIAL;
	private PlaybackState state = PlaybackState.Stopped;

	Playlist(String id, String title, List<AudioItem> tracks) {
		this.id = id;
		this.title = title;
		// The list is kept as given, not copied, so later changes made by the caller show up here.
		this.tracks = tracks;
	}

	/**
	 * The playlist as it was saved in the store.
	 */
	Playlist(PlaylistStore store, Context context) {
		this(store.id, store.title, store.tracks);
		setInfo(store.description, store.link, store.imageUrl);
	}

	void setInfo(String description, String link, String imageUrl) {
		this.description = description;
		this.link = link;
		this.imageUrl = imageUrl;
	}

	/**
	 * True when the podcast's tracks come from a feed, which is expanded into its episodes.
	 */
	static boolean isExpandable(Context context) {
		return Arrays.asList(context.getResources().getStringArray(R.array.Podcast2504_track_types)).contains("rss");
	}

	/**
	 * Nothing needs preparing: isIdenticalTo compares the tracks themselves.
	 */
	static void prepareComparison() {
	}

	AudioItem getItem(int index) {
		// An index out of range, including -1, gives null instead of throwing.
		return isValidIndex(index) ? tracks.get(index) : null;
	}

	String getItemUri(int index) {
		// Unlike getItem, this does no range check, so the index must be valid.
		return tracks.get(index).getUri();
	}

	int size() {
		return tracks.size();
	}

	int getCurrentIndex() {
		return currentIndex;
	}

	void setCurrentIndex(int index) {
		currentIndex = index;
	}

	boolean isCurrentIndex(int index) {
		return index == currentIndex;
	}

	boolean isValidIndex(int index) {
		return index >= 0 && index < tracks.size();
	}

	AudioItem getCurrentItem() {
		return getItem(currentIndex);
	}

	int indexOf(AudioItem item) {
		for (int i = 0; i < tracks.size(); i++) {
			// Matches by AudioItem.isSameAs and returns the first match, or -1 when there is none.
			if (tracks.get(i).isSameAs(item)) {
				return i;
			}
		}
		return -1;
	}

	int indexOf(String uri) {
		for (int i = 0; i < tracks.size(); i++) {
			// An exact match on the URI string; the first track with that URI wins.
			if (tracks.get(i).getUri().equals(uri)) {
				return i;
			}
		}
		return -1;
	}

	boolean isSameAs(Playlist other) {
		// Only the ids are compared, so two playlists with the same id but different tracks still
		// count as the same.
		return other != null && id.equals(other.id);
	}

	/**
	 * The same playlist with the same tracks in the same order.
	 */
	boolean isIdenticalTo(Playlist other) {
		// The size check lets the loop below index both lists without going out of range.
		if (!isSameAs(other) || other.tracks.size() != tracks.size()) {
			return false;
		}
		for (int i = 0; i < tracks.size(); i++) {
			if (!tracks.get(i).getUri().equals(other.tracks.get(i).getUri())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Built from the same folder's documents.
	 */
	boolean hasSameSource(Playlist other) {
		// "music/a" and "music/b" share the folder "music"; two ids without a slash both have the
		// folder "" and so also match.
		return other != null && getFolder().equals(other.getFolder());
	}

	PlaybackState getPlaybackState() {
		return state;
	}

	void setState(PlaybackState state) {
		this.state = state;
	}

	void setRepeatMode(RepeatMode mode) {
		repeatMode = mode;
	}

	RepeatMode getRepeatMode() {
		return repeatMode;
	}

	void setShuffleMode(ShuffleMode mode) {
		shuffleMode = mode;
	}

	ShuffleMode getShuffleMode() {
		return shuffleMode;
	}

	/**
	 * Moves to the next track. A finished track is played again with ONE_TRACK; past the last
	 * track the playlist starts over with ALL_TRACKS, and ends (no current track) with OFF when the
	 * track finished, or stays on the last one when the user asked.
	 */
	void next(TrackChangeReason reason) {
		// An empty list always ends with no current track, whatever the modes.
		if (tracks.isEmpty()) {
			currentIndex = -1;
		} else if (reason == TrackChangeReason.COMPLETED && repeatMode == RepeatMode.ONE_TRACK) {
			// the same track again
		} else if (shuffleMode == ShuffleMode.SHUFFLE) {
			// Shuffle may pick the current track again. With shuffle on, the end of the list is
			// never reached, so repeat OFF never ends playback here.
			currentIndex = random.nextInt(tracks.size());
		} else if (currentIndex + 1 < tracks.size()) {
			// From -1 this goes to 0, so next with no current track starts at the first track.
			currentIndex++;
		} else if (repeatMode != RepeatMode.OFF) {
			// Any mode but OFF wraps to the start, so with ONE_TRACK a skip the user asks for at
			// the last track also goes to track 0. With 3 tracks at index 2 and ALL_TRACKS, the
			// index becomes 0.
			currentIndex = 0;
		} else if (reason == TrackChangeReason.COMPLETED) {
			// With 3 tracks at index 2 and OFF, a completed track gives -1, while a user skip
			// falls through and stays at 2.
			currentIndex = -1;
		}
	}

	/**
	 * Moves to the previous track; before the first it goes round to the last with ALL_TRACKS and
	 * stays on the first otherwise.
	 */
	void previous() {
		if (currentIndex > 0) {
			currentIndex--;
		} else if (repeatMode == RepeatMode.ALL_TRACKS && !tracks.isEmpty()) {
			// With 3 tracks at index 0 (or -1) and ALL_TRACKS, the index becomes 2.
			currentIndex = tracks.size() - 1;
		} else if (!tracks.isEmpty()) {
			// This also moves a -1 index onto the first track.
			currentIndex = 0;
		}
	}

	String getFolder() {
		final int slash = id.indexOf('/');
		// Takes the text before the first slash: "news/ep" gives "news", and an id without a slash
		// gives "".
		return (slash < 0) ? "" : id.substring(0, slash);
	}

	String getId() {
		return id;
	}

	String getTitle() {
		return title;
	}

	List<AudioItem> getTracks() {
		// A copy, so callers cannot change the playlist's own list through it.
		return new ArrayList<AudioItem>(tracks);
	}

	String getDescription() {
		return description;
	}

	String getLink() {
		return link;
	}

	String getImageUrl() {
		return imageUrl;
	}
}
