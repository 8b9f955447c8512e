package com.mivorio.dev86290.app208700;

import android.webkit.WebChromeClient;

final class Website224231ChromeClient extends WebChromeClient {
	Website224231ChromeClient(Website224231 screen, byte unused) {
	}
}
