package com.mivorio.dev86290.app208700;

import android.content.Context;
import android.view.MotionEvent;

final class FroyoTouchTracker extends TouchTracker {
	FroyoTouchTracker(Context context) {
	}

	@Override
	boolean onTouchEvent(MotionEvent event) { throw new UnsupportedOperationException("placeholder"); }

	@Override
	boolean isInProgress() { throw new UnsupportedOperationException("placeholder"); }
}
