package com.mivorio.dev86290.app208700;

import android.webkit.DownloadListener;

final class Website224232DownloadHandler implements DownloadListener {
	Website224232DownloadHandler(Website224232 screen) {
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) { throw new UnsupportedOperationException("placeholder"); }
}
