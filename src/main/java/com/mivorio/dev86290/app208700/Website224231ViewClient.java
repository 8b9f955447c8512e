/*
 * Gives WebsiteViewClient a callback that sets the screen's keepHistory to true; nothing here
 * clears it.
 */
package com.mivorio.dev86290.app208700;

/**
 * Website224231's ViewClient; a page that keeps its history sets the screen's keepHistory.
 */
final class Website224231ViewClient extends WebsiteViewClient {
	Website224231ViewClient(final Website224231 screen) {
		super(screen, () -> screen.keepHistory = true);
	}
}
