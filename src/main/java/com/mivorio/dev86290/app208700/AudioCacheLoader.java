package com.mivorio.dev86290.app208700;

import android.app.IntentService;
import android.content.Intent;

public class AudioCacheLoader extends IntentService {
	public AudioCacheLoader() {
		super("AudioCacheLoader");
	}

	@Override
	protected void onHandleIntent(Intent intent) { throw new UnsupportedOperationException("placeholder"); }
}
