/*
 * Static wrappers for analytics work outside the screens: the on/off preference, and screens and
 * events forwarded to AnalyticsManager.
 */
package com.mivorio.dev86290.app208700;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Analytics calls made outside the screens, forwarded to AnalyticsManager.
 */
final class AnalyticsUtil {

	/**
	 * Keeps the analytics preference in step with Google Analytics' opt-out.
	 */
	static void setAnalyticsEnabled(Context context, boolean enabled) {
		// commit writes synchronously. The key is the one AnalyticsHelper.isAnalyticsEnabled
		// reads.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("analytics", enabled).commit();
	}

	static void trackActivity(String activityId) {
		AnalyticsManager.getInstance().sendScreen(activityId);
	}

	static void trackEvent(String category, String action, String label) {
		AnalyticsManager.getInstance().sendEvent(category, action, label, null);
	}
}
