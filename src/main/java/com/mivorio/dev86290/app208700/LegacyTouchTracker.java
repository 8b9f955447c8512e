/*
 * A TouchTracker that ignores every touch event and holds no state, so callers always see the
 * event as not consumed and no gesture as under way.
 */
package com.mivorio.dev86290.app208700;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Before SDK 8 there is no pinch: nothing is tracked and no pinch is ever in progress.
 */
final class LegacyTouchTracker extends TouchTracker {

	/**
	 * The context is neither kept nor used; nothing here needs it.
	 */
	LegacyTouchTracker(Context context) {
	}

	@Override
	boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	boolean isInProgress() {
		return false;
	}
}
