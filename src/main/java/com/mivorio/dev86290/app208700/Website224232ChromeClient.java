package com.mivorio.dev86290.app208700;

import android.webkit.WebChromeClient;

final class Website224232ChromeClient extends WebChromeClient {
	Website224232ChromeClient(Website224232 screen, byte unused) {
	}
}
