package com.mivorio.dev86290.app208700;

import android.os.AsyncTask;

final class UriMetadataLoaderTask extends AsyncTask<String, Void, RemoteTrack> implements TrackInfoTask {
	UriMetadataLoaderTask(RemoteResolveListener listener) {
	}

	@Override
	protected RemoteTrack doInBackground(String... urls) { throw new UnsupportedOperationException("placeholder"); }
}
