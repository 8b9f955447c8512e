package com.mivorio.dev86290.app208700;

final class DownloadTask {
	volatile boolean cancelled;

	DownloadTask(FileDownloader downloader, String url) {
	}
}
