/*
 * Gives WebsiteChromeClient a pair of callbacks: the first sets showProgress and shows the
 * indicator, the second clears it and hides the indicator.
 */
package com.mivorio.dev86290.app208700;

/**
 * Website99384's ChromeClient: the refresh item shows the progress while a page loads.
 */
final class Website99384ChromeClient extends WebsiteChromeClient {
	Website99384ChromeClient(final Website99384 screen) {
		super(screen, () -> {
			screen.showProgress = true;
			screen.showProgressIndicator();
		}, () -> {
			screen.showProgress = false;
			screen.hideProgressIndicator();
		});
	}
}
