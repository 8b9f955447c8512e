/*
 * Gives WebsiteChromeClient two callbacks: loading sets the screen's showProgress flag and shows
 * the indicator, and finishing clears the flag and hides it.
 */
package com.mivorio.dev86290.app208700;

/**
 * Website224231's ChromeClient: the refresh item shows the progress while a page loads.
 */
final class Website224231ChromeClient extends WebsiteChromeClient {
	Website224231ChromeClient(final Website224231 screen) {
		super(screen, () -> {
			screen.showProgress = true;
			screen.showProgressIndicator();
		}, () -> {
			screen.showProgress = false;
			screen.hideProgressIndicator();
		});
	}
}
