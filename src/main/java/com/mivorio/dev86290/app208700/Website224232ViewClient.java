/*
 * Passes WebsiteViewClient a callback that sets the screen's keepHistory to true, and nothing here
 * sets it back.
 */
package com.mivorio.dev86290.app208700;

/**
 * Website224232's ViewClient; a page that keeps its history sets the screen's keepHistory.
 */
final class Website224232ViewClient extends WebsiteViewClient {
	Website224232ViewClient(final Website224232 screen) {
		super(screen, () -> screen.keepHistory = true);
	}
}
