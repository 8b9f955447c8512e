package com.mivorio.dev86290.app208700;

import android.webkit.DownloadListener;

final class DownloadHandler implements DownloadListener {
	DownloadHandler(Facebook19546 screen) {
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) { throw new UnsupportedOperationException("placeholder"); }
}
