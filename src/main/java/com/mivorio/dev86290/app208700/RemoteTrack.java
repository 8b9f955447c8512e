package com.mivorio.dev86290.app208700;

class RemoteTrack {
	static RemoteTrack empty() { throw new UnsupportedOperationException("placeholder"); }
	String getTrackUrl() { throw new UnsupportedOperationException("placeholder"); }
	String getArtist() { throw new UnsupportedOperationException("placeholder"); }
	String getAlbum() { throw new UnsupportedOperationException("placeholder"); }
	String getYear() { throw new UnsupportedOperationException("placeholder"); }
}
