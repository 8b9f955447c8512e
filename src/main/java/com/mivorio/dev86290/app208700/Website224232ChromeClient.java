/*
 * Hands WebsiteChromeClient two callbacks: one sets showProgress and shows the indicator while
 * loading, the other clears the flag and hides it.
 */
package com.mivorio.dev86290.app208700;

/**
 * Website224232's ChromeClient: the refresh item shows the progress while a page loads.
 */
final class Website224232ChromeClient extends WebsiteChromeClient {
	Website224232ChromeClient(final Website224232 screen) {
		super(screen, () -> {
			screen.showProgress = true;
			screen.showProgressIndicator();
		}, () -> {
			screen.showProgress = false;
			screen.hideProgressIndicator();
		});
	}
}
