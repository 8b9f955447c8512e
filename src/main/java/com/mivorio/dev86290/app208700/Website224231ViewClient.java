package com.mivorio.dev86290.app208700;

import android.webkit.WebViewClient;

final class Website224231ViewClient extends WebViewClient {
	Website224231ViewClient(Website224231 screen, byte unused) {
	}
}
