package com.mivorio.dev86290.app208700;

import android.webkit.DownloadListener;

final class Website224231DownloadHandler implements DownloadListener {
	Website224231DownloadHandler(Website224231 screen) {
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) { throw new UnsupportedOperationException("placeholder"); }
}
