/*
 * Adds touch handling to an image view, covering pinch scaling, gesture detection, double-tap
 * style zoom stepping and snapping the scale back into range. initView picks a TouchTracker for
 * the platform level, gives it a ScaleListener, and builds a GestureDetector around a
 * GestureListener. onTouchEvent feeds every event to the tracker and passes it to the gesture
 * detector only while no scale gesture is running.
 */
package com.mivorio.dev86290.app208700;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ImageViewTouch extends ImageViewTouchBase {

  /**
   * Both listeners are given this view when they are created.
   */
  protected ScaleListener touchListener;
  TouchTracker touchTracker;

  protected GestureDetector gestureDetector;
  protected GestureListener gestureListener;
  protected boolean dragging;
  protected float baseScale;
  protected int touchSlop;
  protected int zoomDirection;
  protected float zoomStep;

  public ImageViewTouch(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  // Next zoom level: steps up until the maximum is reached, then back to 1.
  protected final float computeZoom(float baseScale, float maxScale) {
    float scale;
    if (zoomDirection == 1) {
      if ((baseScale + (2 * zoomStep)) <= maxScale) {
        scale = baseScale + zoomStep;
      } else {
        scale = maxScale;
        zoomDirection = -1;
      }
    } else {
      scale = 1;
      zoomDirection = 1;
    }
    return scale;
  }

  @Override
  protected final void initView() {
    super.initView();

    touchSlop = ViewConfiguration.getTouchSlop();
    gestureListener = new GestureListener(this);
    touchListener = new ScaleListener(this);

    TouchTracker tracker;
    // Below API level 8 the legacy tracker is used, and the gesture detector is built without the
    // extra handler and flag arguments.
    if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
      tracker = new LegacyTouchTracker(getContext());
    } else {
      tracker = new FroyoTouchTracker(getContext());
    }
    tracker.listener = touchListener;
    touchTracker = tracker;
    if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
      gestureDetector = new GestureDetector(getContext(), gestureListener);
    } else {
      gestureDetector = new GestureDetector(getContext(), gestureListener, null, true);
    }

    baseScale = 1F;
    zoomDirection = 1;
  }

  @Override
  protected final void onScaleChanged(float scale) {
    super.onScaleChanged(scale);

    // baseScale follows the scale only while no pinch is in progress, so it keeps the scale from
    // before the current gesture.
    if (!touchTracker.isInProgress()) {
      this.baseScale = scale;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    touchTracker.onTouchEvent(event);
    if (!touchTracker.isInProgress()) {
      gestureDetector.onTouchEvent(event);
    }

    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_POINTER_DOWN:
        dragging = false;
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_POINTER_UP:
        // Escape minimum zoom
        if (getScale() < 1F) {
          zoomTo(1F, 50F);
        }

        // Escape maximum zoom
        if (getScale() > getMaxZoom()) {
          zoomTo(getMaxZoom(), 500);
        }
        break;
    }
    // Always consumes the event, so this view keeps receiving the rest of each touch sequence.
    return true;
  }
}
