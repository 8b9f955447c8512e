/*
 * Handles double taps and drags for an ImageViewTouch, changing its zoom and position through its
 * own methods.
 */
package com.mivorio.dev86290.app208700;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A double tap steps the zoom (ImageViewTouch.computeZoom); a drag pans the zoomed image.
 */
final class GestureListener extends GestureDetector.SimpleOnGestureListener {
	/** Double taps from 1 to the maximum zoom. */
	private static final float ZOOM_STEPS = 3F;

	private final ImageViewTouch view;

	GestureListener(ImageViewTouch view) {
		this.view = view;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		// Example: a maximum zoom of 4 gives a step of 1, and the zoom then animates over 200 ms.
		view.zoomStep = (view.getMaxZoom() - 1F) / ZOOM_STEPS;
		view.zoomTo(view.computeZoom(view.baseScale, view.getMaxZoom()), 200F);
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
		// Drags pan only when zoomed in. The distances are old minus new position, hence negated,
		// and the event is consumed either way.
		if (view.getScale() > 1F) {
			view.panBy(-distanceX, -distanceY);
		}
		return true;
	}
}
