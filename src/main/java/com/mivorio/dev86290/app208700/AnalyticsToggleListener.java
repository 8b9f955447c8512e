/*
 * Records the user's analytics choice as an event and applies it through
 * AnalyticsManager.setOptOut.
 */
package com.mivorio.dev86290.app208700;

import android.preference.Preference;

import com.google.analytics.tracking.android.GAServiceManager;

final class AnalyticsToggleListener implements Preference.OnPreferenceChangeListener {
	@Override
	public final boolean onPreferenceChange(Preference preference,
			Object newValue) {
		// An unchecked preference means opting out
		final boolean optOut = !(Boolean) newValue;

		// On opt-out, the event is sent and dispatched before the opt-out applies; on opt-in, it
		// is sent after, so both events go out while tracking is allowed.
		if (optOut) {
			AnalyticsUtil.trackEvent("Analytics", "Disabled in Prefs", null);
			GAServiceManager.getInstance().dispatch();
		}

		AnalyticsManager.getInstance().setOptOut(optOut);

		if (!optOut) {
			AnalyticsUtil.trackEvent("Analytics", "Enabled in Prefs", null);
		}

		return true;
	}
}
