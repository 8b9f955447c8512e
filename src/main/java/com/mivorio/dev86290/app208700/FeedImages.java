package com.mivorio.dev86290.app208700;

import android.graphics.drawable.Drawable;

/**
 * The images that the feed screen's rows show while theirs are not there.
 */
final class FeedImages {
	/** Set by Youtube30378 when it starts. */
	static Drawable placeholder;
}
