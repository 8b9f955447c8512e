package com.mivorio.dev86290.app208700;

import android.webkit.DownloadListener;

final class Website99384DownloadHandler implements DownloadListener {
	Website99384DownloadHandler(Website99384 screen) {
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) { throw new UnsupportedOperationException("placeholder"); }
}
