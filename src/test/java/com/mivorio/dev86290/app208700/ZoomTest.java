/*
 * Exercises zooming and panning of ImageViewTouch on a 400 by 400 view that shows an 800 by 600
 * bitmap, by feeding it synthetic touch events. touch builds a MotionEvent with one pointer per x,
 * y pair and then advances the main looper's clock. doubleTap and pinch are built from touch, and
 * each ends with a wait so animations settle. The scale is read from getScale, and the image's
 * position from its matrix.
 */
package com.mivorio.dev86290.app208700;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ZoomTest {
	private ImageViewTouch view;

	@Before
	public void showAnImage() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The view is measured and laid out at 400 by 400 before the bitmap is set.
		view = new ImageViewTouch(activity, Robolectric.buildAttributeSet().build());
		view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 400, 400);
		view.setImageBitmap(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888));
	}

	private void wait(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void touch(int action, float... xy) {
		// Arguments are x, y pairs, one per finger; pointer ids follow their order.
		final int count = xy.length / 2;
		final MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		final MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		final long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		// Advances the clock 20 ms after every event, so timed gesture callbacks and animations
		// move on.
		wait(20);
	}

	private void doubleTap() {
		touch(MotionEvent.ACTION_DOWN, 200, 200);
		touch(MotionEvent.ACTION_UP, 200, 200);
		// 60 ms between the two taps keeps them inside the double-tap window.
		wait(60);
		touch(MotionEvent.ACTION_DOWN, 200, 200);
		touch(MotionEvent.ACTION_UP, 200, 200);
		// Lets the zoom animation finish before the scale is read.
		wait(600);
	}

	private void pinch(float fromSpan, float toSpan) {
		touch(MotionEvent.ACTION_DOWN, 200 - fromSpan / 2, 200);
		// The second finger's index 1 is packed into the action's pointer-index bits.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				200 - fromSpan / 2, 200, 200 + fromSpan / 2, 200);
		for (int step = 1; step <= 5; step++) {
			// The span changes linearly over five moves around the centre at 200: going from 100
			// to 300 gives 140, 180, 220, 260 and 300.
			final float span = fromSpan + (toSpan - fromSpan) * step / 5;
			touch(MotionEvent.ACTION_MOVE, 200 - span / 2, 200, 200 + span / 2, 200);
		}
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				200 - toSpan / 2, 200, 200 + toSpan / 2, 200);
		touch(MotionEvent.ACTION_UP, 200 - toSpan / 2, 200);
		// Long enough for any snap back into the allowed scale range to finish.
		wait(700);
	}

	private RectF image() {
		// Maps the bitmap's bounds through the image matrix to find where it is drawn.
		final RectF rect = new RectF(0, 0, 800, 600);
		view.getImageMatrix().mapRect(rect);
		return rect;
	}

	@Test
	public void doubleTapsStepUpToTheMaximumThenBackToOne() {
		assertEquals(8F, view.getMaxZoom(), 0.01F);
		// Three double taps climb from 1 to the maximum of 8 in equal steps of 7/3 (about 3.33,
		// 5.67, then 8), and a fourth returns to 1.
		final float[] expected = {1F + 7F / 3F, 1F + 14F / 3F, 8F, 1F};
		for (float scale : expected) {
			doubleTap();
			assertEquals(scale, view.getScale(), 0.01F);
		}
	}

	@Test
	public void pinchZoomsAndSnapsBackIntoTheRange() {
		pinch(100, 300);
		final float zoomed = view.getScale();
		assertTrue(zoomed > 1.5F && zoomed <= 8F);
		// Shrinking below the fitted size springs back to 1.
		pinch(380, 150);
		assertEquals(1F, view.getScale(), 0.01F);
		for (int i = 0; i < 3; i++) {
			doubleTap();
		}
		// At the maximum, a pinch out stays capped at 8.
		pinch(100, 300);
		assertEquals(8F, view.getScale(), 0.01F);
	}

	@Test
	public void dragMovesTheZoomedImageWithinItsEdges() {
		doubleTap();
		final RectF before = image();
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		touch(MotionEvent.ACTION_MOVE, 130, 200);
		touch(MotionEvent.ACTION_MOVE, 160, 200);
		touch(MotionEvent.ACTION_UP, 160, 200);
		// Two moves of 30 px shift the image 60 px to the right.
		assertEquals(before.left + 60, image().left, 1F);
		// Two drags of 380 px push further than the image can move, so its left edge stops at the
		// view's left edge.
		for (int i = 0; i < 2; i++) {
			touch(MotionEvent.ACTION_DOWN, 10, 200);
			touch(MotionEvent.ACTION_MOVE, 200, 200);
			touch(MotionEvent.ACTION_MOVE, 390, 200);
			touch(MotionEvent.ACTION_UP, 390, 200);
		}
		assertEquals(0F, image().left, 0.5F);
	}
}
