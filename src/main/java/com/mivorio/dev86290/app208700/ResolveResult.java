/*
 * An immutable snapshot of one status line, built by StreamInfoTask and handed to a
 * ResultListener. After the URL and song title, the constructor takes the counts in the same order
 * as the status line lists them: current, status, peak, max, unique, bitrate.
 */
package com.mivorio.dev86290.app208700;

/**
 * What a Shoutcast v1 server says of its stream in its status line: whether it is online, its
 * listeners, bitrate and the song it plays. failed() stands for a server that could not be read,
 * empty() for one that said nothing readable.
 */
final class ResolveResult {
	/**
	 * Both are shared instances with empty strings and every count at 0, so isOnline() returns
	 * false for either of them.
	 */
	private static final ResolveResult FAILED = new ResolveResult("", "", 0, 0, 0, 0, 0, 0);
	private static final ResolveResult EMPTY = new ResolveResult("", "", 0, 0, 0, 0, 0, 0);

	/**
	 * This is the URL that was passed to StreamInfoTask, not a URL read from the server.
	 */
	private final String streamUrl;
	private final String streamTitle;
	private final int currentListeners;
	private final int status;
	private final int peakListeners;
	private final int maxListeners;
	private final int uniqueListeners;
	private final int bitrate;

	ResolveResult(String streamUrl, String streamTitle, int currentListeners, int status, int peakListeners,
			int maxListeners, int uniqueListeners, int bitrate) {
		this.streamUrl = streamUrl;
		this.streamTitle = streamTitle;
		this.currentListeners = currentListeners;
		this.status = status;
		this.peakListeners = peakListeners;
		this.maxListeners = maxListeners;
		this.uniqueListeners = uniqueListeners;
		this.bitrate = bitrate;
	}

	static ResolveResult failed() {
		return FAILED;
	}

	static ResolveResult empty() {
		return EMPTY;
	}

	/** The stream that the server serves. */
	String getStreamUrl() {
		return streamUrl;
	}

	boolean isOnline() {
		// Any non-zero status counts as online, not just 1.
		return status != 0;
	}

	String getStreamTitle() {
		return streamTitle;
	}

	/** 1 when the server is online, 0 when it is not. */
	int getStatus() {
		return status;
	}

	int getCurrentListeners() {
		return currentListeners;
	}

	int getUniqueListeners() {
		return uniqueListeners;
	}

	int getPeakListeners() {
		return peakListeners;
	}

	int getMaxListeners() {
		return maxListeners;
	}

	int getBitrate() {
		return bitrate;
	}
}
