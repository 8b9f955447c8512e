/*
 * The worker posts this to the loader's Handler after a fresh decode, so the callback runs on the
 * Handler's thread rather than the worker's; a request without a callback is dropped.
 */
package com.mivorio.dev86290.app208700;

import android.graphics.drawable.Drawable;

final class DeliverDrawableRunnable implements Runnable {
	final IconLoaderWorker worker;
	final IconRequest request;
	final Drawable drawable;

	DeliverDrawableRunnable(IconLoaderWorker worker, IconRequest request, Drawable drawable) {
		this.worker = worker;
		this.request = request;
		this.drawable = drawable;
	}

	@Override
	public final void run() {
		if (request.callback != null) {
			request.callback.onDrawableLoaded(drawable);
		}
	}
}
