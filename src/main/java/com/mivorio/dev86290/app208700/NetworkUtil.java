/*
 * Keeps one application context for the whole process and uses it to query connectivity. External
 * storage is checked through Environment and needs no context.
 */
package com.mivorio.dev86290.app208700;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

/**
 * Network and storage checks. The application context is kept by the first component that has
 * one (AppStartup, AudioService); until then the network is taken to be there, and a download that
 * fails reports its own error.
 */
final class NetworkUtil {
	private static Context context;

	/**
	 * Only the first call stores anything, and later calls are ignored. The application context
	 * outlives the component that passed it in, and the lock shared with isAvailable makes the
	 * stored field visible there.
	 */
	static synchronized void keepContext(Context any) {
		if (context == null) {
			context = any.getApplicationContext();
		}
	}

	@SuppressWarnings("deprecation")
	static synchronized boolean isAvailable() {
		if (context == null) {
			return true;
		}
		final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo active = (manager == null) ? null : manager.getActiveNetworkInfo();
		// Any connected network type counts here, unlike NetworkPrefs, which accepts only Wi-Fi.
		return active != null && active.isConnected();
	}

	static boolean isStorageAvailable() {
		// Only MEDIA_MOUNTED counts, so storage mounted read-only gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
