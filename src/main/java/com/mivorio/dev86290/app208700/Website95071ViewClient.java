package com.mivorio.dev86290.app208700;

import android.webkit.WebViewClient;

final class Website95071ViewClient extends WebViewClient {
	Website95071ViewClient(Website95071 screen, byte unused) {
	}
}
