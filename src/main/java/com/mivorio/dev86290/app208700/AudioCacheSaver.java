/*
 * An IntentService that, for each request on its worker thread, turns the parcelled map into JSON
 * and writes it in private mode over the named file. It then broadcasts the result as an action
 * suffix, together with the filename.
 */
package com.mivorio.dev86290.app208700;

import android.app.IntentService;
import android.content.Intent;

import org.json.JSONException;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the audio cache map to the app's private file named in the intent, and answers with
 * SAVED, CANCELLED (the service was stopped first) or ERROR.
 */
public class AudioCacheSaver extends IntentService {
	private volatile boolean cancelled;

	public AudioCacheSaver() {
		super("AudioCacheSaver");
	}

	@Override
	public void onDestroy() {
		cancelled = true;
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		final String filename = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FILENAME");
		final AudioCacheMap map = intent.getParcelableExtra("com.mivorio.dev86290.app208700.extra.AUDIO_CACHE");
		// ERROR is the default: a missing filename or map, or a failed write, leaves it in place.
		String result = "ERROR";
		// A stop before the request is handled skips the write entirely.
		if (cancelled) {
			result = "CANCELLED";
		} else if (filename != null && map != null) {
			try {
				// MODE_PRIVATE replaces the file's whole content rather than appending to it.
				final FileOutputStream out = openFileOutput(filename, MODE_PRIVATE);
				try {
					out.write(map.toJson().getBytes("UTF-8"));
				} finally {
					// Closed in finally, so a failure in toJson or write still releases the file;
					// the result then stays ERROR.
					out.close();
				}
				result = "SAVED";
			} catch (IOException | JSONException e) {
				e.printStackTrace();
			}
		}
		final Intent broadcast = new Intent("com.mivorio.dev86290.app208700.AudioCacheSaver.broadcast." + result);
		broadcast.addCategory(Intent.CATEGORY_DEFAULT);
		broadcast.putExtra("com.mivorio.dev86290.app208700.extra.FILENAME", filename);
		sendBroadcast(broadcast);
	}
}
