/*
 * Creates the single AnalyticsManager when this holder class is first initialized; getInstance
 * returns it.
 */
package com.mivorio.dev86290.app208700;

final class AnalyticsHolder {
	public static final AnalyticsManager instance = new AnalyticsManager();
}
