package com.mivorio.dev86290.app208700;

import android.os.AsyncTask;

final class DeleteTask extends AsyncTask<String, Void, Boolean> {
	DeleteTask(DeleteCallback2 callback) {
	}

	@Override
	protected Boolean doInBackground(String... paths) { throw new UnsupportedOperationException("placeholder"); }
}
