// Stand-in for Google Analytics v3's GAServiceManager: holds the queued hits; dispatch() sends them,
// which here drops them, as there is no analytics server.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GAServiceManager {
	private static final GAServiceManager instance = new GAServiceManager();
	private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
	private int dispatchPeriod;

	public static GAServiceManager getInstance() {
		return instance;
	}

	public void setLocalDispatchPeriod(int seconds) {
		// This stub only stores the period, whereas the library also dispatches queued hits on it;
		// here hits stay until dispatch().
		dispatchPeriod = seconds;
	}

	synchronized void queue(Map<String, String> hit) {
		hits.add(hit);
	}

	/** Dispatches the queued hits. */
	public synchronized void dispatch() {
		hits.clear();
	}
}
