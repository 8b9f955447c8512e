// Stand-in for Google Analytics v3's ExceptionReporter: reports an uncaught exception as a hit,
// then hands it on to the previous handler.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
	private final Tracker tracker;
	private final GAServiceManager serviceManager;
	private final Thread.UncaughtExceptionHandler previous;

	/**
	 * The context is ignored in this stub, whereas the library builds the exception description
	 * with a parser that uses it instead of toString().
	 */
	public ExceptionReporter(Tracker tracker, GAServiceManager serviceManager,
			Thread.UncaughtExceptionHandler previous, Context context) {
		this.tracker = tracker;
		this.serviceManager = serviceManager;
		this.previous = previous;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		Map<String, String> hit = new HashMap<String, String>();
		hit.put("&t", "exception");
		hit.put("&exd", throwable.toString());
		hit.put("&exf", "1");
		tracker.send(hit);
		serviceManager.dispatch();
		if (previous != null) {
			previous.uncaughtException(thread, throwable);
		}
	}
}
