/*
 * Collects a name, an optional resource context and the shuffle and repeat modes, and build then
 * creates the Playlist. setSortOrder and setDetailActivity accept their argument only to keep the
 * chain going. The playlist title always comes from R.string.app_name of the construction context,
 * whatever the name is. When a tracks context is set, one AudioItem is made for each entry of
 * Podcast2504_track_files, reading the title, description and type at the same index, and
 * PlaylistExpander.track chooses each source type.
 */
package com.mivorio.dev86290.app208700;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a playlist named "folder/id". With setContext, its tracks are taken as they stand from
 * the four Podcast2504_track_* arrays (the fixed playlist); without, it starts empty, to be
 * expanded.
 */
final class PlaylistBuilder {
	private final Context context;
	/**
	 * Null until setContext is called; build reads track arrays only when it is set.
	 */
	private Context tracksContext;
	private String name;
	private ShuffleMode shuffleMode = ShuffleMode.SEQUENTIAL;
	private RepeatMode repeatMode = RepeatMode.OFF;

	PlaylistBuilder(Context context) {
		this.context = context;
	}

	PlaylistBuilder setName(String name) {
		this.name = name;
		return this;
	}

	PlaylistBuilder setContext(Context context) {
		this.tracksContext = context;
		return this;
	}

	/** Only MANUAL exists: the tracks keep the order of the arrays. */
	PlaylistBuilder setSortOrder(SortOrder order) {
		return this;
	}

	PlaylistBuilder setShuffleMode(ShuffleMode mode) {
		this.shuffleMode = mode;
		return this;
	}

	PlaylistBuilder setRepeatMode(RepeatMode mode) {
		this.repeatMode = mode;
		return this;
	}

	/** The list screen opens Podcast2504_Episode for a track itself. */
	PlaylistBuilder setDetailActivity(String className) {
		return this;
	}

	/**
	 * The playlist, or null without a name.
	 */
	Playlist build() {
		if (name == null || name.length() == 0) {
			// An empty name counts as missing, and no resource is read.
			return null;
		}
		final List<AudioItem> tracks = new ArrayList<AudioItem>();
		if (tracksContext != null) {
			final Resources res = tracksContext.getResources();
			final String[] files = res.getStringArray(R.array.Podcast2504_track_files);
			final String[] titles = res.getStringArray(R.array.Podcast2504_track_titles);
			final String[] descriptions = res.getStringArray(R.array.Podcast2504_track_descriptions);
			final String[] types = res.getStringArray(R.array.Podcast2504_track_types);
			// The loop follows the files array, and the other three arrays are read at the same
			// index, so each needs at least as many entries.
			for (int i = 0; i < files.length; i++) {
				tracks.add(PlaylistExpander.track(files[i], titles[i], descriptions[i], types[i]));
			}
		}
		// The title comes from the builder's own context, not from the tracks context.
		final Playlist playlist = new Playlist(name, context.getString(R.string.app_name), tracks);
		// The modes are applied after construction because Playlist starts with SEQUENTIAL and
		// OFF.
		playlist.setShuffleMode(shuffleMode);
		playlist.setRepeatMode(repeatMode);
		return playlist;
	}
}
