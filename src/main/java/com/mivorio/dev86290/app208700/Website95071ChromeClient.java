package com.mivorio.dev86290.app208700;

import android.webkit.WebChromeClient;

final class Website95071ChromeClient extends WebChromeClient {
	Website95071ChromeClient(Website95071 screen, byte unused) {
	}
}
