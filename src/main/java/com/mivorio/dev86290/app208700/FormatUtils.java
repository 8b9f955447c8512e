/*
 * Static helpers that turn times and byte counts into display strings.
 */
package com.mivorio.dev86290.app208700;

import android.content.Context;
import android.text.format.Formatter;

import java.util.Locale;

/**
 * Formats play times and download sizes for display.
 */
final class FormatUtils {

	/**
	 * "m:ss", or "h:mm:ss" from an hour on; a negative time shows as "0:00".
	 */
	static String formatMillis(int millis) {
		// Integer division drops the milliseconds, so 1999 ms shows as 0:01.
		return formatSeconds(millis / 1000);
	}

	static String formatSeconds(int seconds) {
		final int s = Math.max(seconds, 0);
		if (s >= 3600) {
			// Example: 3725 s gives 1:02:05, and 125 s gives 2:05 on the next line.
			return String.format(Locale.US, "%d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
		}
		return String.format(Locale.US, "%d:%02d", s / 60, s % 60);
	}

	static String formatProgress(Context context, long done, long total, String format) {
		// The format takes two string arguments, done then total, each sized by Android's
		// Formatter.
		return String.format(format, Formatter.formatFileSize(context, done), Formatter.formatFileSize(context, total));
	}

	static String formatSize(Context context, long done, String format) {
		return String.format(format, Formatter.formatFileSize(context, done));
	}

	static int toKilobytes(long bytes) {
		// Rounds down: 1535 bytes give 1.
		return (int) (bytes / 1024);
	}
}
