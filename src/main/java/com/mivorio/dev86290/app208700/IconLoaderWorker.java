/*
 * Drains IconLoader's queue front to back. Each request is served from the cache when possible;
 * otherwise the worker decodes entry resId of the icon TypedArray, caches it, and posts delivery
 * to the loader's Handler.
 */
package com.mivorio.dev86290.app208700;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

final class IconLoaderWorker implements Runnable {
	final IconLoader loader;

	IconLoaderWorker(IconLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		synchronized (this) {
			while (loader.queue.size() > 0) {
				final IconRequest request = loader.queue.remove(0);

				if (request == null) {
					continue;
				}

				{
					// Both checks are needed because a cache such as LruDrawableCache can report
					// contains and still return null from get once its Context is gone.
					if (loader.cache.contains(request.resId)
							&& (loader.cache.get(request.resId) != null)) {
						loader.handler.post(new LoadAndDeliverRunnable(this, request));
						continue;
					}

					final Context context = (loader.contextRef != null) ? loader.contextRef
							.get() : null;

					TypedArray icons = (loader.iconsRef != null) ? loader.iconsRef
							.get() : null;
					if ((icons == null) && (context != null)) {
						loader.reloadIcons(context.getResources());
						icons = (loader.iconsRef != null) ? loader.iconsRef
								.get() : null;
					}

					// resId is an index into the TypedArray, so with 40 icons, index 39 is loaded
					// and 40 is skipped. A request is also skipped when the context or the array
					// is gone, and no callback fires for any skipped request.
					if ((context == null) || (icons == null) || (request == null)
							|| (request.resId < 0)
							|| (request.resId >= 0x00ffffff)
							|| (request.resId >= icons.length())) {
						continue;
					}

					try {
						final Drawable drawable = icons.getDrawable(request.resId);

						if (drawable != null) {
							loader.cache.put(request.resId, drawable);

							loader.handler.post(new DeliverDrawableRunnable(this, request, drawable));
						}
					} catch (final Resources.NotFoundException ex) {
						continue;
					}
				}
			}
		}
	}
}
