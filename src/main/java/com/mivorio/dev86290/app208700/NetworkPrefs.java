package com.mivorio.dev86290.app208700;

import android.content.Context;

final class NetworkPrefs {
	static boolean isWifiConnected(Context context) { throw new UnsupportedOperationException("placeholder"); }
}
