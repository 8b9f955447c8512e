/*
 * Multiplies the view's current scale by each step's factor, and returning true makes the detector
 * measure the next factor from this step.
 */
package com.mivorio.dev86290.app208700;

import android.view.ScaleGestureDetector;

/**
 * Zooms the image about the pinch's focus.
 */
final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	private final ImageViewTouch view;

	ScaleListener(ImageViewTouch view) {
		this.view = view;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		view.zoomTo(view.getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		return true;
	}
}
