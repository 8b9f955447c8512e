/*
 * Hands WebsiteViewClient a callback that turns the screen's keepHistory on; nothing here turns it
 * off.
 */
package com.mivorio.dev86290.app208700;

/**
 * Website99384's ViewClient; a page that keeps its history sets the screen's keepHistory.
 */
final class Website99384ViewClient extends WebsiteViewClient {
	Website99384ViewClient(final Website99384 screen) {
		super(screen, () -> screen.keepHistory = true);
	}
}
