package com.mivorio.dev86290.app208700;

import android.view.MotionEvent;

abstract class TouchTracker {
	ScaleListener listener;

	abstract boolean onTouchEvent(MotionEvent event);

	abstract boolean isInProgress();
}
