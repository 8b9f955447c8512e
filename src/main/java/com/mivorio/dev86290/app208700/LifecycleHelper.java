/*
 * Maps each Activity lifecycle callback onto AdFallbackManager's static hooks: onStart warms up
 * networks, onResume and onPause forward the activity, onDestroy releases the networks, and
 * prepare warms up fallbacks. setupLayout inserts a hidden slot view into a LinearLayout and hands
 * it to one shared AdFallbackManager instance to fill. onStop, onBackPressed and onRestart do
 * nothing, and run and runWhenReady call the runnable at once on the calling thread.
 */
package com.mivorio.dev86290.app208700;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Forwards the screens' lifecycle to the banner ads of AdFallbackManager, and gives each content
 * layout a banner slot.
 */
final class LifecycleHelper {
	/**
	 * One instance shared by every screen's setupLayout call; only it is used for filling slots,
	 * while the other hooks go through static methods.
	 */
	private static final AdFallbackManager adContainer = new AdFallbackManager();

	static void onCreate(Activity activity) {
		AdFallbackManager.onActivityCreate(activity);
	}

	/**
	 * Adds a banner slot to the layout, at its top or bottom, and lets AdFallbackManager fill it.
	 */
	static void setupLayout(Activity activity, LinearLayout layout, SlideDirection direction, boolean top) {
		// Every setupLayout call also forwards the activity's creation before the slot is made.
		onCreate(activity);
		if (layout != null) {
			// An empty slot takes no room until a banner replaces it.
			final View slot = new View(activity);
			slot.setVisibility(View.GONE);
			// Index 0 puts the slot above all existing children; getChildCount appends it below
			// them.
			layout.addView(slot, top ? 0 : layout.getChildCount());
			// Resetting first means each new slot starts from the beginning of the fallback order,
			// not from where an earlier slot stopped.
			adContainer.resetFallbackIndex();
			adContainer.showNextFallback(activity, slot);
		}
	}

	static void refreshLayout(Activity activity, LinearLayout layout) {
		if (layout != null) {
			layout.requestLayout();
		}
	}

	static void onStart(Activity activity) {
		AdFallbackManager.warmUpNetworks();
	}

	static void onResume(Activity activity) {
		AdFallbackManager.onActivityResume(activity);
	}

	static void onPause(Activity activity) {
		AdFallbackManager.onActivityPause(activity);
	}

	static void onStop(Activity activity) {
	}

	static void onDestroy(Activity activity) {
		AdFallbackManager.releaseNetworks();
	}

	static void onBackPressed(Activity activity) {
	}

	static void onRestart() {
	}

	static void prepare() {
		AdFallbackManager.warmUpFallbacks();
	}

	static void run(Activity activity, Runnable runnable) {
		runnable.run();
	}

	static void runWhenReady(Activity activity, Runnable runnable) {
		runnable.run();
	}
}
