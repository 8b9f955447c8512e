package com.mivorio.dev86290.app208700;

import android.webkit.DownloadListener;

final class Website95071DownloadHandler implements DownloadListener {
	Website95071DownloadHandler(Website95071 screen) {
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) { throw new UnsupportedOperationException("placeholder"); }
}
