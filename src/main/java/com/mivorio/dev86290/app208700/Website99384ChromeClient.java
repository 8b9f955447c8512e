package com.mivorio.dev86290.app208700;

import android.webkit.WebChromeClient;

final class Website99384ChromeClient extends WebChromeClient {
	Website99384ChromeClient(Website99384 screen, byte unused) {
	}
}
