/*
 * Only binds DownloadHandler to this screen and adds no behaviour.
 */
package com.mivorio.dev86290.app208700;

/**
 * Website99384's download links go to the DownloadManager.
 */
final class Website99384DownloadHandler extends DownloadHandler {
	Website99384DownloadHandler(Website99384 screen) {
		super(screen);
	}
}
