package com.mivorio.dev86290.app208700;

import android.view.ScaleGestureDetector;

final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	ScaleListener(ImageViewTouch view) {
	}
}
