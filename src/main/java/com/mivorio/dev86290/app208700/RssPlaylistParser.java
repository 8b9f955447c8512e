/*
 * Walks the feed once with a namespace-aware pull parser and keeps a stack of open tag names, so
 * each closing tag can see its parent. Text between tags is gathered, trimmed when the tag closes
 * and sent to the channel or to the current item according to that parent. An item joins
 * result.tracks, and its URL joins entries, only if an enclosure gave it a URL. reset() clears
 * entries and complete at the start of every parse.
 */
package com.mivorio.dev86290.app208700;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Reads an RSS 2.0 feed: its channel into the PlaylistInfo, each item with an enclosure into a
 * track (items without one are skipped). Reads the iTunes tags for duration, author and image.
 */
final class RssPlaylistParser implements PlaylistParser {
	/**
	 * Tags in this namespace are renamed with an "itunes:" prefix, whatever prefix the feed itself
	 * uses.
	 */
	private static final String ITUNES = "http://www.itunes.com/dtds/podcast-1.0.dtd";

	private final List<String> entries = new ArrayList<String>();
	private boolean complete;

	@Override
	public ParseResult parse(ByteArrayInputStream stream, String defaultShowName, String defaultShowTitle,
			String defaultShowArtist, SourceType defaultSourceType, String defaultIconURL) {
		reset();
		final ParseResult result = new ParseResult();
		result.info = new PlaylistInfo();
		// These defaults hold until the feed's own channel title or image replaces them.
		result.info.title = defaultShowName;
		result.info.imageUrl = defaultIconURL;
		result.tracks = new ArrayList<AudioItem>();
		final Deque<String> path = new ArrayDeque<String>();
		final StringBuilder text = new StringBuilder();
		boolean channelSeen = false;
		AudioItem item = null;
		try {
			final XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(stream, null);
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					final String name = (ITUNES.equals(parser.getNamespace()) ? "itunes:" : "") + parser.getName();
					path.push(name);
					// Only text after the last opening tag is kept, so the value of each leaf tag
					// is its own text.
					text.setLength(0);
					if ("channel".equals(name)) {
						channelSeen = true;
					} else if ("item".equals(name)) {
						item = new AudioItemBuilder().build();
						item.name = defaultShowTitle;
						item.artist = defaultShowArtist;
						// An item takes the channel image only if an itunes:image or an image/url
						// came before it in the feed.
						item.artworkUrl = result.info.imageUrl;
						item.sourceType = defaultSourceType;
						// Cleared so that an item without an enclosure, or with an enclosure that
						// has no url attribute, is dropped when it closes.
						item.url = null;
					} else if ("enclosure".equals(name) && item != null) {
						item.url = parser.getAttributeValue(null, "url");
					} else if ("itunes:image".equals(name)) {
						final String href = parser.getAttributeValue(null, "href");
						// An itunes:image inside an item sets that track's artwork, and one
						// outside any item sets the channel image.
						if (item != null) {
							item.artworkUrl = href;
						} else {
							result.info.imageUrl = href;
						}
					}
				} else if (event == XmlPullParser.TEXT) {
					text.append(parser.getText());
				} else if (event == XmlPullParser.END_TAG) {
					final String name = path.pop();
					// The closing tag has already left the stack, so peek gives its parent, and at
					// the root the parent is the empty string.
					final String parent = path.isEmpty() ? "" : path.peek();
					final String value = text.toString().trim();
					text.setLength(0);
					if ("item".equals(name)) {
						if (item.url != null) {
							// The album is the channel title as it stands when the item closes, so
							// a channel title placed after the items leaves the default show name.
							item.album = result.info.title;
							result.tracks.add(item);
							entries.add(item.url);
						}
						item = null;
					} else if ("item".equals(parent)) {
						readItemField(item, name, value);
					} else if ("channel".equals(parent)) {
						readChannelField(result.info, name, value);
					} else if ("image".equals(parent) && "url".equals(name)) {
						result.info.imageUrl = value;
					}
				}
			}
			complete = true;
			// A well-formed document with no channel tag reports failure even though any tracks it
			// found are kept.
			result.success = channelSeen;
		} catch (XmlPullParserException e) {
			// On a parse or read error, complete stays false and the tracks and entries read
			// before the error stay in the result.
			result.success = false;
		} catch (IOException e) {
			result.success = false;
		}
		return result;
	}

	private static void readItemField(AudioItem item, String name, String value) {
		if ("title".equals(name)) {
			item.name = value;
		} else if ("description".equals(name)) {
			item.description = value;
		} else if ("pubDate".equals(name)) {
			item.date = value;
		} else if ("itunes:author".equals(name)) {
			item.artist = value;
		} else if ("itunes:duration".equals(name)) {
			item.duration = parseDuration(value);
		}
	}

	private static void readChannelField(PlaylistInfo info, String name, String value) {
		if ("title".equals(name)) {
			info.title = value;
		} else if ("link".equals(name)) {
			info.link = value;
		} else if ("description".equals(name)) {
			info.description = value;
		}
	}

	/**
	 * Seconds from "h:mm:ss", "mm:ss" or plain seconds; 0 when unreadable.
	 */
	private static int parseDuration(String text) {
		// Each part multiplies the running total by 60: "1:02:03" gives ((1×60)+2)×60+3 = 3723,
		// and "45" gives 45. An empty or non-numeric part, as in "" or "1:xx", gives 0.
		int seconds = 0;
		try {
			for (String part : text.split(":")) {
				seconds = seconds * 60 + Integer.parseInt(part.trim());
			}
		} catch (NumberFormatException e) {
			return 0;
		}
		return seconds;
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
