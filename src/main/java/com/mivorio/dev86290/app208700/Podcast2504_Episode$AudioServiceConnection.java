package com.mivorio.dev86290.app208700;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Podcast2504_Episode$AudioServiceConnection implements ServiceConnection {
	Podcast2504_Episode$AudioServiceConnection(Podcast2504_Episode episode) {
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) { throw new UnsupportedOperationException("placeholder"); }

	@Override
	public void onServiceDisconnected(ComponentName name) { throw new UnsupportedOperationException("placeholder"); }
}
