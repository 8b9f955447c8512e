/*
 * Each Website screen passes its own keepHistory callback. This class runs it when a finished
 * page's URL contains one of three host fragments, and it refreshes the layout after every page.
 * Links are decided one URL at a time in shouldOverrideUrlLoading: true means the link was handled
 * here, and false lets the WebView load it.
 */
package com.mivorio.dev86290.app208700;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * What the Website screens' ViewClients have in common, as Facebook19546's WebClient does it: a
 * finished page refreshes the layout, a load error shows an alert whose button goes back, and
 * links to maps, the dialer and app messages are handled here while other links load in the view.
 */
class WebsiteViewClient extends WebViewClient {
	private final Activity screen;
	private final Runnable keepHistory;

	WebsiteViewClient(Activity screen, Runnable keepHistory) {
		this.screen = screen;
		this.keepHistory = keepHistory;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (url != null) {
			// Lower-cased so the host check ignores case; the match is a plain substring test
			// anywhere in the URL.
			final String location = url.toLowerCase();
			if (location.contains("apple.com") || location.contains("facebook.com")
					|| location.contains("touch.www.cookbook.example")) {
				keepHistory.run();
			}
		}
		LifecycleHelper.refreshLayout(screen, (LinearLayout) screen.findViewById(R.id.contentLayout));
	}

	@Override
	public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
		new AlertDialog.Builder(screen)
				.setMessage(screen.getString(R.string.url_error_text1) + " " + failingUrl + "."
						+ screen.getString(R.string.url_error_text2))
				.setTitle("Alert")
				.setCancelable(false)
				.setPositiveButton(screen.getString(R.string.url_error_close), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						view.goBack();
					}
				})
				.show();
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Every navigation is reported, even one with a null URL.
		AnalyticsHelper.trackNavigation(screen, false);
		if (url == null) {
			return false;
		}
		if (url.startsWith("http://www.google.com/maps/")) {
			// A maps link opens the navigation app at the place after "@".
			final int start = url.indexOf('@');
			if (start > 0) {
				// The place runs from just after "@" to the next "/":
				// ".../maps/place/X/@48.85,2.35,15z/data" gives
				// "google.navigation:q=48.85,2.35,15z". Without an "@" the link is still consumed
				// and nothing opens.
				final int end = url.indexOf('/', start);
				start(new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q="
						+ url.substring(start + 1, (end < 0) ? url.length() : end))));
			}
			return true;
		} else if (url.startsWith("mivorio:message")) {
			// Skips the 15-character prefix and the one separator after it, so
			// "mivorio:message:Hello%20there" shows "Hello there".
			final String message = Uri.decode(url.substring(16));
			Toast.makeText(screen, message, Toast.LENGTH_SHORT).show();
			AnalyticsHelper.logPage(screen, message);
			return true;
		} else if (url.startsWith("tel:")) {
			// ACTION_CALL places the call directly instead of opening the dialer.
			start(new Intent(Intent.ACTION_CALL, Uri.parse(url)));
			return true;
		}
		return false;
	}

	private void start(Intent intent) {
		try {
			screen.startActivity(intent);
		} catch (RuntimeException e) {
			// No app for it
			e.printStackTrace();
		}
	}
}
