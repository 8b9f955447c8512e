/*
 * A preference screen inflated from R.xml.preferences, with an AnalyticsToggleListener watching
 * the "analytics" preference. getPlaybackMode reads the "playback_mode" string from the default
 * shared preferences and turns it into a PlaybackMode.
 */
package com.mivorio.dev86290.app208700;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

/**
 * The podcast's preferences: how episodes are played (streamed, or downloaded first) and whether
 * anonymous usage statistics are sent.
 */
public class PodcastPreferences extends SherlockPreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		// The listener is attached after inflation because findPreference only finds preferences
		// that have already been added.
		findPreference("analytics").setOnPreferenceChangeListener(new AnalyticsToggleListener());
	}

	static PlaybackMode getPlaybackMode(Context context) {
		// A missing value defaults to STREAM; a stored value must be the name of a PlaybackMode
		// constant, since valueOf throws for any other.
		return PlaybackMode.valueOf(PreferenceManager.getDefaultSharedPreferences(context)
				.getString("playback_mode", PlaybackMode.STREAM.name()));
	}
}
