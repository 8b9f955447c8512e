/*
 * A DownloadHandler bound to this screen, with nothing added.
 */
package com.mivorio.dev86290.app208700;

/**
 * Website95071's download links go to the DownloadManager.
 */
final class Website95071DownloadHandler extends DownloadHandler {
	Website95071DownloadHandler(Website95071 screen) {
		super(screen);
	}
}
