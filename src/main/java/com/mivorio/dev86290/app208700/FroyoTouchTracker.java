/*
 * Feeds touch events to a ScaleGestureDetector that is created on the first event and reports to
 * the listener inherited from TouchTracker.
 */
package com.mivorio.dev86290.app208700;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Pinches through Android's ScaleGestureDetector (SDK 8 and later).
 */
final class FroyoTouchTracker extends TouchTracker {
	private final Context context;
	private ScaleGestureDetector detector;

	FroyoTouchTracker(Context context) {
		this.context = context;
	}

	@Override
	boolean onTouchEvent(MotionEvent event) {
		// Created lazily, so isInProgress reports false before the first event.
		if (detector == null) {
			detector = new ScaleGestureDetector(context, listener);
			// setQuickScaleEnabled exists from KitKat on, so older versions skip the call.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// A double tap is ImageViewTouch's own zoom step, not the start of a quick scale.
				detector.setQuickScaleEnabled(false);
			}
		}
		return detector.onTouchEvent(event);
	}

	@Override
	boolean isInProgress() {
		return detector != null && detector.isInProgress();
	}
}
