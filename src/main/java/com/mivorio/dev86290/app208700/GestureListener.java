package com.mivorio.dev86290.app208700;

import android.view.GestureDetector;

final class GestureListener extends GestureDetector.SimpleOnGestureListener {
	GestureListener(ImageViewTouch view) {
	}
}
