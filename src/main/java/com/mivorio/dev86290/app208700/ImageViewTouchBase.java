/*
 * Shows a drawable through three matrices: baseMatrix fits and centres it, suppMatrix holds the
 * user's zoom and pan, and displayMatrix is base followed by supp, which is what the view draws.
 * fit rebuilds the base on every layout and new drawable, and a new drawable also clears the zoom.
 * zoomTo and panBy change suppMatrix, then keepInside shifts it so the image stays centred or
 * covers the view.
 */
package com.mivorio.dev86290.app208700;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that fits its drawable into itself and can zoom and pan it. The scale is the zoom
 * over that fit; the image is kept inside the view (centred where it is smaller).
 */
public class ImageViewTouchBase extends ImageView {
	/** The zoom may go past its range by this factor while a pinch lasts. */
	private static final float OVERSHOOT = 2F;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	/**
	 * Scratch array for reading suppMatrix in getScale.
	 */
	private final float[] values = new float[9];
	private final Handler handler = new Handler();
	private float maxZoom = 1F;

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	protected void initView() {
		setScaleType(ScaleType.MATRIX);
	}

	protected void onScaleChanged(float scale) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		fit();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		suppMatrix.reset();
		fit();
	}

	/** Fits the drawable into the view, and sets the maximum zoom from their sizes. */
	private void fit() {
		final Drawable drawable = getDrawable();
		final float width = getWidth();
		final float height = getHeight();
		// Nothing is fitted until the view has a size and a drawable; the next layout calls fit
		// again.
		if (drawable == null || width <= 0 || height <= 0) {
			return;
		}
		final float imageWidth = drawable.getIntrinsicWidth();
		final float imageHeight = drawable.getIntrinsicHeight();
		// Never above 1, so small images are not enlarged. Example: a 1000x800 view and a
		// 2000x1000 image give 0.5, showing 1000x500 moved down 150, and maxZoom 8.
		final float fit = Math.min(Math.min(width / imageWidth, height / imageHeight), 1F);
		baseMatrix.reset();
		baseMatrix.postScale(fit, fit);
		baseMatrix.postTranslate((width - imageWidth * fit) / 2F, (height - imageHeight * fit) / 2F);
		maxZoom = Math.max(1F, Math.max(imageWidth / width, imageHeight / height) * 4F);
		show();
	}

	private void show() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		setImageMatrix(displayMatrix);
	}

	float getScale() {
		suppMatrix.getValues(values);
		// Zoom and pan never skew, so the x scale of suppMatrix is the zoom.
		return values[Matrix.MSCALE_X];
	}

	float getMaxZoom() {
		return maxZoom;
	}

	/** Zooms about the point, within the range with room to go past it. */
	void zoomTo(float scale, float centerX, float centerY) {
		// The target is clamped to between 0.5 and twice maxZoom. Delta is relative, so at scale 2
		// a target of 3 scales by 1.5 about the point.
		final float target = Math.max(1F / OVERSHOOT, Math.min(scale, maxZoom * OVERSHOOT));
		final float delta = target / getScale();
		suppMatrix.postScale(delta, delta, centerX, centerY);
		keepInside();
		onScaleChanged(target);
	}

	/** Zooms about the view's centre, step by step over the duration. */
	void zoomTo(final float scale, final float durationMs) {
		final float from = getScale();
		final long start = SystemClock.uptimeMillis();
		handler.post(new Runnable() {
			@Override
			public void run() {
				// This is the fraction of the duration elapsed, capped at 1. After 100 of 200 ms
				// the scale is halfway from its starting value, and steps repeat every 10 ms until
				// the fraction reaches 1.
				final float done = Math.min(durationMs, SystemClock.uptimeMillis() - start) / Math.max(durationMs, 1F);
				zoomTo(from + (scale - from) * done, getWidth() / 2F, getHeight() / 2F);
				if (done < 1F) {
					handler.postDelayed(this, 10);
				}
			}
		});
	}

	/** Moves the zoomed image, but not past its edges. */
	void panBy(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
		keepInside();
	}

	/** Centres the image where it is smaller than the view, and keeps its edges at the view's. */
	private void keepInside() {
		final Drawable drawable = getDrawable();
		if (drawable != null) {
			// show is called first so displayMatrix holds the current zoom before the image bounds
			// are mapped into view coordinates.
			show();
			final RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			displayMatrix.mapRect(rect);
			suppMatrix.postTranslate(shift(rect.left, rect.right, getWidth()), shift(rect.top, rect.bottom, getHeight()));
		}
		show();
	}

	private static float shift(float start, float end, float size) {
		if (end - start < size) {
			// When the image is smaller than the view it is centred: 600 wide in 1000 with its
			// left at 100 shifts by 100. When it is larger, a gap at the start or end is pulled
			// back to the edge.
			return (size - (end - start)) / 2F - start;
		} else if (start > 0) {
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}
}
