package com.mivorio.dev86290.app208700;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.IOException;

final class PlaylistStore {
	volatile TaskState state;
	long timestamp;

	PlaylistStore() {
	}

	PlaylistStore(Playlist playlist) {
	}

	void load(Context context, String filename) throws IOException { throw new UnsupportedOperationException("placeholder"); }
	boolean isCancelled() { throw new UnsupportedOperationException("placeholder"); }
	void write(DataOutputStream out) throws IOException { throw new UnsupportedOperationException("placeholder"); }
}
