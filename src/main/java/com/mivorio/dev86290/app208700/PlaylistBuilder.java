package com.mivorio.dev86290.app208700;

import android.content.Context;

final class PlaylistBuilder {
	PlaylistBuilder(Context context) {
	}

	PlaylistBuilder setName(String name) { throw new UnsupportedOperationException("placeholder"); }
	PlaylistBuilder setContext(Context context) { throw new UnsupportedOperationException("placeholder"); }
	PlaylistBuilder setSortOrder(SortOrder order) { throw new UnsupportedOperationException("placeholder"); }
	PlaylistBuilder setShuffleMode(ShuffleMode mode) { throw new UnsupportedOperationException("placeholder"); }
	PlaylistBuilder setRepeatMode(RepeatMode mode) { throw new UnsupportedOperationException("placeholder"); }
	PlaylistBuilder setDetailActivity(String className) { throw new UnsupportedOperationException("placeholder"); }
	Playlist build() { throw new UnsupportedOperationException("placeholder"); }
}
