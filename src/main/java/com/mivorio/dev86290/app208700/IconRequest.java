/*
 * resId indexes the loader's icon array; callback receives the result.
 */
package com.mivorio.dev86290.app208700;

final class IconRequest {
	public DrawableCallback callback;
	public int resId;
	final IconLoader loader;

	IconRequest(IconLoader loader) {
		this.loader = loader;
	}
}
