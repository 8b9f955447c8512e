/*
 * Drawable store keyed by an int id, with lookup, insert and presence check.
 */
package com.mivorio.dev86290.app208700;

import android.graphics.drawable.Drawable;

public interface DrawableCache {
	public abstract Drawable get(int resId);

	public abstract void put(int resId, Drawable drawable);

	public abstract boolean contains(int resId);
}
