/*
 * Drives the video list screen from end to end. Its data comes from a feed on the local content
 * host, is loaded through the app's services run by ServiceHost, and is stored in the content
 * provider the list reads. Tests start the host or a custom server on its port, wait until the
 * list holds the expected number of rows, and read titles from the adapter's row views. The last
 * test talks to the provider directly: entries come back newest first, and deleting an entry
 * leaves its channel.
 */
package com.mivorio.dev86290.app208700;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import host.ContentHost;

@RunWith(RobolectricTestRunner.class)
public class YoutubeTest {
	/**
	 * Created per test, so the constructor's hooks are in place before any screen is built.
	 */
	private final ServiceHost host = new ServiceHost();
	private HttpServer server;

	@After
	public void stopServer() {
		// server is null when a test never started one or already stopped it; stopping frees the
		// port for the next test.
		if (server != null) {
			server.stop(0);
		}
	}

	private Youtube30378 open(int rows) {
		final Youtube30378 screen = Robolectric.buildActivity(Youtube30378.class).setup().get();
		// Loading is asynchronous, so the host runs the app for up to 10 s until the adapter
		// reports the given rows.
		assertTrue(host.idleUntil(() -> screen.getListAdapter().getCount() == rows, 10000));
		return screen;
	}

	private static List<String> titles(Youtube30378 screen) {
		final List<String> titles = new ArrayList<String>();
		for (int i = 0; i < screen.getListAdapter().getCount(); i++) {
			// Each row is built from the adapter, so rows the list has not laid out are read as
			// well.
			final View row = screen.getListAdapter().getView(i, null, screen.getListView());
			titles.add(((TextView) row.findViewById(R.id.item_title)).getText().toString());
		}
		return titles;
	}

	@Test
	public void firstStartShowsTheFeedsVideosNewestFirst() throws Exception {
		server = ContentHost.start(ContentHost.PORT);
		final Youtube30378 screen = open(3);
		// Rows are ordered by publication, newest first.
		assertEquals("[Live from the market, Meet the team, Studio tour]", titles(screen).toString());
		final View row = screen.getListAdapter().getView(2, null, screen.getListView());
		assertEquals("A walk through the studio.", ((TextView) row.findViewById(R.id.item_summary)).getText().toString());
		assertEquals("Nov 2, 2026", ((TextView) row.findViewById(R.id.item_date)).getText().toString());
	}

	@Test
	public void refreshAddsNewVideosWithoutDoublingThem() throws Exception {
		final String feed = new String(Files.readAllBytes(Paths.get("stubs/host/site/youtube.xml")), StandardCharsets.UTF_8);
		final String[] served = {feed};
		// The test uses its own server, so the served feed can change between loads.
		server = HttpServer.create(new InetSocketAddress("localhost", ContentHost.PORT), 0);
		server.createContext("/youtube.xml", exchange -> {
			final byte[] body = served[0].getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		final Youtube30378 screen = open(3);

		// Inserts a newer entry ahead of the first one. The expected count of 4 rather than 7
		// shows that the three known videos are not stored twice.
		served[0] = feed.replace("<entry>", "<entry><yt:videoId>vid00000004</yt:videoId><title>Winter special</title>"
				+ "<published>2026-12-14T12:00:00+00:00</published></entry><entry>");
		assertTrue(shadowOf(screen).clickMenuItem(R.id.refresh));
		assertTrue(host.idleUntil(() -> screen.getListAdapter().getCount() == 4, 10000));
		assertEquals("[Winter special, Live from the market, Meet the team, Studio tour]", titles(screen).toString());
	}

	@Test
	public void refreshWithTheHostDownKeepsTheStoredVideos() throws Exception {
		server = ContentHost.start(ContentHost.PORT);
		final Youtube30378 screen = open(3);
		// Stopped and cleared so that @After does not stop it again; the refresh then meets a
		// refused connection.
		server.stop(0);
		server = null;
		assertTrue(shadowOf(screen).clickMenuItem(R.id.refresh));
		// No change in row count is expected, so the app runs for a fixed while instead of until a
		// condition holds.
		host.idle(1000);
		assertEquals(3, screen.getListAdapter().getCount());
	}

	@Test
	public void tappingAVideoOpensItAndMarksItRead() throws Exception {
		server = ContentHost.start(ContentHost.PORT);
		final Youtube30378 screen = open(3);
		final ListView list = screen.getListView();
		// Position 1 is the second row, and its video id appears in the watch link.
		list.performItemClick(list.getChildAt(1), 1, screen.getListAdapter().getItemId(1));
		final Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://www.youtube.com/watch?v=vid00000002", intent.getDataString());
		// Exactly one row is read afterwards: the tapped one.
		final Cursor read = screen.getContentResolver().query(EntriesColumns.entriesUri, new String[] {"video_id"},
				"has_been_read=1", null, null);
		assertTrue(read.moveToFirst());
		assertEquals("vid00000002", read.getString(0));
		assertEquals(1, read.getCount());
		read.close();
	}

	@Test
	public void providerKeepsChannelsAndEntries() {
		final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		final ContentValues channel = new ContentValues();
		channel.put("title", "Channel");
		channel.put("link", "http://channel.test/");
		final long channelId = Long.parseLong(resolver.insert(ChannelsColumns.channelsUri, channel).getLastPathSegment());
		// Inserted out of date order, so the listing's order must come from pubdate.
		for (String date : new String[] {"2026-01-01T00:00:00Z", "2026-03-01T00:00:00Z", "2026-02-01T00:00:00Z"}) {
			final ContentValues entry = new ContentValues();
			entry.put("channel_id", channelId);
			// The title is the year and month part of the date, which the order check and the
			// delete both use.
			entry.put("title", date.substring(0, 7));
			entry.put("pubdate", date);
			resolver.insert(EntriesColumns.entriesUri, entry);
		}
		final Cursor list = resolver.query(EntriesColumns.entriesListUri, new String[] {"title"}, "channel_id=?",
				new String[] {Long.toString(channelId)}, null);
		final List<String> order = new ArrayList<String>();
		while (list.moveToNext()) {
			order.add(list.getString(0));
		}
		list.close();
		assertEquals("[2026-03, 2026-02, 2026-01]", order.toString());
		// The delete removes only the matching entry; the channel row remains.
		assertEquals(1, resolver.delete(EntriesColumns.entriesUri, "title=?", new String[] {"2026-02"}));
		final Cursor channels = resolver.query(ChannelsColumns.channelsUri, new String[] {"title"}, null, null, null);
		assertTrue(channels.moveToFirst());
		assertEquals("Channel", channels.getString(0));
		channels.close();
	}
}
