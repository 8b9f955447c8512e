/*
 * Lives in Picasso's own package, so it can reach the cache field directly.
 */
package com.squareup.picasso;

/**
 * Reaches into Picasso's package to empty its memory cache.
 */
public final class PicassoTools {

	public static void clearCache(Picasso picasso) {
		picasso.cache.clear();
	}
}
