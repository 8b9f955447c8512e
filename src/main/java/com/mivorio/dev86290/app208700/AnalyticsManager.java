/*
 * Wraps a Google Analytics tracker behind the static disabled and trackingEnabled switches.
 * initialize builds the tracker, and the send methods forward screens and events only while a
 * tracker exists and the switches allow. The first initialize that produces a tracker also syncs
 * AnalyticsUtil with the stored opt-out, sets local dispatch to 300 seconds and installs a crash
 * reporter.
 */
package com.mivorio.dev86290.app208700;

import android.content.Context;

import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public final class AnalyticsManager {
	private static boolean disabled = true;

	private static boolean trackingEnabled = false;
	private Context context;
	private GoogleAnalytics googleAnalytics;

	private Tracker tracker;

	AnalyticsManager() {

	}

	public static AnalyticsManager getInstance() {
		return AnalyticsHolder.instance;
	}

	public static boolean isDisabled() {
		return disabled;
	}

	public final void initialize(Context context) {
		// This is read before context is assigned, so the one-time setup below runs only on a call
		// made while no context was stored, and only if a tracker exists by then.
		final boolean needsInit = (this.context == null);

		if ((context != null) && AnalyticsManager.trackingEnabled) {
			this.context = context.getApplicationContext();

			googleAnalytics = GoogleAnalytics.getInstance(context);

			tracker = googleAnalytics.getTracker(
					"UA-XXXXXXXX-X");

			// Setting "&aip" to 1 asks Google Analytics to anonymize the sender's IP on every hit
			// from this tracker.
			tracker.set("&aip", "1");

			tracker.set("&av", "4.5.1");
		}

		if (needsInit && (tracker != null)) {
			final boolean analyticsOptOut = GoogleAnalytics.getInstance(this.context).getAppOptOut();

			AnalyticsUtil.setAnalyticsEnabled(this.context, !analyticsOptOut);

			GAServiceManager.getInstance().setLocalDispatchPeriod(300);
			// The reporter receives the previous default handler, so a crash is reported and then
			// still reaches that handler.
			final Thread.UncaughtExceptionHandler myHandler = new ExceptionReporter(
					tracker, GAServiceManager.getInstance(),
					Thread.getDefaultUncaughtExceptionHandler(), this.context);
			Thread.setDefaultUncaughtExceptionHandler(myHandler);
		}
	}

	public final void sendScreen(String screenName) {
		if (AnalyticsManager.disabled) {
			return;
		}

		sendScreenView(screenName);
	}

	public final void sendEvent(String category, String action, String label,
			Long value) {
		if ((tracker != null) && AnalyticsManager.trackingEnabled) {
			if (label == null) {
				// Only a null label falls back to the package name string; an empty label is sent
				// as it is.
				label = "com.mivorio.dev86290.app208700";
			}

			tracker.send(MapBuilder.createEvent(category, action, label, value).build());
		}
	}

	public final void setOptOut(boolean disabled) {

		if (googleAnalytics != null) {
			googleAnalytics.setAppOptOut(disabled);
		}
	}

	public final void sendScreenView(String screenName) {
		if ((tracker != null) && AnalyticsManager.trackingEnabled
				&& !AnalyticsManager.disabled) {
			tracker.set("&cd", screenName);
			tracker.send(MapBuilder.createAppView().build());
		}
	}

	public final void sendEmptyEvent() {
		if (AnalyticsManager.disabled) {
			return;
		}

		sendEvent("", "", "", 0L);
	}

}
