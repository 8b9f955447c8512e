package com.mivorio.dev86290.app208700;

import android.app.IntentService;
import android.content.Intent;

public class AudioCacheSaver extends IntentService {
	public AudioCacheSaver() {
		super("AudioCacheSaver");
	}

	@Override
	protected void onHandleIntent(Intent intent) { throw new UnsupportedOperationException("placeholder"); }
}
