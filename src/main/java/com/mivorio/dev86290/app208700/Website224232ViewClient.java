package com.mivorio.dev86290.app208700;

import android.webkit.WebViewClient;

final class Website224232ViewClient extends WebViewClient {
	Website224232ViewClient(Website224232 screen, byte unused) {
	}
}
