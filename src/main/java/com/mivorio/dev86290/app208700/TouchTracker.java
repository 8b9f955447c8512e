/*
 * An abstract pair of touch hooks, with a ScaleListener field that subclasses can reach.
 */
package com.mivorio.dev86290.app208700;

import android.view.MotionEvent;

/**
 * Follows the touches on an ImageViewTouch for a pinch, which its listener turns into zoom.
 */
abstract class TouchTracker {
	ScaleListener listener;

	abstract boolean onTouchEvent(MotionEvent event);

	/** True while a pinch goes on. */
	abstract boolean isInProgress();
}
