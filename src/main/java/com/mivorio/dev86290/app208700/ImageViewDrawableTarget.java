/*
 * Sets a loaded drawable on an ImageView only while the view's tag is still the Integer tagId. The
 * view is held softly, so a pending delivery does not keep it alive.
 */
package com.mivorio.dev86290.app208700;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class ImageViewDrawableTarget implements DrawableCallback {
	private final int tagId;
	private final SoftReference<ImageView> viewRef;

	public ImageViewDrawableTarget(ImageView view, int tagId) {
		this.viewRef = new SoftReference<ImageView>(view);
		this.tagId = tagId;
	}

	@Override
	public final void onDrawableLoaded(Drawable drawable) {
		final ImageView view = viewRef.get();
		if (view != null) {
			final Object tagObj = view.getTag();

			// Only apply the drawable if the view was not reused for another item
			if ((tagObj != null) && (tagObj instanceof Integer)
					&& (((Integer) tagObj).intValue() == tagId)) {
				// Clearing the tag makes a second delivery for the same id, such as tag 7, do
				// nothing.
				view.setTag(null);
				view.setImageDrawable(drawable);
			}
		}
	}
}
