/*
 * Runs the launcher list, the episode screen, the preferences screen and the ringtone service
 * under Robolectric against ContentHost, which starts before and stops after each test. The
 * activities bind AudioService and AudioCacheService asynchronously. So every step waits with
 * ServiceHost.idleUntil on a condition about service state, a view's text or a recorded broadcast,
 * and gives up after a timeout. Context-menu actions are chosen by group id through
 * onContextItemSelected, and the titles a row's menu offers are read by handing
 * onCreateContextMenu a proxy ContextMenu. Some tests swap the playlist or the content host
 * partway through to reach error and cancel paths.
 */
package com.mivorio.dev86290.app208700;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import host.ContentHost;

@RunWith(RobolectricTestRunner.class)
public class PodcastScreensTest {
	/**
	 * Address of the first row's episode, used wherever a download of row 0 is checked through the
	 * cache.
	 */
	private static final String EPISODE_3 = "http://localhost:8910/episodes/3.mp3";

	private final Application app = RuntimeEnvironment.getApplication();
	private final ServiceHost host = new ServiceHost();
	private HttpServer contentHost;
	/**
	 * Kept so that positionAndDownloadsSurviveARestart can take the episode screen through pause,
	 * stop and destroy.
	 */
	private ActivityController<Podcast2504_Episode> episodeScreen;

	@Before
	public void startContentHost() throws Exception {
		contentHost = ContentHost.start(ContentHost.PORT);
	}

	@After
	public void stopContentHost() {
		contentHost.stop(0);
	}

	/** The launcher, once it shows the podcast and both services are bound. */
	private Podcast2504 startList() {
		final Podcast2504 podcast = Robolectric.buildActivity(Podcast2504.class).setup().get();
		// The wait also covers the cache file being loaded, so later cache checks never see the
		// state from before loading.
		assertTrue(host.idleUntil(() -> podcast.getListAdapter() != null && podcast.getListAdapter().getCount() == 5
				&& podcast.audioService != null && podcast.audioCacheService != null
				&& "Podcast2504_cache.dat".equals(podcast.audioCacheService.loadedFile), 15000));
		return podcast;
	}

	/** Taps a row of the list and opens the episode screen it asks for. */
	private Podcast2504_Episode openEpisode(Podcast2504 podcast, int index) {
		final ListView list = podcast.getListView();
		// The row index serves as position and id alike.
		list.performItemClick(list.getChildAt(index), index, index);
		// The click only requests the episode activity; the test then builds it from the captured
		// intent.
		final Intent intent = shadowOf(podcast).getNextStartedActivity();
		assertEquals(Podcast2504_Episode.class.getName(), intent.getComponent().getClassName());
		episodeScreen = Robolectric.buildActivity(Podcast2504_Episode.class, intent).setup();
		final Podcast2504_Episode episode = episodeScreen.get();
		// Both services must be bound before the screen's buttons and menus can act on playback or
		// the cache.
		assertTrue(host.idleUntil(() -> episode.audioBound && episode.cacheBound, 5000));
		return episode;
	}

	private static com.actionbarsherlock.view.MenuItem refreshItem(Podcast2504 podcast) throws Exception {
		// Read by reflection because the field is private; its action view holds the spinner while
		// a refresh runs.
		final java.lang.reflect.Field field = Podcast2504.class.getDeclaredField("refreshMenuItem");
		field.setAccessible(true);
		return (com.actionbarsherlock.view.MenuItem) field.get(podcast);
	}

	/** The titles of the actions that the list's context menu offers for a row. */
	private static List<String> contextActions(Podcast2504 podcast, int position) {
		final List<String> titles = new ArrayList<String>();
		// Menu.add(groupId, itemId, order, titleRes) is the four-argument form, so the proxy
		// records the title from the last argument and returns an item with the second as its id.
		final ContextMenu menu = (ContextMenu) Proxy.newProxyInstance(ContextMenu.class.getClassLoader(),
				new Class<?>[] {ContextMenu.class}, (proxy, method, args) -> {
					if (method.getName().equals("add") && args.length == 4) {
						titles.add(podcast.getString((Integer) args[3]));
						return new RoboMenuItem((Integer) args[1]);
					}
					// Other calls return the proxy where it fits the return type, so chained
					// builder calls go on working; everything else gets null.
					return method.getReturnType().isInstance(proxy) ? proxy : null;
				});
		podcast.onCreateContextMenu(menu, podcast.getListView(),
				new AdapterView.AdapterContextMenuInfo(podcast.getListView().getChildAt(position), position, position));
		return titles;
	}

	/** Chooses a context-menu action (its group) for a row, as the list's menu does. */
	private static void contextAction(Podcast2504 podcast, int action, int position) {
		// The item's id carries the row, and its group carries the action.
		final RoboMenuItem item = new RoboMenuItem(position);
		item.setGroupId(action);
		podcast.onContextItemSelected(item);
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String rowState(Podcast2504 podcast, int position) {
		// A fresh row view from the adapter shows the current state rather than what the list last
		// drew.
		final View row = podcast.getListAdapter().getView(position, null, podcast.getListView());
		return ((TextView) row.findViewById(R.id.item_state)).getText().toString();
	}

	@Test
	public void launcherShowsThePodcastsTracks() {
		final Podcast2504 podcast = startList();
		final List<String> titles = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			titles.add(((AudioItem) podcast.getListAdapter().getItem(i)).getTitle());
		}
		assertEquals("[Episode 3: Winter, Episode 2: Autumn, Episode 1: Hello, Live stream, Introduction]",
				titles.toString());
	}

	@Test
	public void refreshReadsTheFeedAgainWithTheSpinner() throws Exception {
		final Podcast2504 podcast = startList();
		// Clearing first means the EXPANDED broadcast awaited below must come from this refresh.
		shadowOf(app).clearBroadcastIntents();
		assertTrue(shadowOf(podcast).clickMenuItem(R.id.refresh));
		// Right after the tap, the refresh item shows its spinner as an action view.
		assertNotNull(refreshItem(podcast).getActionView());
		assertTrue(host.idleUntil(() -> shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> i.getAction().endsWith("PLAYLIST_EXPANDED")), 10000));
		// A short idle lets the screen handle the broadcast and remove the spinner.
		host.idle(500);
		assertNull(refreshItem(podcast).getActionView());
		assertEquals(5, podcast.getListAdapter().getCount());
	}

	@Test
	public void tappingARowOpensItsEpisode() {
		final Podcast2504_Episode episode = openEpisode(startList(), 0);
		assertEquals("Episode 3: Winter", text(episode, R.id.title_text));
		// The track text counts from one: row 0 shows "1 of 5".
		assertEquals("1 of 5", text(episode, R.id.track_text));
		assertEquals("Yesterday", text(episode, R.id.date_text));
		assertEquals("Cold days and long nights.", text(episode, R.id.description_text));

		// Opened with no track index, the screen has no track; its menus are prepared all the same.
		final Podcast2504_Episode noTrack = Robolectric.buildActivity(Podcast2504_Episode.class,
				new Intent(app, Podcast2504_Episode.class)).setup().get();
		// Only the cache binding is awaited here; the empty current URI shows that no track was
		// chosen.
		assertTrue(host.idleUntil(() -> noTrack.cacheBound, 5000));
		assertEquals("", noTrack.getCurrentUri());
	}

	@Test
	public void episodePlaysPausesSeeksRewindsAndStops() {
		final Podcast2504 podcast = startList();
		// Row 1 is episode 2, which the host serves, so playing it streams.
		final Podcast2504_Episode episode = openEpisode(podcast, 1);
		final AudioService service = podcast.audioService;
		episode.findViewById(R.id.play).performClick();
		assertTrue(host.idleUntil(() -> service.isPlaying() && service.isStreaming(), 10000));
		assertEquals("Streaming", text(episode, R.id.status_text));
		// Waiting for the elapsed time to change shows that playback advances, not only that it
		// started.
		assertTrue(host.idleUntil(() -> !"0:00".equals(text(episode, R.id.time_current)), 5000));
		// Times show as minutes and seconds; this episode is 12 seconds long.
		assertEquals("0:12", text(episode, R.id.time_total));

		episode.findViewById(R.id.pause).performClick();
		assertTrue(host.idleUntil(service::isPaused, 5000));
		assertEquals("Paused", text(episode, R.id.status_text));

		final SeekBar bar = (SeekBar) episode.findViewById(R.id.seekbar);
		// The listener is called directly with fromUser true, as a drag would call it; 6000 ms
		// then shows as "0:06".
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 6000, true);
		assertTrue(host.idleUntil(() -> service.getPosition() >= 6000, 5000));
		assertEquals("0:06", text(episode, R.id.time_current));

		assertTrue(shadowOf(episode).clickMenuItem(R.id.rewind));
		// Rewind goes back to the start; any position under one second shows as "0:00".
		assertTrue(host.idleUntil(() -> service.getPosition() < 1000, 5000));
		assertEquals("0:00", text(episode, R.id.time_current));

		assertTrue(shadowOf(episode).clickMenuItem(R.id.stop));
		// Stopping clears the status text.
		assertTrue(host.idleUntil(() -> service.isStopped() && "".equals(text(episode, R.id.status_text)), 5000));
	}

	@Test
	public void episodeDownloadsAndDeletesItsFile() {
		final Podcast2504 podcast = startList();
		final Podcast2504_Episode episode = openEpisode(podcast, 1);
		final String uri = "http://localhost:8910/episodes/2.mp3";
		// Every status text is recorded, so the short-lived progress text can still be checked
		// after the download ends.
		final List<String> states = new ArrayList<String>();
		((TextView) episode.findViewById(R.id.status_text)).addTextChangedListener(new android.text.TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				states.add(text.toString());
			}

			@Override
			public void afterTextChanged(android.text.Editable text) {
			}
		});
		assertTrue(shadowOf(episode).clickMenuItem(R.id.download));
		assertTrue(host.idleUntil(() -> podcast.audioCacheService.getValue(uri) == CacheValue.DOWNLOADED, 10000));
		// The extra idle lets the screen show its final state once the cache reports DOWNLOADED.
		host.idle(300);
		// A progress text passed through on the way.
		assertTrue(states.contains("Downloading 65.54 kB of 200 kB"));
		final android.widget.ProgressBar progress = (android.widget.ProgressBar) episode.findViewById(R.id.download_progress);
		// When the download ends, the bar's progress equals its maximum.
		assertEquals(195, progress.getMax());
		assertEquals(195, progress.getProgress());
		assertEquals("Downloaded", text(episode, R.id.status_text));
		// The list row shows the same state as the episode screen.
		assertEquals("Downloaded", rowState(podcast, 1));

		assertTrue(shadowOf(episode).clickMenuItem(R.id.delete));
		assertTrue(host.idleUntil(() -> "Deleted".equals(text(episode, R.id.status_text)), 5000));
		// After the delete, isStale is false again for that address.
		assertFalse(podcast.audioCacheService.isStale(uri));
		// "Deleted" is only shown for a while and clears within a few seconds.
		assertTrue(host.idleUntil(() -> "".equals(text(episode, R.id.status_text)), 8000));
	}

	@Test
	public void contextMenuActionsDoWhatTheySay() throws Exception {
		final Podcast2504 podcast = startList();
		final AudioService service = podcast.audioService;
		final AudioCacheService cache = podcast.audioCacheService;
		final String episode1 = "http://localhost:8910/episodes/1.mp3";

		// Group 12 on row 0 is followed by the cache marking episode 3 stale while no playback
		// starts.
		contextAction(podcast, 12, 0);
		assertTrue(host.idleUntil(() -> cache.isStale(EPISODE_3), 10000));
		assertFalse(service.isActive());

		// Group 11 on row 2 ends with the service playing a local file at track 2, which is
		// episode 1.
		contextAction(podcast, 11, 2);
		assertTrue(host.idleUntil(() -> service.isPlaying() && service.getTrackIndex() == 2, 10000));
		assertTrue(service.isPlayingLocalFile());
		assertEquals(episode1, service.getCurrentItem().getUri());

		// On the same row, groups 16, 18, 17 and 19 are followed by pause, position 0, stop and
		// the cache no longer marking episode 1 stale.
		contextAction(podcast, 16, 2);
		assertTrue(host.idleUntil(service::isPaused, 5000));
		contextAction(podcast, 18, 2);
		assertTrue(host.idleUntil(() -> service.getPosition() == 0, 5000));
		contextAction(podcast, 17, 2);
		assertTrue(host.idleUntil(service::isStopped, 5000));
		contextAction(podcast, 19, 2);
		assertTrue(host.idleUntil(() -> !cache.isStale(episode1), 5000));

		// Group 14 streams row 1; group 15 then plays row 4.
		contextAction(podcast, 14, 1);
		assertTrue(host.idleUntil(() -> service.isPlaying() && service.isStreaming() && service.getTrackIndex() == 1, 10000));
		contextAction(podcast, 15, 4);
		assertTrue(host.idleUntil(() -> service.isPlaying() && service.getTrackIndex() == 4, 10000));

		// Group 4 on row 0 starts an ACTION_SEND whose text gives the title, then the album and
		// artist in brackets.
		contextAction(podcast, 4, 0);
		final Intent share = shadowOf(podcast).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Listening to Episode 3: Winter (Podcast 2504, Ann Example, "));

		// A download that is still running can be cancelled: the host holds episode 2 back.
		contentHost.stop(0);
		// Holds back the rest of the response until the test has cancelled, or until 10 s have
		// passed.
		final java.util.concurrent.CountDownLatch release = new java.util.concurrent.CountDownLatch(1);
		// The fixture host was stopped just above, and a new server takes its port; it is stored
		// in contentHost so the after-method stops it.
		contentHost = HttpServer.create(new java.net.InetSocketAddress("localhost", ContentHost.PORT), 0);
		contentHost.createContext("/", exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
			// 300000 bytes are announced but only 100000 are sent before the wait, so the download
			// stays in progress.
			exchange.sendResponseHeaders(200, 300000);
			try (java.io.OutputStream out = exchange.getResponseBody()) {
				out.write(new byte[100000]);
				out.flush();
				release.await(10, java.util.concurrent.TimeUnit.SECONDS);
				// Once the download is given up this write can fail, and the catch absorbs that.
				out.write(new byte[200000]);
			} catch (Exception e) {
				// the download was given up
			}
		});
		contentHost.start();
		// Group 12 on row 1 starts downloading episode 2 from this server.
		contextAction(podcast, 12, 1);
		assertTrue(host.idleUntil(() -> cache.getValue("http://localhost:8910/episodes/2.mp3") == CacheValue.DOWNLOADING, 10000));
		// While the download runs, the row's menu offers to cancel it.
		assertTrue(contextActions(podcast, 1).contains("Cancel download"));
		contextAction(podcast, 13, 1);
		// Idling after group 13 lets the cancel take effect before the server is released.
		host.idle(300);
		release.countDown();
		assertTrue(host.idleUntil(() -> cache.getValue("http://localhost:8910/episodes/2.mp3") == CacheValue.CANCELLED, 5000));
	}

	@Test
	public void contextMenuOffersTheActionsOfTheRowsState() {
		final Podcast2504 podcast = startList();
		// Row 0, a feed episode, offers downloading and streaming; row 3, the live stream, offers
		// only play and share.
		assertEquals("[Download and play, Download, Stream, Share]", contextActions(podcast, 0).toString());
		assertEquals("[Play, Share]", contextActions(podcast, 3).toString());

		contextAction(podcast, 12, 0);
		assertTrue(host.idleUntil(() -> podcast.audioCacheService.isStale(EPISODE_3), 10000));
		// Once row 0 is downloaded, Play and Delete take the place of the download entries.
		assertEquals("[Play, Delete, Share]", contextActions(podcast, 0).toString());

		contextAction(podcast, 15, 0);
		assertTrue(host.idleUntil(() -> podcast.audioService.getPosition() > 0, 10000));
		// While row 0 plays, Pause, Stop and Rewind appear ahead of Delete.
		assertEquals("[Pause, Stop, Rewind, Delete, Share]", contextActions(podcast, 0).toString());

		contextAction(podcast, 14, 1);
		assertTrue(host.idleUntil(() -> podcast.audioService.isStreaming() && podcast.audioService.getPosition() > 0, 10000));
		// A streaming row keeps Download and gains the same transport entries.
		assertEquals("[Download, Pause, Stop, Rewind, Share]", contextActions(podcast, 1).toString());
	}

	@Test
	public void transportButtonsAndOptionsMenuDrivePlayback() {
		final Podcast2504 podcast = startList();
		final AudioService service = podcast.audioService;
		// With no track chosen yet, Play starts the first one.
		podcast.findViewById(R.id.play).performClick();
		assertTrue(host.idleUntil(() -> service.isPlaying() && service.getTrackIndex() == 0, 10000));
		podcast.findViewById(R.id.next).performClick();
		assertTrue(host.idleUntil(() -> service.isPlaying() && service.getTrackIndex() == 1, 10000));
		// The row that was left shows Stopped.
		assertEquals("Stopped", rowState(podcast, 0));
		podcast.findViewById(R.id.pause).performClick();
		assertTrue(host.idleUntil(service::isPaused, 5000));
		podcast.findViewById(R.id.play).performClick();
		assertTrue(host.idleUntil(service::isPlaying, 5000));
		podcast.findViewById(R.id.next).performClick();
		assertTrue(host.idleUntil(() -> service.getTrackIndex() == 2 && service.isPlaying(), 5000));
		podcast.findViewById(R.id.pause).performClick();
		assertTrue(host.idleUntil(service::isPaused, 5000));
		// Prev while paused moves to track 1 and starts playing again.
		podcast.findViewById(R.id.prev).performClick();
		assertTrue(host.idleUntil(() -> service.getTrackIndex() == 1 && service.isPlaying(), 5000));
		assertEquals("Stopped", rowState(podcast, 2));
		podcast.findViewById(R.id.stop).performClick();
		assertTrue(host.idleUntil(service::isStopped, 5000));

		// The repeat mode is stored in these preferences under REPEAT_MODE.
		final android.content.SharedPreferences prefs = app.getSharedPreferences(
				"com.mivorio.dev86290.app208700.SoundBoardActivity", android.content.Context.MODE_PRIVATE);
		// From the starting mode, one tap gives ONE_TRACK.
		podcast.findViewById(R.id.indicator_repeat_box).performClick();
		assertEquals("ONE_TRACK", prefs.getString("REPEAT_MODE", null));
		assertEquals("Repeating the current track", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(podcast).clickMenuItem(R.id.repeat_mode_all));
		assertEquals("ALL_TRACKS", prefs.getString("REPEAT_MODE", null));
		// The box goes on from the current mode: after all tracks comes off.
		podcast.findViewById(R.id.indicator_repeat_box).performClick();
		assertEquals("OFF", prefs.getString("REPEAT_MODE", null));
		assertEquals("Repeat is off", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// The shuffle box toggles the service's shuffle mode and shows the new mode in a toast.
		podcast.findViewById(R.id.indicator_shuffle_box).performClick();
		assertEquals(ShuffleMode.SHUFFLE, service.getShuffleMode());
		assertEquals("Shuffle is on", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		podcast.findViewById(R.id.indicator_shuffle_box).performClick();
		assertEquals(ShuffleMode.SEQUENTIAL, service.getShuffleMode());
		assertEquals("Shuffle is off", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// The menu items set shuffle on or off directly, whatever the current mode.
		shadowOf(podcast).clickMenuItem(R.id.shuffle_mode_on);
		assertEquals(ShuffleMode.SHUFFLE, service.getShuffleMode());
		shadowOf(podcast).clickMenuItem(R.id.shuffle_mode_off);
		assertEquals(ShuffleMode.SEQUENTIAL, service.getShuffleMode());

		contextAction(podcast, 15, 1);
		assertTrue(host.idleUntil(service::isPlaying, 5000));
		assertTrue(shadowOf(podcast).clickMenuItem(R.id.goto_current_track));
		// Going to the current track opens a screen with TRACK_INDEX 1, the track started just
		// above.
		assertEquals(1, shadowOf(podcast).getNextStartedActivity().getIntExtra("TRACK_INDEX", -1));
		assertTrue(shadowOf(podcast).clickMenuItem(R.id.stop));
		assertTrue(host.idleUntil(service::isStopped, 5000));

		// An episode that the host does not serve: the error shows and the player stops on its row.
		final List<AudioItem> tracks = podcast.playlist.getTracks();
		// Track 0 now points at an address the host does not serve, and the screen's playlist is
		// replaced by one built from the changed tracks.
		tracks.set(0, PlaylistExpander.track("http://localhost:8910/episodes/9.mp3", "Missing", "Not served", "audio"));
		podcast.playlist = new Playlist(podcast.playlist.getId(), podcast.playlist.getTitle(), tracks);
		contextAction(podcast, 14, 0);
		// The error text takes the place of the track title.
		assertTrue(host.idleUntil(() -> "Error accessing the audio file".equals(text(podcast, R.id.track_title)), 10000));
		// The idle lets the service finish handling the error before its state is checked.
		host.idle(500);
		assertTrue(service.isStopped());
		// The service stays on the failed row's index.
		assertEquals(0, service.getTrackIndex());
		assertEquals("Stopped", rowState(podcast, 0));
	}

	@Test
	public void downloadFirstPreferenceDownloadsThenPlays() {
		final PodcastPreferences preferences = Robolectric.buildActivity(PodcastPreferences.class).setup().get();
		@SuppressWarnings("deprecation")
		final android.preference.ListPreference mode = (android.preference.ListPreference) preferences.findPreference("playback_mode");
		// Setting the value stores it, so the static getPlaybackMode reads DOWNLOAD.
		mode.setValue("DOWNLOAD");
		assertEquals(PlaybackMode.DOWNLOAD, PodcastPreferences.getPlaybackMode(app));

		final Podcast2504 podcast = startList();
		final Podcast2504_Episode episode = openEpisode(podcast, 2);
		// Row 2 is episode 1; in DOWNLOAD mode pressing play ends with the local file playing and
		// the cache marking it stale.
		episode.findViewById(R.id.play).performClick();
		assertTrue(host.idleUntil(() -> podcast.audioService.isPlaying(), 10000));
		assertTrue(podcast.audioService.isPlayingLocalFile());
		assertTrue(podcast.audioCacheService.isStale("http://localhost:8910/episodes/1.mp3"));
	}

	@Test
	public void positionAndDownloadsSurviveARestart() {
		// Built by hand to keep the controller for destroying the screen later; the wait matches
		// the one in startList.
		final ActivityController<Podcast2504> first =
				Robolectric.buildActivity(Podcast2504.class).setup();
		assertTrue(host.idleUntil(() -> first.get().audioCacheService != null
				&& "Podcast2504_cache.dat".equals(first.get().audioCacheService.loadedFile)
				&& first.get().getListAdapter() != null && first.get().getListAdapter().getCount() == 5, 15000));
		final Podcast2504 podcast = first.get();
		// Row 0 is downloaded before row 1 plays, so both a download and a saved position are
		// there to survive the restart.
		contextAction(podcast, 12, 0);
		assertTrue(host.idleUntil(() -> podcast.audioCacheService.isStale(EPISODE_3), 10000));
		final Podcast2504_Episode episode = openEpisode(podcast, 1);
		episode.findViewById(R.id.play).performClick();
		// Playback goes past 2000 ms so that the value read after the restart can be told apart
		// from zero.
		assertTrue(host.idleUntil(() -> podcast.audioService.getPosition() > 2000, 10000));
		episode.findViewById(R.id.pause).performClick();
		assertTrue(host.idleUntil(() -> podcast.audioService.isPaused(), 5000));
		// The idle gives the paused position time to be stored before the screens go away.
		host.idle(500);

		// The episode screen goes first, then the list, each through pause, stop and destroy; the
		// idle that follows lets pending work run.
		episodeScreen.pause().stop().destroy();
		first.pause().stop().destroy();
		host.idle(1000);

		final Podcast2504 again = startList();
		// A new cache service instance, so the checks below read state that was stored, not state
		// still held by the old instance.
		assertTrue(again.audioCacheService != podcast.audioCacheService);
		assertEquals("Downloaded", rowState(again, 0));
		// The value stored for episode 2 is above 2000, as was the position reached before the
		// restart.
		assertTrue(again.audioCacheService.getInt("http://localhost:8910/episodes/2.mp3") > 2000);
	}

	@Test
	public void ringtoneIsSetFromTheBundledTrackOnly() {
		final Podcast2504 podcast = startList();
		final String prefix = "com.mivorio.dev86290.app208700.SetRingtoneService.";
		// Row 4 is the bundled track and must answer RINGTONE_SET; row 0 is a feed episode and
		// must answer ERROR.
		for (int index : new int[] {4, 0}) {
			// Cleared on each round so that the answer found belongs to this request.
			shadowOf(app).clearBroadcastIntents();
			app.startService(new Intent(podcast, SetRingtoneService.class)
					.putExtra(prefix + "AUDIO_ITEM", podcast.playlist.getItem(index))
					.putExtra(prefix + "AUDIO_FOLDER", podcast.playlist.getFolder())
					.putExtra(prefix + "RINGTONE_TYPE", android.media.RingtoneManager.TYPE_RINGTONE));
			assertTrue(host.idleUntil(() -> shadowOf(app).getBroadcastIntents().stream()
					.anyMatch(i -> i.getAction().startsWith(prefix)), 5000));
			final String answer = shadowOf(app).getBroadcastIntents().stream()
					.filter(i -> i.getAction().startsWith(prefix)).findFirst().get().getAction();
			assertEquals(prefix + (index == 4 ? "RINGTONE_SET" : "ERROR"), answer);
		}
		// The ringtone set from the bundled track is still in place after the failed second
		// request.
		assertNotNull(android.media.RingtoneManager.getActualDefaultRingtoneUri(app, android.media.RingtoneManager.TYPE_RINGTONE));
	}

	/** Asks for a row's track info (context action 6) and returns the info dialog's texts. */
	private java.util.Map<String, String> trackInfo(Podcast2504 podcast, int position) {
		contextAction(podcast, 6, position);
		assertTrue(host.idleUntil(() -> podcast.showingTrackInfo, 10000));
		final android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// Insertion order follows the id array, so toString gives a fixed order to compare.
		final java.util.Map<String, String> texts = new java.util.LinkedHashMap<String, String>();
		for (int id : new int[] {R.id.title_text, R.id.artist_text, R.id.album_text, R.id.year_text,
				R.id.shoutcast_text, R.id.description_text}) {
			final TextView view = (TextView) dialog.findViewById(id);
			// Hidden fields are left out, so each test shows which fields the dialog fills.
			if (view.getVisibility() == View.VISIBLE) {
				texts.put(podcast.getResources().getResourceEntryName(id), view.getText().toString());
			}
		}
		return texts;
	}

	@Test
	public void trackInfoOfTheLiveStreamShowsItsServersStatus() {
		// For the live stream the title adds the stream title after a blank line, the status block
		// shows the server's figures, and artist, album and year are hidden.
		assertEquals("{title_text=Live stream\n\nAnn Example - Live from the studio, shoutcast_text=Status: online\n"
				+ "Listeners: 12 (9 unique)\nPeak listeners: 40\nMax listeners: 100\nBitrate: 128 kbps, "
				+ "description_text=The podcast live, as it is broadcast}", trackInfo(startList(), 3).toString());
	}

	@Test
	public void trackInfoOfAnEpisodeShowsItsTags() {
		// A feed episode fills artist, album and year from its tags.
		assertEquals("{title_text=Episode 3: Winter, artist_text=Ann Example, album_text=Podcast 2504, year_text=2026, "
				+ "description_text=Cold days and long nights.}", trackInfo(startList(), 0).toString());
	}

	@Test
	public void trackInfoOfTheBundledTrackReadsItsAssetOrFallsBack() {
		// The bundled track's tags are read from its asset.
		assertEquals("{title_text=Introduction, artist_text=The Podcast Team, album_text=Podcast 2504, year_text=2025, "
				+ "description_text=A short introduction to the podcast}", trackInfo(startList(), 4).toString());
		// Robolectric prepares an activity's dialog only when it creates it, so another screen asks.
		final Podcast2504 podcast = startList();
		final List<AudioItem> tracks = podcast.playlist.getTracks();
		// Row 4 now names an asset that does not exist, so only the title and description are
		// filled.
		tracks.set(4, PlaylistExpander.track("missing.mp3", "Missing", "Not bundled", "asset"));
		podcast.playlist = new Playlist(podcast.playlist.getId(), podcast.playlist.getTitle(), tracks);
		assertEquals("{title_text=Missing, description_text=Not bundled}", trackInfo(podcast, 4).toString());
	}
}
