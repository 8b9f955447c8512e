/*
 * Throttles progress broadcasts for one download URL and carries that download's cancel flag.
 */
package com.mivorio.dev86290.app208700;

/**
 * One running download: its cancel flag, set from other threads, and its progress reports.
 */
final class DownloadTask {
	private static final long PROGRESS_STEP = 64 * 1024;

	/**
	 * volatile, so a cancel set on another thread is seen at the next check in the read loop of
	 * saveToFile.
	 */
	volatile boolean cancelled;
	private final FileDownloader downloader;
	private final String url;
	private long reported;

	DownloadTask(FileDownloader downloader, String url) {
		this.downloader = downloader;
		this.url = url;
	}

	/**
	 * Reports the bytes received every 64 KB, and when the download is complete.
	 */
	void onProgress(long bytes, long total) {
		// With 16 KB reads, reports fall at 64 KB, 128 KB and so on, plus the read that reaches
		// total. When the length is unknown, total is -1, so only step reports are sent.
		if (bytes - reported >= PROGRESS_STEP || bytes == total) {
			reported = bytes;
			downloader.broadcastProgress(url, bytes, total);
		}
	}
}
