/*
 * Reads media tags from an asset descriptor on AsyncTask's background thread and hands the
 * resulting MetadataResult to a RemoteResolveListener on the main thread. Cancelling clears the
 * listener, and onPostExecute delivers only when the task was not cancelled and a listener
 * remains.
 */
package com.mivorio.dev86290.app208700;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

public final class MetadataLoaderTask extends AsyncTask<AssetFileDescriptor, Integer, MetadataResult>
		implements MetadataListener {
	private RemoteResolveListener listener;

	public MetadataLoaderTask(RemoteResolveListener listener) {
		this.listener = listener;
	}

	/**
	 * At least one descriptor must be passed, and only the first is read; a null first descriptor,
	 * or an exception from the retriever, yields MetadataResult.empty().
	 */
	private static MetadataResult extractMetadata(AssetFileDescriptor... descriptors) {
		if (descriptors[0] != null) {
			final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				final AssetFileDescriptor afd = descriptors[0];
				retriever.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());

				// Artist falls back to album artist when the artist tag is missing; the other tags
				// are passed on as extracted, possibly null.
				return (new MetadataBuilder()).title(
						retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE))
						.artist((retriever.extractMetadata(
								MediaMetadataRetriever.METADATA_KEY_ARTIST) != null)
								? retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)
								: retriever.extractMetadata(
										MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST))
						.album(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM))
						.year(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR))
						.duration(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
						.genre(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE)).build();
			} catch (final IllegalArgumentException e) {
				e.printStackTrace();
			} catch (final RuntimeException e) {
				e.printStackTrace();
			} finally {
				// Release runs in finally, so it also happens after a successful return.
				// release declares IOException on current SDKs; nothing is left to do if it fails.
				try {
					retriever.release();
				} catch (final java.io.IOException e) {
					e.printStackTrace();
				}
			}
		}

		return MetadataResult.empty();
	}

	@Override
	protected final MetadataResult doInBackground(AssetFileDescriptor... params) {
		return MetadataLoaderTask.extractMetadata(params);
	}

	@Override
	protected final void onCancelled() {
		// Dropping the listener here, on top of the isCancelled check, means a cancelled task no
		// longer references it.
		listener = null;
	}

	@Override
	protected final void onPostExecute(MetadataResult metadataResult) {
		if (!isCancelled() && (listener != null)) {
			listener.onResolved(metadataResult);
		}
	}
}
