package com.mivorio.dev86290.app208700;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTouchBase extends ImageView {
	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void initView() { throw new UnsupportedOperationException("placeholder"); }
	protected void onScaleChanged(float scale) { throw new UnsupportedOperationException("placeholder"); }
	float getScale() { throw new UnsupportedOperationException("placeholder"); }
	float getMaxZoom() { throw new UnsupportedOperationException("placeholder"); }
	void zoomTo(float scale, float durationMs) { throw new UnsupportedOperationException("placeholder"); }
}
