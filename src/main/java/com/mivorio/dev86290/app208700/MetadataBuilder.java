package com.mivorio.dev86290.app208700;

final class MetadataBuilder {
	MetadataBuilder title(String title) { throw new UnsupportedOperationException("placeholder"); }
	MetadataBuilder artist(String artist) { throw new UnsupportedOperationException("placeholder"); }
	MetadataBuilder album(String album) { throw new UnsupportedOperationException("placeholder"); }
	MetadataBuilder year(String year) { throw new UnsupportedOperationException("placeholder"); }
	MetadataBuilder duration(String duration) { throw new UnsupportedOperationException("placeholder"); }
	MetadataBuilder genre(String genre) { throw new UnsupportedOperationException("placeholder"); }
	MetadataResult build() { throw new UnsupportedOperationException("placeholder"); }
}
