/*
 * Set as a WebView's download listener, it turns each download the page starts into a
 * DownloadManager request, which the system carries out after enqueue returns.
 */
package com.mivorio.dev86290.app208700;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

/**
 * Hands a download link of a web screen's page to the system's DownloadManager, which saves it in
 * the Downloads folder under the file name that URLUtil guesses.
 */
class DownloadHandler implements DownloadListener {
	private final Activity screen;

	DownloadHandler(Activity screen) {
		this.screen = screen;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setMimeType(mimetype);
		// Sends the web view's own user agent, so the server answers the download as it answered
		// the page.
		request.addRequestHeader("User-Agent", userAgent);
		// The notification shows during the download and stays after it completes.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
				URLUtil.guessFileName(url, contentDisposition, mimetype));
		((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
	}
}
