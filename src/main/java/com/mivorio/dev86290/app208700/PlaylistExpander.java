package com.mivorio.dev86290.app208700;

import java.util.List;

final class PlaylistExpander {
	PlaylistExpander(String id, String title) {
	}

	PlaylistExpander withTracks(List<AudioItem> tracks) { throw new UnsupportedOperationException("placeholder"); }
	PlaylistExpander withDescription(String description) { throw new UnsupportedOperationException("placeholder"); }
	PlaylistExpander withLink(String link) { throw new UnsupportedOperationException("placeholder"); }
	PlaylistExpander withImageUrl(String imageUrl) { throw new UnsupportedOperationException("placeholder"); }
	PlaylistExpander withDocuments(String[] files, String[] titles, String[] descriptions, String[] trackTypes) { throw new UnsupportedOperationException("placeholder"); }
	Playlist expand() { throw new UnsupportedOperationException("placeholder"); }
	boolean isPending() { throw new UnsupportedOperationException("placeholder"); }
	boolean isRunning() { throw new UnsupportedOperationException("placeholder"); }
	boolean isCancelled() { throw new UnsupportedOperationException("placeholder"); }
	void cancel() { throw new UnsupportedOperationException("placeholder"); }
}
