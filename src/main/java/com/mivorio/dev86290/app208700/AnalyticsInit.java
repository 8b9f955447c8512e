/*
 * Starts AnalyticsManager with the context AppStartup stores first; with no context set,
 * initialize does nothing.
 */
package com.mivorio.dev86290.app208700;

import android.content.Context;

/**
 * Initialises analytics with the application context that AppStartup keeps here.
 */
final class AnalyticsInit {
	static Context context;

	static void initialize() {
		if (context != null) {
			AnalyticsManager.getInstance().initialize(context);
		}
	}
}
