/*
 * Preference listener that writes the checkbox state straight to the Google Analytics app-level
 * opt-out, where checked means tracking is allowed.
 */
package com.mivorio.dev86290.app208700;

import android.preference.Preference;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.google.analytics.tracking.android.GoogleAnalytics;

final class AnalyticsOptOutListener implements Preference.OnPreferenceChangeListener {
	final SherlockPreferenceActivity activity;

	AnalyticsOptOutListener(SherlockPreferenceActivity activity) {
		this.activity = activity;
	}

	/**
	 * newValue must be a non-null Boolean; anything else fails before the opt-out changes.
	 */
	@Override
	public final boolean onPreferenceChange(Preference preference,
			Object newValue) {
		// An unchecked preference means opting out
		final boolean optOut = !(Boolean) newValue;
		final GoogleAnalytics analytics = GoogleAnalytics
				.getInstance(activity);
		analytics.setAppOptOut(optOut);

		// Returning true lets the preference store the new value.
		return true;
	}
}
