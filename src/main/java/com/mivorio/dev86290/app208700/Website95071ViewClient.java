/*
 * Supplies WebsiteViewClient with a callback that marks the screen's keepHistory true; this class
 * never clears it.
 */
package com.mivorio.dev86290.app208700;

/**
 * Website95071's ViewClient; a page that keeps its history sets the screen's keepHistory.
 */
final class Website95071ViewClient extends WebsiteViewClient {
	Website95071ViewClient(final Website95071 screen) {
		super(screen, () -> screen.keepHistory = true);
	}
}
