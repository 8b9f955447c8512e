/*
 * Supplies WebsiteChromeClient with callbacks that set or clear the screen's showProgress flag and
 * then show or hide its progress indicator.
 */
package com.mivorio.dev86290.app208700;

/**
 * Website95071's ChromeClient: the refresh item shows the progress while a page loads.
 */
final class Website95071ChromeClient extends WebsiteChromeClient {
	Website95071ChromeClient(final Website95071 screen) {
		super(screen, () -> {
			screen.showProgress = true;
			screen.showProgressIndicator();
		}, () -> {
			screen.showProgress = false;
			screen.hideProgressIndicator();
		});
	}
}
