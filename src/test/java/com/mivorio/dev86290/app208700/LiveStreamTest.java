/*
 * Checks live-stream handling from start to finish under Robolectric: a PLS entry that resolves
 * and plays, a radio whose status page makes it count as offline, and direct reads of a status
 * line and of PLS text. ContentHost serves its fixed pages. A second local HttpServer on port 8912
 * answers from the radioPages map, which a test fills before it triggers a request. Both servers
 * start before every test and stop after it, so the ports are free for the next one.
 */
package com.mivorio.dev86290.app208700;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import host.ContentHost;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamTest {
	/**
	 * Prefix of the intent extra keys the audio service reads and writes; a full key is this plus
	 * a name such as TRACK_INDEX or ERROR_MESSAGE.
	 */
	private static final String EXTRA = "com.mivorio.dev86290.app208700.extra.";
	private static final String RADIO = "http://localhost:8912/";

	private final Application app = RuntimeEnvironment.getApplication();
	private final ServiceHost host = new ServiceHost();
	/**
	 * Path-to-body table that the radio server reads on every request; tests change it while the
	 * server runs, and a change applies from the next fetch on.
	 */
	private final Map<String, String> radioPages = new HashMap<String, String>();
	private HttpServer contentHost;
	private HttpServer radio;

	@Before
	public void startServers() throws Exception {
		contentHost = ContentHost.start(ContentHost.PORT);
		radio = HttpServer.create(new InetSocketAddress("localhost", 8912), 0);
		radio.createContext("/", exchange -> {
			// Only the path is looked up, so a query string is ignored; an unknown path gives
			// null.
			final String page = radioPages.get(exchange.getRequestURI().getPath());
			final byte[] body = (page == null) ? new byte[0] : page.getBytes(StandardCharsets.UTF_8);
			// A length of -1 tells HttpServer that no body follows, giving an empty 404; otherwise
			// the UTF-8 byte count is sent, which can differ from the string's length.
			exchange.sendResponseHeaders(page == null ? 404 : 200, page == null ? -1 : body.length);
			if (page != null) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			// Closing here also ends the 404 case, where no body stream was opened.
			exchange.close();
		});
		radio.start();
	}

	@After
	public void stopServers() {
		contentHost.stop(0);
		radio.stop(0);
	}

	private AudioService play(String[] files) {
		// The service is bound first so that the playlist set next and the PLAY intent reach the
		// same instance.
		final AudioService service = host.bind(AudioService.class, "com.mivorio.dev86290.app208700.audio.action.START");
		service.setPlaylist(new PlaylistExpander("Podcast2504/live", "Live")
				.withDocuments(files, files, files, new String[] {"stream"}).expand());
		// Track index 0 picks the single live track that the expander builds.
		app.startService(new Intent("com.mivorio.dev86290.app208700.audio.action.PLAY", null, app, AudioService.class)
				.putExtra(EXTRA + "TRACK_INDEX", 0));
		return service;
	}

	private static ResolveResult status(String url) throws Exception {
		// get() blocks until the task is done, so the result is read directly and the callback has
		// nothing to do.
		return new StreamInfoTask(result -> { }).execute(url).get();
	}

	@Test
	public void liveStreamResolvesItsPlaylistAndPlays() {
		final AudioService service = play(new String[] {"http://localhost:8910/live.pls"});
		// Up to 30 s is allowed because the PLS has to be fetched and resolved before playback
		// starts.
		assertTrue(host.idleUntil(service::isPlaying, 30000));
		// The current item holds the address taken from inside the playlist, not the .pls address
		// itself.
		assertEquals("http://localhost:8910/live", service.getCurrentItem().getUri());
		assertTrue(service.isStreaming());
	}

	@Test
	public void liveStreamOfAnOfflineServerEndsInAnError() {
		// The PLS points at the radio's own /stream, so resolving it leads to the status page
		// /7.html on the same server.
		radioPages.put("/radio.pls", "[playlist]\nFile1=" + RADIO + "stream\nNumberOfEntries=1\n");
		radioPages.put("/7.html", "<html><body>0,0,3,100,0,128,</body></html>");
		final AudioService service = play(new String[] {RADIO + "radio.pls"});
		assertTrue(host.idleUntil(() -> shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> i.getAction().endsWith("broadcast.ERROR")), 30000));
		final Intent error = shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> i.getAction().endsWith("broadcast.ERROR")).findFirst().get();
		// The broadcast error carries the offline-stream string resource as its message.
		assertEquals(app.getString(R.string.shoutcast_stream_offline), error.getStringExtra(EXTRA + "ERROR_MESSAGE"));
		assertEquals(PlaybackState.Stopped, service.getState());
		// At most four Preparing broadcasts may appear, so the offline stream is not retried
		// without end.
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "Preparing".equals(i.getStringExtra(EXTRA + "STATE"))).count() <= 4);
	}

	@Test
	public void statusLineAndPlaylistAreReadInOrder() throws Exception {
		final ResolveResult online = status("http://localhost:8910/live");
		assertTrue(online.isOnline());
		assertEquals("Ann Example - Live from the studio", online.getStreamTitle());
		assertEquals(12, online.getCurrentListeners());
		assertEquals(40, online.getPeakListeners());
		assertEquals(100, online.getMaxListeners());
		assertEquals(9, online.getUniqueListeners());
		assertEquals(128, online.getBitrate());

		// A status line whose first field is not numeric makes the task return the shared empty
		// result, checked by identity.
		radioPages.put("/7.html", "<html><body>twelve,1,40</body></html>");
		assertSame(ResolveResult.empty(), status(RADIO + "stream"));
		// Without the page the server answers 404, and the task returns the shared failed result.
		radioPages.remove("/7.html");
		assertSame(ResolveResult.failed(), status(RADIO + "stream"));

		final PlsPlaylistParser parser = new PlsPlaylistParser();
		// File2 comes before File1 in the text, yet the entries come out in number order, and only
		// the second entry has a title.
		final String pls = "[playlist]\nFile2=http://b.test/2\nTitle2=Two\nFile1=http://a.test/1\nNumberOfEntries=2\n";
		// The third argument is the default title; the entry without a TitleN line gets
		// "Untitled", as the last assertion shows.
		final ParseResult result = parser.parse(new ByteArrayInputStream(pls.getBytes(StandardCharsets.UTF_8)),
				"", "Untitled", "", SourceType.STREAM, "");
		assertEquals("[http://a.test/1, http://b.test/2]", parser.getEntries().toString());
		assertEquals("Two", result.tracks.get(1).getTitle());
		assertEquals("Untitled", result.tracks.get(0).getTitle());
	}
}
