// Stand-in for Google Analytics v3's Tracker: keeps its parameters and the hits it is sent in
// memory until GAServiceManager dispatches them. No network.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
	private final Map<String, String> params = new HashMap<String, String>();
	private final GoogleAnalytics analytics;

	Tracker(String trackingId, GoogleAnalytics analytics) {
		this.analytics = analytics;
		params.put("&tid", trackingId);
	}

	public void set(String key, String value) {
		params.put(key, value);
	}

	public void send(Map<String, String> hit) {
		if (analytics.getAppOptOut()) {
			return;
		}
		Map<String, String> merged = new HashMap<String, String>(params);
		merged.putAll(hit);
		GAServiceManager.getInstance().queue(merged);
	}
}
