/*
 * Runs process-wide setup once. The synchronized method and the static flag let only the first
 * caller hand a context to NetworkUtil and start analytics.
 */
package com.mivorio.dev86290.app208700;

import android.app.Activity;

/**
 * Start-up work that runs once per process, from whichever screen starts first.
 */
final class AppStartup {
	private static boolean started = false;

	static synchronized void run(Activity activity) {
		if (started) {
			return;
		}
		started = true;
		NetworkUtil.keepContext(activity);
		// The application context is stored, not the activity, so the static field does not hold
		// on to a screen.
		AnalyticsInit.context = activity.getApplicationContext();
		AnalyticsInit.initialize();
	}
}
