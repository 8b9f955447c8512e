/*
 * An IntentService that handles one request at a time on its worker thread and reports the outcome
 * as a broadcast whose action ends in the result name. read collects the file's bytes, fromJson
 * builds the map, and onHandleIntent picks the result. The cancelled flag set in onDestroy takes
 * precedence over a successful read.
 */
package com.mivorio.dev86290.app208700;

import android.app.IntentService;
import android.content.Intent;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the audio cache map from the app's private file named in the intent, and answers with
 * LOADED (the map in extra.AUDIO_CACHE; an empty one while there is no file yet), CANCELLED (the
 * service was stopped first) or ERROR.
 */
public class AudioCacheLoader extends IntentService {
	private volatile boolean cancelled;

	public AudioCacheLoader() {
		super("AudioCacheLoader");
	}

	@Override
	public void onDestroy() {
		cancelled = true;
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		final String filename = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FILENAME");
		AudioCacheMap map = null;
		try {
			// A missing file is not an error: it yields an empty map, so the first run reports
			// LOADED.
			map = AudioCacheMap.fromJson(read(filename));
		} catch (FileNotFoundException e) {
			map = new AudioCacheMap();
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		}
		// Cancellation is checked first, so a map read after onDestroy is reported CANCELLED,
		// though it is still attached below.
		final String result = cancelled ? "CANCELLED" : (map != null) ? "LOADED" : "ERROR";
		// Example: a parse failure sends the action ending in broadcast.ERROR, carrying the
		// filename but no map.
		final Intent broadcast = new Intent("com.mivorio.dev86290.app208700.AudioCacheLoader.broadcast." + result);
		broadcast.addCategory(Intent.CATEGORY_DEFAULT);
		broadcast.putExtra("com.mivorio.dev86290.app208700.extra.FILENAME", filename);
		if (map != null) {
			broadcast.putExtra("com.mivorio.dev86290.app208700.extra.AUDIO_CACHE", map);
		}
		sendBroadcast(broadcast);
	}

	private String read(String filename) throws IOException {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final InputStream in = openFileInput(filename);
		try {
			final byte[] buffer = new byte[8192];
			// The file is read in 8 KB chunks until end of stream. The text is decoded as UTF-8
			// only at the end, so a character split across chunks stays whole.
			for (int n; (n = in.read(buffer)) != -1; ) {
				bytes.write(buffer, 0, n);
			}
		} finally {
			// Closed in finally, so a failed read still releases the file.
			in.close();
		}
		return bytes.toString("UTF-8");
	}
}
