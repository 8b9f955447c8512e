/*
 * Receives the drawable that an icon request produced.
 */
package com.mivorio.dev86290.app208700;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
	public abstract void onDrawableLoaded(Drawable drawable);
}
