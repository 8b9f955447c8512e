package com.mivorio.dev86290.app208700;

import android.webkit.WebViewClient;

final class Website99384ViewClient extends WebViewClient {
	Website99384ViewClient(Website99384 screen, byte unused) {
	}
}
