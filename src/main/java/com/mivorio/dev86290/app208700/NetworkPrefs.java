/*
 * Reports whether the active network is a connected Wi-Fi link, using the deprecated NetworkInfo
 * API.
 */
package com.mivorio.dev86290.app208700;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Which network the app listens over; the live stream's delays and retries depend on it.
 */
final class NetworkPrefs {

	@SuppressWarnings("deprecation")
	static boolean isWifiConnected(Context context) {
		final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network gives false, as do mobile data and a
		// Wi-Fi link that is still connecting.
		final NetworkInfo active = (manager == null) ? null : manager.getActiveNetworkInfo();
		return active != null && active.isConnected() && active.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
