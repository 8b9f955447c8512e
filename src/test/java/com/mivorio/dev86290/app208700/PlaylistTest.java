/*
 * Drives the playlist manager service through its EXPAND and LOAD intents and reads its answers
 * from the broadcasts Robolectric records, then checks PlaylistBuilder's fixed playlist and
 * RssPlaylistParser directly. send clears the recorded broadcasts, starts the service and idles
 * through ServiceHost until one of the expected actions appears, so each helper sees only answers
 * to its own intent. Tests that need the feed start ContentHost themselves. The after-method stops
 * it only when it was started, because expandFailsWhenTheHostIsDown depends on it being absent.
 */
package com.mivorio.dev86290.app208700;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;

import host.ContentHost;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
	/**
	 * Action and broadcast names are this prefix plus a kind such as "action.EXPAND"; send and
	 * wasSent build full names the same way before comparing.
	 */
	private static final String PREFIX = "com.mivorio.dev86290.app208700.Podcast2504.PlaylistManager.";
	private static final String EXTRA = "com.mivorio.dev86290.app208700.PlaylistManager.extra.";
	/**
	 * File under the app's files directory that EXPAND saves to and LOAD reads back.
	 */
	private static final String FILE = "Podcast2504_playlist.json";

	private final Application app = RuntimeEnvironment.getApplication();
	private final ServiceHost host = new ServiceHost();
	private HttpServer contentHost;

	@After
	public void stopContentHost() {
		if (contentHost != null) {
			contentHost.stop(0);
		}
	}

	/** Sends EXPAND as the list screen does, for a freshly built playlist. */
	private Intent expand() {
		// The manager works on the static current playlist, so it is set before the intent goes
		// out; each call replaces it with a fresh, unexpanded build.
		Podcast2504_PlaylistManager.setCurrentPlaylist(new PlaylistBuilder(app)
				.setName("Podcast2504/podcast_playlist_208700_86290_2504").build());
		final Intent intent = new Intent(PREFIX + "action.EXPAND", null, app, Podcast2504_PlaylistManager.class);
		// The four resource arrays hold the per-track columns: files, titles, descriptions and
		// track types.
		intent.putExtra(EXTRA + "FILES_RES_ID", R.array.Podcast2504_track_files);
		intent.putExtra(EXTRA + "TITLES_RES_ID", R.array.Podcast2504_track_titles);
		intent.putExtra(EXTRA + "DESCRIPTIONS_RES_ID", R.array.Podcast2504_track_descriptions);
		intent.putExtra(EXTRA + "TRACK_TYPES_RES_ID", R.array.Podcast2504_track_types);
		intent.putExtra(EXTRA + "FILENAME", FILE);
		intent.putExtra(EXTRA + "SAVE_AFTER_EXPANDING", true);
		// Either the save confirmation or an error ends the wait; the caller checks which one
		// came.
		return send(intent, "broadcast.PLAYLIST_SAVED", "broadcast.ERROR");
	}

	private Intent load(String filename, long maxAge) {
		final Intent intent = new Intent(PREFIX + "action.LOAD", null, app, Podcast2504_PlaylistManager.class);
		intent.putExtra(EXTRA + "FILENAME", filename);
		// Limit in milliseconds; an older saved file is answered with PLAYLIST_NOT_LOADED and
		// status STALE.
		intent.putExtra(EXTRA + "MAX_AGE_MILLISECS", maxAge);
		return send(intent, "broadcast.PLAYLIST_LOADED", "broadcast.PLAYLIST_NOT_LOADED");
	}

	/** Starts the manager and returns the first broadcast of the given kinds that it sends. */
	private Intent send(Intent intent, String... answers) {
		// Clearing first keeps an answer to an earlier intent from matching.
		shadowOf(app).clearBroadcastIntents();
		app.startService(intent);
		// One-slot array so that the lambda can hand the found intent out.
		final Intent[] answer = new Intent[1];
		assertTrue(host.idleUntil(() -> {
			// Broadcasts are scanned in the order they were sent, so the first matching one wins,
			// whichever kind it is.
			for (Intent sent : shadowOf(app).getBroadcastIntents()) {
				for (String kind : answers) {
					if ((PREFIX + kind).equals(sent.getAction())) {
						answer[0] = sent;
						return true;
					}
				}
			}
			return false;
		}, 10000));
		return answer[0];
	}

	/**
	 * Looks only at broadcasts recorded since send last cleared them.
	 */
	private boolean wasSent(String kind) {
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ((PREFIX + kind).equals(sent.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void expandReadsTheFeedAndSavesThePlaylist() throws Exception {
		contentHost = ContentHost.start(ContentHost.PORT);
		assertEquals(PREFIX + "broadcast.PLAYLIST_SAVED", expand().getAction());
		assertTrue(wasSent("broadcast.PLAYLIST_EXPANDED"));
		assertTrue(new File(app.getFilesDir(), FILE).exists());

		final Playlist playlist = Podcast2504_PlaylistManager.getCurrentPlaylist();
		// Five tracks: three feed episodes, then the live stream at index 3 and the bundled intro
		// at index 4.
		assertEquals(5, playlist.size());
		final AudioItem first = playlist.getItem(0);
		assertEquals("Episode 3: Winter", first.getTitle());
		assertEquals("Mon, 14 Dec 2026 08:00:00 GMT", first.getDate());
		assertEquals("Cold days and long nights.", first.getDescription());
		assertEquals(750, first.getDuration());
		assertEquals("http://localhost:8910/episodes/3.mp3", first.getUri());
		assertTrue(first.isDownloadable());
		assertEquals(3900, playlist.getItem(1).getDuration());
		assertEquals(540, playlist.getItem(2).getDuration());
		// The live item keeps its .pls address here; the address inside it is only taken when the
		// track is played.
		assertTrue(playlist.getItem(3).getType().isLiveStream());
		assertEquals("http://localhost:8910/live.pls", playlist.getItem(3).getUri());
		assertTrue(playlist.getItem(4).isBundled());
		assertEquals("intro.mp3", playlist.getItem(4).getUri());
		// The folder matches the part of the playlist name before the slash.
		assertEquals("Podcast2504", playlist.getFolder());
		assertEquals("http://localhost:8910/", playlist.getLink());
	}

	@Test
	public void loadGivesAFreshPlaylistBackAndRefusesAStaleOrMissingOne() throws Exception {
		contentHost = ContentHost.start(ContentHost.PORT);
		expand();
		final Playlist expanded = Podcast2504_PlaylistManager.getCurrentPlaylist();

		// A minute is plenty for a file written moments before, so it loads and replaces the
		// current playlist.
		assertEquals(PREFIX + "broadcast.PLAYLIST_LOADED", load(FILE, 60000).getAction());
		final Playlist loaded = Podcast2504_PlaylistManager.getCurrentPlaylist();
		// The loaded playlist is compared with isIdenticalTo, and the description and live type
		// show that these fields survive being saved and read back.
		assertTrue(loaded.isIdenticalTo(expanded));
		assertEquals("Cold days and long nights.", loaded.getItem(0).getDescription());
		assertTrue(loaded.getItem(3).getType().isLiveStream());

		// Sleeping 20 ms makes the saved file older than the 10 ms limit below.
		Thread.sleep(20);
		final Intent stale = load(FILE, 10);
		assertEquals(PREFIX + "broadcast.PLAYLIST_NOT_LOADED", stale.getAction());
		assertEquals("STALE", stale.getStringExtra(EXTRA + "STATUS"));

		final Intent missing = load("nothing.json", 60000);
		// A file that was never saved is answered with NOT_FOUND.
		assertEquals("NOT_FOUND", missing.getStringExtra(EXTRA + "STATUS"));
	}

	@Test
	public void expandFailsWhenTheHostIsDown() {
		// No content host runs in this test, so reading the feed fails.
		final Intent error = expand();
		assertEquals(PREFIX + "broadcast.ERROR", error.getAction());
		assertEquals("ERROR_EXPANDING", error.getStringExtra(EXTRA + "STATUS"));
		// A failed expansion writes no file.
		assertFalse(new File(app.getFilesDir(), FILE).exists());
	}

	@Test
	public void fixedPlaylistMovesThroughItsTracksByRepeatMode() {
		// Built from the name "Podcast2504/fixed" with a context; no server is started for it.
		final Playlist playlist = new PlaylistBuilder(app).setName("Podcast2504/fixed").setContext(app).build();
		assertEquals(3, playlist.size());
		assertTrue(playlist.getItem(0).isUnsupported());
		assertTrue(playlist.getItem(1).getType().isLiveStream());
		assertTrue(playlist.getItem(2).isAsset());
		assertEquals("A short introduction to the podcast", playlist.getItem(2).getDescription());

		// Before any repeat mode is set, a manual next at the last track stays at 2, while a
		// completed track leaves the index at -1.
		playlist.setCurrentIndex(2);
		playlist.next(TrackChangeReason.MANUAL);
		assertEquals(2, playlist.getCurrentIndex());
		playlist.next(TrackChangeReason.COMPLETED);
		assertEquals(-1, playlist.getCurrentIndex());

		// ONE_TRACK repeats only on completion; a manual next still moves on, here from 1 to 2.
		playlist.setRepeatMode(RepeatMode.ONE_TRACK);
		playlist.setCurrentIndex(1);
		playlist.next(TrackChangeReason.COMPLETED);
		assertEquals(1, playlist.getCurrentIndex());
		playlist.next(TrackChangeReason.MANUAL);
		assertEquals(2, playlist.getCurrentIndex());

		playlist.setRepeatMode(RepeatMode.ALL_TRACKS);
		// ALL_TRACKS wraps both ways: completing track 2 goes to 0, and previous from 0 goes back
		// to 2.
		playlist.next(TrackChangeReason.COMPLETED);
		assertEquals(0, playlist.getCurrentIndex());
		playlist.previous();
		assertEquals(2, playlist.getCurrentIndex());

		// With repeat off, previous at the first track stays at 0.
		playlist.setRepeatMode(RepeatMode.OFF);
		playlist.setCurrentIndex(0);
		playlist.previous();
		assertEquals(0, playlist.getCurrentIndex());
	}

	@Test
	public void parserSkipsItemsWithoutEnclosureAndKeepsTheChannelInfo() {
		// The first item has no enclosure, and the image has a link of its own, so the test can
		// show that neither ends up in the result.
		final String feed = "<rss><channel><title>Show</title><link>http://example.test/</link>"
				+ "<image><url>http://example.test/logo.png</url><link>http://example.test/img</link></image>"
				+ "<item><title>No audio</title></item>"
				+ "<item><title>Audio</title><enclosure url=\"http://example.test/a.mp3\" type=\"audio/mpeg\"/></item>"
				+ "</channel></rss>";
		final RssPlaylistParser parser = new RssPlaylistParser();
		final ParseResult result = parser.parse(new ByteArrayInputStream(feed.getBytes()), "Default", "Untitled", "",
				SourceType.URI, "");
		assertTrue(result.success);
		// Only the item with an enclosure becomes a track, and it takes the channel title as its
		// album.
		assertEquals(1, result.tracks.size());
		assertEquals("Audio", result.tracks.get(0).getTitle());
		assertEquals("Show", result.tracks.get(0).getAlbum());
		// The image URL comes from image/url, while the link comes from the channel and not from
		// the image.
		assertEquals("http://example.test/logo.png", result.info.imageUrl);
		assertEquals("http://example.test/", result.info.link);
		final List<String> entries = parser.getEntries();
		assertEquals("http://example.test/a.mp3", entries.get(0));

		// An HTML page that is not a feed makes the parse fail.
		assertFalse(parser.parse(new ByteArrayInputStream("<html><body>Not found".getBytes()), "", "", "",
				SourceType.URI, "").success);
		// A builder given no name builds null.
		assertNull(new PlaylistBuilder(app).build());
	}
}
