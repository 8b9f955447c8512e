/*
 * Adapts a Picasso LruCache of Bitmaps to DrawableCache. Ids become decimal string keys, so 42
 * becomes "42". get wraps the stored bitmap in a new BitmapDrawable using the current Resources of
 * a weakly held Context.
 */
package com.mivorio.dev86290.app208700;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.LruCache;

import java.lang.ref.WeakReference;

public final class LruDrawableCache implements DrawableCache {
	private final LruCache lruCache;

	private WeakReference<Context> contextRef;

	public LruDrawableCache(Context context) {
		this.contextRef = null;
		this.lruCache = new LruCache(context);
		contextRef = new WeakReference<Context>(context);
	}

	@Override
	public final Drawable get(int resId) {
		final Bitmap bitmap = (Bitmap) lruCache.get(Integer.toString(resId));
		Resources resources = null;

		final Context context = (contextRef != null) ? contextRef.get() : null;
		if (context != null) {
			resources = context.getResources();
		}

		// Returns null on a miss, and also when the Context has been collected even if the bitmap
		// is cached.
		return((bitmap != null) && (resources != null)) ? new BitmapDrawable(resources, bitmap) : null;
	}

	@Override
	public final void put(int resId, Drawable drawable) {
		Bitmap value = null;

		if (drawable instanceof BitmapDrawable) {
			value = ((BitmapDrawable) drawable).getBitmap();
		} else {
			// Render other drawables into a bitmap of at least 1x1 pixels
			final int width = drawable.getIntrinsicWidth() <= 0 ? 1 : drawable
					.getIntrinsicWidth();
			final int height = drawable.getIntrinsicHeight() <= 0 ? 1
					: drawable.getIntrinsicHeight();
			// A drawable reporting no intrinsic size, such as -1, is drawn into a 1x1 bitmap; one
			// reporting 48 by 32 gets a 48x32 bitmap.
			value = Bitmap
					.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(value);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}

		if (value != null) {
			lruCache.set(Integer.toString(resId), value);
		}
	}

	@Override
	public final boolean contains(int resId) {
		// Presence is checked through a cache lookup, so contains can be true while get returns
		// null because the Context is gone.
		return lruCache.get(Integer.toString(resId)) != null;
	}
}
