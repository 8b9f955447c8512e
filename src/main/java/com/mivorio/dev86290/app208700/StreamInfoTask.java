package com.mivorio.dev86290.app208700;

import android.os.AsyncTask;

final class StreamInfoTask extends AsyncTask<String, Void, ResolveResult> implements TrackInfoTask {
	StreamInfoTask(ResultListener listener) {
	}

	@Override
	protected ResolveResult doInBackground(String... urls) { throw new UnsupportedOperationException("placeholder"); }
}
