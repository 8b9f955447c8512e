/*
 * Drives AudioCacheService with start intents and checks the results two ways: through the
 * broadcasts Robolectric records and through the bound service's own getters. Each test starts the
 * content host on its fixed port before running and stops it afterwards. A test binds the service
 * with the START action, sends DOWNLOAD, DELETE or SAVE_CACHE commands, and idles through
 * ServiceHost until the matching broadcast appears. Action, broadcast and extra names are built
 * from the prefix strings below, so a renamed prefix in the service has to be mirrored here. The
 * last test checks AudioCacheMap on its own, without a service.
 */
package com.mivorio.dev86290.app208700;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import host.ContentHost;

@RunWith(RobolectricTestRunner.class)
public class AudioCacheTest {
	private static final String ACTION = "com.mivorio.dev86290.app208700.AudioCache.action.";
	private static final String BROADCAST = "com.mivorio.dev86290.app208700.AudioCache.broadcast.";
	private static final String EXTRA = "com.mivorio.dev86290.app208700.extra.";
	/**
	 * Served by the content host started in setUp, so it must name the same port as
	 * ContentHost.PORT.
	 */
	private static final String EPISODE = "http://localhost:8910/episodes/2.mp3";

	private final Application app = RuntimeEnvironment.getApplication();
	private final ServiceHost host = new ServiceHost();
	private HttpServer contentHost;

	@Before
	public void startContentHost() throws Exception {
		contentHost = ContentHost.start(ContentHost.PORT);
	}

	@After
	public void stopContentHost() {
		contentHost.stop(0);
	}

	private void command(String action, String uri, boolean autoplay) {
		app.startService(new Intent(ACTION + action, null, app, AudioCacheService.class)
				.putExtra(EXTRA + "FROM_URI", uri).putExtra(EXTRA + "AUTOPLAY", autoplay));
	}

	private Intent awaitBroadcast(String action) {
		// The one-element array lets the lambda hand its match back, because a lambda may only
		// capture effectively final locals.
		final Intent[] found = new Intent[1];
		// Fails, with the action name as the message, if no such broadcast shows up within 10000
		// ms of idling.
		assertTrue(action, host.idleUntil(() -> (found[0] = last(action)) != null, 10000));
		return found[0];
	}

	/**
	 * Returns the newest broadcast with this action, or null if there is none. Later matches
	 * overwrite earlier ones in the loop.
	 */
	private Intent last(String action) {
		Intent found = null;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(sent.getAction())) {
				found = sent;
			}
		}
		return found;
	}

	private List<Long> progress() {
		final List<Long> bytes = new ArrayList<Long>();
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			// Matched by suffix because progress broadcasts do not carry the BROADCAST prefix. A
			// missing byte count reads as -1.
			if (sent.getAction().endsWith("FileDownloader.broadcast.PROGRESS")) {
				bytes.add(sent.getLongExtra(EXTRA + "PROGRESS_BYTES", -1));
			}
		}
		return bytes;
	}

	private AudioCacheService download(String uri, boolean autoplay) {
		// Binding before the command gives the test a reference to the service instance that will
		// handle it.
		final AudioCacheService cache = host.bind(AudioCacheService.class, ACTION + "START");
		command("DOWNLOAD", uri, autoplay);
		awaitBroadcast(BROADCAST + "DOWNLOADED");
		return cache;
	}

	@Test
	public void downloadStoresTheServedFileAndReportsItsProgress() throws Exception {
		final AudioCacheService cache = download(EPISODE, false);
		// The first STATUS_CHANGE must report QUEUED, so a download is queued before it starts.
		assertEquals("QUEUED", shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> (BROADCAST + "STATUS_CHANGE").equals(i.getAction())).findFirst().get()
				.getStringExtra(EXTRA + "STATUS"));
		assertTrue(last(BROADCAST + "DOWNLOADING") != null);
		final List<Long> progress = progress();
		// Requires at least three progress reports, each strictly larger than the one before. A
		// repeated or shrinking count fails.
		assertTrue(progress.size() >= 3);
		for (int i = 1; i < progress.size(); i++) {
			assertTrue(progress.get(i) > progress.get(i - 1));
		}
		assertEquals(CacheValue.DOWNLOADED, cache.getValue(EPISODE));
		assertTrue(cache.isStale(EPISODE));
		assertTrue(cache.getPath(EPISODE).startsWith(cache.getName()));
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/host/site/episodes/2.mp3")),
				Files.readAllBytes(Paths.get(cache.getPath(EPISODE))));

		// A second DOWNLOAD of a cached URI must not fetch it again. It must answer with
		// ALREADY_IN_CACHE carrying the same URI.
		command("DOWNLOAD", EPISODE, false);
		assertEquals(EPISODE, awaitBroadcast(BROADCAST + "ALREADY_IN_CACHE").getStringExtra(EXTRA + "FROM_URI"));
	}

	@Test
	public void downloadAndPlayAsksForPlaybackWhenDone() {
		download("http://localhost:8910/episodes/1.mp3", true);
		assertTrue(last(BROADCAST + "DOWNLOADED").getBooleanExtra(EXTRA + "AUTOPLAY", false));
	}

	@Test
	public void cancelledDownloadLeavesNoFile() throws Exception {
		final CountDownLatch cancelled = new CountDownLatch(1);
		// A second server on 8911 sends 100000 of a promised 400000 bytes, then holds the
		// connection open until the latch opens. This keeps the download in progress when it is
		// cancelled.
		final HttpServer slow = HttpServer.create(new InetSocketAddress("localhost", 8911), 0);
		slow.createContext("/", exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
			exchange.sendResponseHeaders(200, 400000);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(new byte[100000]);
				out.flush();
				// Waits at most 10 seconds. Writing the rest after the client has closed throws,
				// and the catch below swallows it.
				cancelled.await(10, TimeUnit.SECONDS);
				out.write(new byte[300000]);
			} catch (Exception e) {
				// the client went away
			}
		});
		slow.start();
		try {
			final String uri = "http://localhost:8911/slow.mp3";
			final AudioCacheService cache = host.bind(AudioCacheService.class, ACTION + "START");
			command("DOWNLOAD", uri, false);
			assertTrue(host.idleUntil(() -> cache.getValue(uri) == CacheValue.DOWNLOADING, 10000));
			cache.cancelDownload(uri);
			// The service gets time to act on the cancel before the server resumes. Then idleUntil
			// with a condition that is always false simply idles for one more second so cleanup
			// can finish.
			host.idle(500);
			cancelled.countDown();
			host.idleUntil(() -> false, 1000);
			assertEquals(CacheValue.CANCELLED, cache.getValue(uri));
			assertFalse(cache.isStale(uri));
			assertFalse(new File(cache.getPath(uri)).exists());
			// Neither the finished file nor its .part partial file may be left behind.
			assertFalse(new File(cache.getPath(uri) + ".part").exists());
		} finally {
			slow.stop(0);
		}
	}

	@Test
	public void deleteRemovesTheDownloadedFile() {
		final AudioCacheService cache = download(EPISODE, false);
		final String path = cache.getPath(EPISODE);
		command("DELETE", EPISODE, false);
		assertEquals(path, awaitBroadcast(BROADCAST + "DELETED").getStringExtra(EXTRA + "TO_PATH"));
		assertFalse(new File(path).exists());
		// After DELETE the entry is still known, but it falls back to READY and is no longer
		// stale.
		assertEquals(CacheValue.READY, cache.getValue(EPISODE));
		assertFalse(cache.isStale(EPISODE));
	}

	@Test
	public void pageInsteadOfAudioIsRefused() {
		// An HTML page from the content host, which the service must refuse by its content type
		// without writing any file.
		final String page = "http://localhost:8910/7.html";
		final AudioCacheService cache = host.bind(AudioCacheService.class, ACTION + "START");
		command("DOWNLOAD", page, false);
		final Intent error = awaitBroadcast(BROADCAST + "ERROR");
		assertEquals(page, error.getStringExtra(EXTRA + "FILE"));
		assertEquals("Unacceptable content-type.", error.getStringExtra(EXTRA + "ERROR_MESSAGE"));
		assertEquals(CacheValue.ERROR, cache.getValue(page));
		assertFalse(new File(cache.getPath(page)).exists());
	}

	@Test
	public void savedCacheIsLoadedByTheNextService() {
		final AudioCacheService first = download(EPISODE, false);
		// The stored int must survive the save and load together with the entry's state and path.
		first.putInt(EPISODE, 4200);
		final String path = first.getPath(EPISODE);
		app.startService(new Intent(ACTION + "SAVE_CACHE", null, app, AudioCacheService.class)
				.putExtra(EXTRA + "FILENAME", "Podcast2504_cache.dat"));
		awaitBroadcast(BROADCAST + "SAVED");
		// Unbinds the only bound connection so the next bind creates a new service instance, which
		// the assertion below confirms.
		app.unbindService(shadowOf(app).getBoundServiceConnections().get(0));
		host.idle(200);

		final AudioCacheService second = host.bind(AudioCacheService.class, ACTION + "START");
		assertTrue(second != first);
		// The new instance sees the saved entries only after it loads the named file and reports
		// LOADED.
		second.switchCacheFile("Podcast2504_cache.dat");
		awaitBroadcast(BROADCAST + "LOADED");
		assertEquals(CacheValue.DOWNLOADED, second.getValue(EPISODE));
		assertTrue(second.isStale(EPISODE));
		assertEquals(4200, second.getInt(EPISODE));
		assertEquals(path, second.getPath(EPISODE));
	}

	@Test
	public void mapTellsOnlyChangesOfStateAndAnswersMissingKeys() {
		final AudioCacheMap map = new AudioCacheMap();
		final List<CacheValue> told = new ArrayList<CacheValue>();
		map.addListener((key, value) -> told.add(value));
		map.put("a", CacheValue.QUEUED);
		// The listener hears only changes of state. The repeated QUEUED and the putInt are silent,
		// which leaves two calls.
		map.put("a", CacheValue.QUEUED);
		map.putInt("a", 10);
		map.put("a", CacheValue.DOWNLOADING);
		assertEquals(2, told.size());
		// A missing key reads as NONE, -1, an uncached value and an empty path, and reading it
		// does not add the key.
		assertEquals(CacheValue.NONE, map.getValue("b"));
		assertEquals(-1, map.getInt("b"));
		assertFalse(map.get("b").isCached());
		assertEquals("", map.getPath("b"));
		assertFalse(map.containsKey("b"));
	}
}
