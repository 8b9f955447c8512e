/*
 * Static wrappers that the screens call. Each forwards to the AnalyticsManager singleton, or to
 * GAServiceManager for dispatching queued hits. No state is kept here.
 */
package com.mivorio.dev86290.app208700;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.GAServiceManager;

/**
 * The screens' analytics calls, forwarded to AnalyticsManager.
 */
final class AnalyticsHelper {

	static void startSession(Activity activity) {
		AnalyticsManager.getInstance().initialize(activity);
	}

	static void logPage(Activity activity, String page) {
		// The activity is not used; only the page name is sent.
		AnalyticsManager.getInstance().sendScreen(page);
	}

	/**
	 * Ends the screen's session by dispatching the hits it queued.
	 */
	static void stopSession(Activity activity) {
		// Nothing is dispatched while AnalyticsManager reports analytics disabled.
		if (isAvailable()) {
			GAServiceManager.getInstance().dispatch();
		}
	}

	static void trackEvent(String category, String action, String label) {
		AnalyticsManager.getInstance().sendEvent(category, action, label, null);
	}

	static void trackNavigation(Activity activity, boolean external) {
		// Example: a navigation from a class named MainActivity sends category Navigation, action
		// MainActivity and label external or internal.
		trackEvent("Navigation", activity.getClass().getSimpleName(), external ? "external" : "internal");
	}

	static boolean isAnalyticsEnabled(Context context) {
		// A preference that was never set counts as enabled.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("analytics", true);
	}

	static boolean isAvailable() {
		return !AnalyticsManager.isDisabled();
	}
}
