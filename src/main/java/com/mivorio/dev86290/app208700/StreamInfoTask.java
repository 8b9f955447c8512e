/*
 * Fetches and parses the status page in doInBackground, then hands the result to the listener on
 * the UI thread. A network or URL error gives failed(), and a short or non-numeric line gives
 * empty().
 */
package com.mivorio.dev86290.app208700;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.URL;

/**
 * Reads the status line of the Shoutcast v1 server behind a stream URL, from /7.html on the same
 * server: CURRENTLISTENERS,STATUS,PEAK,MAX,UNIQUE,BITRATE,SONGTITLE.
 */
final class StreamInfoTask extends AsyncTask<String, Void, ResolveResult> implements TrackInfoTask {
	private final ResultListener listener;

	StreamInfoTask(ResultListener listener) {
		this.listener = listener;
	}

	@Override
	protected ResolveResult doInBackground(String... urls) {
		final String body;
		try {
			body = new String(HttpDownloader.fetch(new URL(new URL(urls[0]), "/7.html").toString()), "UTF-8");
		} catch (IOException e) {
			return ResolveResult.failed();
		}
		// Tags are stripped and the split stops at 7 fields, so a song title with commas stays
		// whole: "5,1,9,50,4,128,A, B" gives the title "A, B".
		final String[] fields = body.replaceAll("<[^>]*>", "").trim().split(",", 7);
		if (fields.length < 7) {
			return ResolveResult.empty();
		}
		try {
			return new ResolveResult(urls[0], fields[6].trim(), Integer.parseInt(fields[0].trim()),
					Integer.parseInt(fields[1].trim()), Integer.parseInt(fields[2].trim()),
					Integer.parseInt(fields[3].trim()), Integer.parseInt(fields[4].trim()),
					Integer.parseInt(fields[5].trim()));
		} catch (NumberFormatException e) {
			return ResolveResult.empty();
		}
	}

	@Override
	protected void onPostExecute(ResolveResult result) {
		listener.onResult(result);
	}
}
