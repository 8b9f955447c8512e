/*
 * Tries each pattern in turn, under Locale.US and with strict parsing, and returns the first date
 * that uses up the whole trimmed text.
 */
package com.mivorio.dev86290.app208700;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads RFC 822 dates (as in RSS feeds) and ISO 8601 dates (as in Atom feeds).
 */
final class DateParser {
	private static final String[] PATTERNS = {
		"EEE, d MMM yyyy HH:mm:ss zzz", "d MMM yyyy HH:mm:ss zzz", "EEE, d MMM yyyy HH:mm zzz",
		"EEE, d MMM yyyy HH:mm:ss Z", "d MMM yyyy HH:mm:ss Z",
		"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mmXXX", "yyyy-MM-dd"
	};

	/**
	 * The date, or null when the text is in neither format.
	 */
	static Date parse(String text) {
		if (text == null) {
			return null;
		}
		final String trimmed = text.trim();
		for (String pattern : PATTERNS) {
			// A new format is made for each pattern on each call, since SimpleDateFormat keeps
			// state and is not thread-safe.
			final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
			format.setLenient(false);
			final ParsePosition position = new ParsePosition(0);
			final Date date = format.parse(trimmed, position);
			// A match on only a prefix, with text left over, falls through to the next pattern.
			if (date != null && position.getIndex() == trimmed.length()) {
				return date;
			}
		}
		return null;
	}
}
