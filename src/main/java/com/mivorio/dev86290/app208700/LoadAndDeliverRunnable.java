/*
 * Posted for cache hits. The drawable is fetched from the cache only when this runs on the
 * Handler's thread, so an entry gone by then yields no callback.
 */
package com.mivorio.dev86290.app208700;

import android.graphics.drawable.Drawable;

final class LoadAndDeliverRunnable implements Runnable {
	final IconLoaderWorker worker;
	final IconRequest request;

	LoadAndDeliverRunnable(IconLoaderWorker worker, IconRequest request) {
		this.worker = worker;
		this.request = request;
	}

	@Override
	public final void run() {
		if (request.callback != null) {
			final Drawable cachedDrawable = worker.loader.cache
					.get(request.resId);
			if (cachedDrawable != null) {
				request.callback.onDrawableLoaded(cachedDrawable);
			}
		}
	}
}
