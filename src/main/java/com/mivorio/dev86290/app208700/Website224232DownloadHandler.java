/*
 * Adds nothing to DownloadHandler beyond binding it to this screen.
 */
package com.mivorio.dev86290.app208700;

/**
 * Website224232's download links go to the DownloadManager.
 */
final class Website224232DownloadHandler extends DownloadHandler {
	Website224232DownloadHandler(Website224232 screen) {
		super(screen);
	}
}
