package com.mivorio.dev86290.app208700;

import android.content.Context;

import java.util.List;

public class Playlist {
	Playlist(PlaylistStore store, Context context) {
	}

	static boolean isExpandable(Context context) { throw new UnsupportedOperationException("placeholder"); }
	static void prepareComparison() { throw new UnsupportedOperationException("placeholder"); }
	AudioItem getItem(int index) { throw new UnsupportedOperationException("placeholder"); }
	String getItemUri(int index) { throw new UnsupportedOperationException("placeholder"); }
	int size() { throw new UnsupportedOperationException("placeholder"); }
	int getCurrentIndex() { throw new UnsupportedOperationException("placeholder"); }
	void setCurrentIndex(int index) { throw new UnsupportedOperationException("placeholder"); }
	boolean isCurrentIndex(int index) { throw new UnsupportedOperationException("placeholder"); }
	boolean isValidIndex(int index) { throw new UnsupportedOperationException("placeholder"); }
	AudioItem getCurrentItem() { throw new UnsupportedOperationException("placeholder"); }
	int indexOf(AudioItem item) { throw new UnsupportedOperationException("placeholder"); }
	int indexOf(String uri) { throw new UnsupportedOperationException("placeholder"); }
	boolean isSameAs(Playlist other) { throw new UnsupportedOperationException("placeholder"); }
	boolean isIdenticalTo(Playlist other) { throw new UnsupportedOperationException("placeholder"); }
	boolean hasSameSource(Playlist other) { throw new UnsupportedOperationException("placeholder"); }
	PlaybackState getPlaybackState() { throw new UnsupportedOperationException("placeholder"); }
	void setState(PlaybackState state) { throw new UnsupportedOperationException("placeholder"); }
	void setRepeatMode(RepeatMode mode) { throw new UnsupportedOperationException("placeholder"); }
	void setShuffleMode(ShuffleMode mode) { throw new UnsupportedOperationException("placeholder"); }
	ShuffleMode getShuffleMode() { throw new UnsupportedOperationException("placeholder"); }
	void next(TrackChangeReason reason) { throw new UnsupportedOperationException("placeholder"); }
	void previous() { throw new UnsupportedOperationException("placeholder"); }
	String getFolder() { throw new UnsupportedOperationException("placeholder"); }
	String getId() { throw new UnsupportedOperationException("placeholder"); }
	String getTitle() { throw new UnsupportedOperationException("placeholder"); }
	List<AudioItem> getTracks() { throw new UnsupportedOperationException("placeholder"); }
	String getDescription() { throw new UnsupportedOperationException("placeholder"); }
	String getLink() { throw new UnsupportedOperationException("placeholder"); }
	String getImageUrl() { throw new UnsupportedOperationException("placeholder"); }
}
