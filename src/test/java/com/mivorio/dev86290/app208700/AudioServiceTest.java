/*
 * Tests AudioService through start intents and its state getters, using Robolectric's shadow of
 * the service's player in place of real playback. Before each test the content host is started and
 * the service bound. The setup then waits until the service has its cacheService, since some tests
 * download through it. Each test hands the service a playlist built by PlaylistExpander and sends
 * PLAY, PAUSE, STOP, NEXT or PREVIOUS intents. It then waits on getState or on the broadcasts
 * recorded by the shadow application.
 */
package com.mivorio.dev86290.app208700;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import host.ContentHost;

@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {
	private static final String ACTION = "com.mivorio.dev86290.app208700.audio.action.";
	private static final String BROADCAST = "com.mivorio.dev86290.app208700.broadcast.";
	private static final String EXTRA = "com.mivorio.dev86290.app208700.extra.";
	private static final String EPISODE_1 = "http://localhost:8910/episodes/1.mp3";
	private static final String EPISODE_2 = "http://localhost:8910/episodes/2.mp3";
	private static final String EPISODE_3 = "http://localhost:8910/episodes/3.mp3";

	private final Application app = RuntimeEnvironment.getApplication();
	private final ServiceHost host = new ServiceHost();
	private HttpServer contentHost;
	private AudioService service;

	@Before
	public void bindTheService() throws Exception {
		contentHost = ContentHost.start(ContentHost.PORT);
		service = host.bind(AudioService.class, ACTION + "START");
		// cacheService is filled in after bind returns, so tests that used it right away could
		// meet null.
		assertTrue(host.idleUntil(() -> service.cacheService != null, 5000));
	}

	@After
	public void stopContentHost() {
		contentHost.stop(0);
	}

	/** The podcast's playlist as the manager expands it: three episodes, the live stream, the intro. */
	private Playlist podcast() {
		// Track order comes from app resources: index 4 is the intro, index 0 plays EPISODE_3 and
		// index 1 plays EPISODE_2, as the tests below rely on.
		return playlist(app.getResources().getStringArray(R.array.Podcast2504_track_files),
				app.getResources().getStringArray(R.array.Podcast2504_track_types));
	}

	private Playlist playlist(String[] files, String[] types) {
		final Playlist playlist = new PlaylistExpander("Podcast2504/podcast_playlist_208700_86290_2504", "Podcast")
				.withDocuments(files, files, files, types).expand();
		service.setPlaylist(playlist);
		return playlist;
	}

	private void send(String action, int index) {
		final Intent intent = new Intent(ACTION + action, null, app, AudioService.class);
		// A negative index adds no extras, so PAUSE, STOP, NEXT and PREVIOUS act on the current
		// track. PLAYER_TYPE 2 is sent only together with an index.
		if (index >= 0) {
			intent.putExtra(EXTRA + "TRACK_INDEX", index).putExtra(EXTRA + "PLAYER_TYPE", 2);
		}
		app.startService(intent);
	}

	private void awaitState(PlaybackState state) {
		assertTrue(state.name(), host.idleUntil(() -> service.getState() == state, 10000));
	}

	private List<String> sent(String action, String extra) {
		final List<String> values = new ArrayList<String>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if ((BROADCAST + action).equals(intent.getAction())) {
				// Every extra is turned into a string so ints, states and URLs compare the same
				// way. A missing extra becomes "null".
				values.add(String.valueOf(intent.getExtras().get(EXTRA + extra)));
			}
		}
		return values;
	}

	private String source() throws Exception {
		// Reads the private dataSource field of Robolectric's DataSource by reflection, giving the
		// URL or path the player was handed.
		final java.lang.reflect.Field field = DataSource.class.getDeclaredField("dataSource");
		field.setAccessible(true);
		return (String) field.get(shadowOf(service.player).getDataSource());
	}

	@Test
	public void bundledTrackPlaysAndReportsItsPosition() {
		podcast();
		send("PLAY", 4);
		awaitState(PlaybackState.Playing);
		assertTrue(host.idleUntil(() -> sent("POSITION_CHANGED", "SEEK_POSITION").size() >= 3, 10000));
		final List<String> states = sent("STATE_CHANGED", "STATE");
		// Playing must come right after Preparing in the state broadcasts.
		assertEquals("Preparing", states.get(states.indexOf("Playing") - 1));
		assertEquals("[4]", sent("TRACK_CHANGED", "TRACK_INDEX").toString());
		final List<String> positions = sent("POSITION_CHANGED", "SEEK_POSITION");
		// Positions must keep rising during playback, so the third report lies past the second.
		assertTrue(Integer.parseInt(positions.get(2)) > Integer.parseInt(positions.get(1)));
		assertEquals("intro.mp3", sent("POSITION_CHANGED", "FILE").get(0));
		assertEquals("intro.mp3", service.getNowPlayingText());
	}

	@Test
	public void episodeThatIsNotDownloadedIsStreamed() throws Exception {
		podcast();
		send("PLAY", 0);
		awaitState(PlaybackState.Playing);
		assertTrue(service.isStreaming());
		assertFalse(service.isPlayingLocalFile());
		assertEquals(EPISODE_3, source());
	}

	@Test
	public void downloadedEpisodePlaysFromItsFile() throws Exception {
		podcast();
		// Downloads EPISODE_2 first, so PLAY 1 finds it cached and plays the local path instead of
		// the URL.
		service.cacheService.startDownload(EPISODE_2, false, false);
		assertTrue(host.idleUntil(() -> service.cacheService.getValue(EPISODE_2) == CacheValue.DOWNLOADED, 10000));
		send("PLAY", 1);
		awaitState(PlaybackState.Playing);
		assertTrue(service.isPlayingLocalFile());
		assertEquals(service.cacheService.getPath(EPISODE_2), source());
	}

	@Test
	public void pauseKeepsThePositionUntilPlayAndStopEnds() {
		podcast();
		send("PLAY", 1);
		awaitState(PlaybackState.Playing);
		assertTrue(host.idleUntil(() -> service.getPosition() >= 1000, 5000));
		send("PAUSE", -1);
		awaitState(PlaybackState.Paused);
		final int paused = service.getPosition();
		assertTrue(paused >= 1000);
		// With a condition that is always false, idleUntil just idles for one second, and the
		// paused position must not move.
		host.idleUntil(() -> false, 1000);
		assertEquals(paused, service.getPosition());
		send("PLAY", 1);
		awaitState(PlaybackState.Playing);
		assertTrue(service.getPosition() >= paused);
		send("STOP", -1);
		awaitState(PlaybackState.Stopped);
		assertFalse(service.isActive());
	}

	@Test
	public void tracksFollowTheRepeatMode() {
		playlist(new String[] {EPISODE_1, EPISODE_3}, new String[] {"audio", "audio"});
		// This first wait has no assertion. The TRACK_CHANGED list below shows that it started
		// track 0.
		send("NEXT", -1);
		host.idleUntil(() -> service.getTrackIndex() == 0 && service.isPlaying(), 10000);
		send("NEXT", -1);
		assertTrue(host.idleUntil(() -> service.getTrackIndex() == 1, 5000));
		send("PREVIOUS", -1);
		assertTrue(host.idleUntil(() -> service.getTrackIndex() == 0, 5000));

		// Off: the tracks play to the end of the playlist, then it stops.
		awaitState(PlaybackState.Stopped);
		// With repeat off, the sequence runs 0 from NEXT, 1 from NEXT, 0 from PREVIOUS, then 1 by
		// playing on. When track 1 ends the service stops and the index becomes -1.
		assertEquals("[0, 1, 0, 1]", sent("TRACK_CHANGED", "TRACK_INDEX").toString());
		assertEquals(-1, service.getTrackIndex());

		service.setRepeatMode(RepeatMode.ALL_TRACKS);
		send("PLAY", 1);
		// With ALL_TRACKS, track 1 ending wraps around to index 0.
		assertTrue(host.idleUntil(() -> service.getTrackIndex() == 0 && service.isPlaying(), 10000));

		service.setRepeatMode(RepeatMode.ONE_TRACK);
		// Clearing old broadcasts makes sure the next two TRACK_CHANGED both come from ONE_TRACK
		// replaying index 0.
		shadowOf(app).clearBroadcastIntents();
		assertTrue(host.idleUntil(() -> sent("TRACK_CHANGED", "TRACK_INDEX").size() >= 2, 10000));
		assertEquals("[0, 0]", sent("TRACK_CHANGED", "TRACK_INDEX").subList(0, 2).toString());
	}

	@Test
	public void seekMovesThePosition() {
		podcast();
		send("PLAY", 1);
		awaitState(PlaybackState.Playing);
		// seekTo is called directly rather than by intent. Both the getter and some
		// POSITION_CHANGED broadcast must reach 8000 within 3 seconds.
		service.seekTo(8000);
		assertTrue(host.idleUntil(() -> service.getPosition() >= 8000, 3000));
		assertTrue(host.idleUntil(() -> sent("POSITION_CHANGED", "SEEK_POSITION").stream()
				.anyMatch(position -> Integer.parseInt(position) >= 8000), 3000));
	}

	@Test
	public void missingEpisodeIsAnErrorAndStops() {
		playlist(new String[] {"http://localhost:8910/episodes/missing.mp3"}, new String[] {"audio"});
		send("PLAY", 0);
		assertTrue(host.idleUntil(() -> !sent("ERROR", "ERROR_MESSAGE").isEmpty(), 10000));
		// An episode the host cannot serve must report the error_accessing_audio_file text and
		// then end in Stopped.
		assertEquals(app.getString(R.string.error_accessing_audio_file), sent("ERROR", "ERROR_MESSAGE").get(0));
		awaitState(PlaybackState.Stopped);
	}

	@Test
	public void lostFocusPausesPlayback() {
		podcast();
		send("PLAY", 1);
		awaitState(PlaybackState.Playing);
		final AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// The listener from the last focus request is called directly to simulate a permanent
		// focus loss.
		final AudioManager.OnAudioFocusChangeListener listener = shadowOf(audioManager).getLastAudioFocusRequest().listener;
		assertNotNull(listener);
		listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		// The state is checked without idling, so the pause must happen inside the listener call
		// itself.
		assertEquals(PlaybackState.Paused, service.getState());
	}
}
