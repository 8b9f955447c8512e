package com.mivorio.dev86290.app208700;

import android.content.Context;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

public class PodcastPreferences extends SherlockPreferenceActivity {
	static PlaybackMode getPlaybackMode(Context context) { throw new UnsupportedOperationException("placeholder"); }
}
