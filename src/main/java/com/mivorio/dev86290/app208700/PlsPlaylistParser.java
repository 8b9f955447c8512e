/*
 * Parses PLS text line by line. Keys of the form FileN and TitleN, in any case, go into two
 * TreeMaps keyed by N. Each FileN then becomes one track, in ascending N, titled by its TitleN or
 * by the default title. The defaults fill the channel info and give every track its artist,
 * artwork and source type. entries and complete hold the last parse's URLs and outcome, and reset
 * clears them at the start of each parse.
 */
package com.mivorio.dev86290.app208700;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Reads a PLS playlist: its FileN entries, in the order of N, with their TitleN.
 */
final class PlsPlaylistParser implements PlaylistParser {
	/**
	 * URLs from the last parse, in track order. getEntries returns this list itself, so the list
	 * changes on the next parse.
	 */
	private final List<String> entries = new ArrayList<String>();
	private boolean complete;

	@Override
	public ParseResult parse(ByteArrayInputStream stream, String defaultShowName, String defaultShowTitle,
			String defaultShowArtist, SourceType defaultSourceType, String defaultIconURL) {
		reset();
		final TreeMap<Integer, String> files = new TreeMap<Integer, String>();
		final TreeMap<Integer, String> titles = new TreeMap<Integer, String>();
		try {
			// Each line is split at its first '='.
			final BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
			for (String line; (line = reader.readLine()) != null; ) {
				final int equals = line.indexOf('=');
				// A line without '=' gets an empty key and is skipped; other keys, such as
				// NumberOfEntries or Version, fail the pattern below.
				final String key = (equals < 0) ? "" : line.substring(0, equals).trim().toLowerCase();
				if (key.matches("(file|title)\\d+")) {
					// Only the digits are kept, so "file12" gives 12. A repeated number keeps the
					// last line's value.
					final int number = Integer.parseInt(key.replaceAll("\\D", ""));
					(key.startsWith("file") ? files : titles).put(number, line.substring(equals + 1).trim());
				}
			}
			// complete is true only when the stream was read to its end.
			complete = true;
		} catch (IOException e) {
			// After a read error, the lines read so far still become tracks, but success is false.
			complete = false;
		}
		final ParseResult result = new ParseResult();
		result.info = new PlaylistInfo();
		result.info.title = defaultShowName;
		result.info.imageUrl = defaultIconURL;
		result.tracks = new ArrayList<AudioItem>();
		// Numeric key order: File10, File2 and File1 come out as 1, 2, 10, not in text order.
		for (Integer number : files.keySet()) {
			final AudioItemBuilder builder = new AudioItemBuilder();
			builder.url = files.get(number);
			builder.name = titles.containsKey(number) ? titles.get(number) : defaultShowTitle;
			builder.artist = defaultShowArtist;
			builder.artworkUrl = defaultIconURL;
			builder.sourceType = defaultSourceType;
			result.tracks.add(builder.build());
			entries.add(builder.url);
		}
		// success needs a full read and at least one FileN; TitleN lines without a matching FileN
		// add nothing.
		result.success = complete && !entries.isEmpty();
		return result;
	}

	@Override
	public List<String> getEntries() {
		return entries;
	}

	@Override
	public boolean isComplete() {
		return complete;
	}

	@Override
	public void reset() {
		entries.clear();
		complete = false;
	}
}
