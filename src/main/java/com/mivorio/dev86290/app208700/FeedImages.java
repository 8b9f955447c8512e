package com.mivorio.dev86290.app208700;

import android.graphics.drawable.Drawable;

final class FeedImages {
	static Drawable placeholder;
}
