/*
 * Opens the URL with MediaMetadataRetriever in doInBackground and passes the RemoteTrack it reads
 * to the listener on the UI thread. A URL the retriever cannot open gives RemoteTrack.empty().
 */
package com.mivorio.dev86290.app208700;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.HashMap;

/**
 * Reads a remote track's tags with MediaMetadataRetriever; the twin of MetadataLoaderTask for a
 * URL.
 */
final class UriMetadataLoaderTask extends AsyncTask<String, Void, RemoteTrack> implements TrackInfoTask {
	private final RemoteResolveListener listener;

	UriMetadataLoaderTask(RemoteResolveListener listener) {
		this.listener = listener;
	}

	@Override
	protected RemoteTrack doInBackground(String... urls) {
		final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			// The empty header map sends no extra request headers.
			retriever.setDataSource(urls[0], new HashMap<String, String>());
			final String artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
			return new RemoteTrack(urls[0],
					(artist != null) ? artist : retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST),
					retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM),
					retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR));
		} catch (RuntimeException e) {
			return RemoteTrack.empty();
		} finally {
			// Runs on every path; release() is declared to throw IOException, which is only logged
			// and does not change the result.
			try {
				retriever.release();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPostExecute(RemoteTrack track) {
		listener.onResolved(track);
	}
}
