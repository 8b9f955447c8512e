/*
 * Sends the analytics enabled or disabled event for a preference change, flushing queued hits
 * before an opt-out event goes out; reading EmptyConfigHolder.instance only forces that holder
 * class to initialize.
 */
package com.mivorio.dev86290.app208700;

import android.preference.Preference;

import com.google.analytics.tracking.android.GAServiceManager;

final class LegacyAnalyticsToggleListener implements Preference.OnPreferenceChangeListener {
	@Override
	public final boolean onPreferenceChange(Preference preference,
			Object newValue) {
		// An unchecked preference means opting out
		final boolean optOut = !(Boolean) newValue;

		if (optOut) {
			AnalyticsUtil.trackEvent("Analytics", "Disabled in Prefs", null);
			GAServiceManager.getInstance().dispatch();
		}

		@SuppressWarnings("unused")
		final EmptyConfig config = EmptyConfigHolder.instance;

		if (!optOut) {
			AnalyticsUtil.trackEvent("Analytics", "Enabled in Prefs", null);
		}

		return true;
	}
}
