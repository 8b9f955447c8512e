package com.mivorio.dev86290.app208700;

import android.content.Context;
import android.view.MotionEvent;

final class LegacyTouchTracker extends TouchTracker {
	LegacyTouchTracker(Context context) {
	}

	@Override
	boolean onTouchEvent(MotionEvent event) { throw new UnsupportedOperationException("placeholder"); }

	@Override
	boolean isInProgress() { throw new UnsupportedOperationException("placeholder"); }
}
