/*
 * Shared state for loading icons off the main thread: a request queue, a DrawableCache, a
 * TypedArray of icons from R.array.activity_000_icons, and a Handler bound to the constructing
 * thread that delivers results. IconLoaderWorker drains the queue on the thread built here. The
 * constructor creates that thread but does not start it.
 */
package com.mivorio.dev86290.app208700;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class IconLoader {
	final Handler handler;
	final ArrayList<IconRequest> queue;
	final IconLoaderWorker worker;
	final DrawableCache cache;

	WeakReference<Context> contextRef;
	WeakReference<TypedArray> iconsRef;

	private int iconArrayId;
	Thread thread;

	IconLoader(DrawableCache cache, Context context) {
		this.handler = new Handler();
		this.worker = new IconLoaderWorker(this);
		this.contextRef = null;
		this.iconsRef = null;
		this.iconArrayId = 0;
		this.cache = cache;
		this.thread = new Thread(worker);
		this.queue = new ArrayList<IconRequest>();
		iconArrayId = R.array.activity_000_icons;
		// The Context and the TypedArray are held weakly; when the array is collected, the worker
		// calls reloadIcons to obtain it again.
		contextRef = new WeakReference<Context>(context);
		final Resources r = context.getResources();

		if (r != null) {
			iconsRef = new WeakReference<TypedArray>(r.obtainTypedArray(iconArrayId));
		}
	}

	public final void recycleIcons() {
		if (iconsRef != null) {
			final TypedArray icons = iconsRef.get();

			if (icons != null) {
				icons.recycle();
			}
		}
	}

	public final void reloadIcons(Resources resources) {
		recycleIcons();
		if (resources != null) {
			iconsRef = new WeakReference<TypedArray>(resources.obtainTypedArray(iconArrayId));
		}
	}
}
