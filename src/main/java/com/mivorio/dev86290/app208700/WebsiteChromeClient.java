/*
 * Each screen passes in its own show and hide callbacks, and this class decides when to run them
 * from the WebView's load progress. The show callback runs on each rise in progress during a load,
 * and the hide callback runs once at 100, after which the next load starts over.
 */
package com.mivorio.dev86290.app208700;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * What the Website screens' ChromeClients have in common, as Facebook19546's ChromeClient does it:
 * the refresh item turns into the progress indicator while a page loads, and a page that asks for
 * the location (only on a screen that enables geolocation) asks the user first.
 */
class WebsiteChromeClient extends WebChromeClient {
	private final Activity screen;
	private final Runnable showProgress;
	private final Runnable hideProgress;
	/**
	 * The last progress passed on, scaled to the range 0 to 10000; -1 means no load is in
	 * progress.
	 */
	private int lastValue = -1;

	WebsiteChromeClient(Activity screen, Runnable showProgress, Runnable hideProgress) {
		this.screen = screen;
		this.showProgress = showProgress;
		this.hideProgress = hideProgress;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
		new AlertDialog.Builder(screen)
				.setMessage(origin + " would like to use your current location.")
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The last argument, false, keeps the answer for this request only, so the
						// page asks again next time.
						callback.invoke(origin, true, false);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						callback.invoke(origin, false, false);
					}
				})
				.show();
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// Progress from 0 to 100 becomes 0 to 10000. A value of 30 gives 3000 and shows the
		// indicator once, a repeat of 30 or a drop does nothing, and 100 hides it and resets the
		// tracker to -1.
		final int progress = newProgress * 100;
		if (progress > lastValue && progress < 10000) {
			showProgress.run();
			lastValue = progress;
		} else if (progress == 10000) {
			hideProgress.run();
			lastValue = -1;
		}
	}
}
