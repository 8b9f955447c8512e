/*
 * Mutable holder for CacheItem fields, either left empty or copied from an existing item, which
 * build passes to the CacheItem constructor.
 */
package com.mivorio.dev86290.app208700;

public final class CacheItemBuilder {
	int sizeBytes;
	CacheValue state;
	boolean pinned;
	String path = "";

	public CacheItemBuilder() {}

	public CacheItemBuilder(CacheItem item) {
		sizeBytes = item.sizeBytes;
		state = item.state;
		pinned = item.pinned;
		path = item.path;
	}

	public final CacheItem build() {
		return new CacheItem(this);
	}
}
