// Stand-in for Google Analytics v3's GoogleAnalytics (not served by any registry here): the
// members this app calls.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;
	private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();
	private boolean appOptOut;

	/**
	 * The context is ignored in this stub, whereas the library keeps the application context for
	 * its service.
	 */
	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public synchronized Tracker getTracker(String trackingId) {
		Tracker tracker = trackers.get(trackingId);
		if (tracker == null) {
			tracker = new Tracker(trackingId, this);
			trackers.put(trackingId, tracker);
		}
		return tracker;
	}

	/** Sets the app-wide opt-out; while it is set, trackers keep no hits. */
	public void setAppOptOut(boolean optOut) {
		appOptOut = optOut;
	}

	/** Reads the app-wide opt-out. */
	public boolean getAppOptOut() {
		return appOptOut;
	}
}
