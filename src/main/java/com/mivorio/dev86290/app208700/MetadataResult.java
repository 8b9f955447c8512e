package com.mivorio.dev86290.app208700;

final class MetadataResult extends RemoteTrack {
	static MetadataResult empty() { throw new UnsupportedOperationException("placeholder"); }
}
