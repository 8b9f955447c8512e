/*
 * Sets its view to GONE when the animation ends, so the view stops taking layout space; start and
 * repeat are ignored.
 */
package com.mivorio.dev86290.app208700;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the banner once it has slid out of view.
 */
final class AnimationEndListener implements Animation.AnimationListener {
	private final View view;

	AnimationEndListener(View view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
