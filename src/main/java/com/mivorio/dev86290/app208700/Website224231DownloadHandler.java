/*
 * Adds nothing to DownloadHandler; it only binds it to this screen.
 */
package com.mivorio.dev86290.app208700;

/**
 * Website224231's download links go to the DownloadManager.
 */
final class Website224231DownloadHandler extends DownloadHandler {
	Website224231DownloadHandler(Website224231 screen) {
		super(screen);
	}
}
