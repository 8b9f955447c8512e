/*
 * Runnable that starts an animation on a weakly held view. It does nothing when the view has been
 * collected or the animation is null, and it skips GONE views while still animating INVISIBLE
 * ones.
 */
package com.mivorio.dev86290.app208700;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class ViewAnimationStarter implements Runnable {
	private final Animation animation;
	private final WeakReference<View> viewRef;

	public ViewAnimationStarter(View view, Animation animation) {
		this.viewRef = new WeakReference<View>(view);
		this.animation = animation;
	}

	@Override
	public final void run() {
		final View view = viewRef.get();
		final Animation a = animation;

		if ((view == null) || (a == null)) {
			return;
		}

		if (view.getVisibility() != View.GONE) {
			view.startAnimation(a);
		}
	}
}
