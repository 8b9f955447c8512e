/*
 * Runs playback as a started and bound service. onStartCommand maps actions to play, pause, stop,
 * previous and next, and play picks a route by source type. Live streams and cacheable episodes
 * are first resolved by an asynchronous task (a live stream also under a watchdog) before
 * MediaPlayer is prepared; bundled and local files are prepared at once. prepareAsync ends in
 * onPrepared, which takes audio focus and starts playback. All timed work runs on one Handler,
 * every state change passes through setState, and stopPlayback clears every pending runnable and
 * task.
 */
package com.mivorio.dev86290.app208700;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Plays the playlist that the screens hand it, with MediaPlayer. A track plays from its
 * downloaded file when the cache has one, from the playlist folder's assets when it is bundled,
 * and is streamed from its URI otherwise. Its state, track and position go out as broadcasts.
 */
public class AudioService extends Service implements AudioFocusListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	/**
	 * Prefixes for intent actions, broadcast actions and extras; each full name is the prefix plus
	 * a suffix such as PLAY or STATE.
	 */
	private static final String ACTION = "com.mivorio.dev86290.app208700.audio.action.";
	private static final String BROADCAST = "com.mivorio.dev86290.app208700.broadcast.";
	private static final String EXTRA = "com.mivorio.dev86290.app208700.extra.";
	private static final int PLAYER_TYPE = 2;

	/**
	 * Millisecond delays and retry limits, one value for Wi-Fi and one for mobile data;
	 * onUrlResolutionComplete picks its limit with NetworkPrefs.isWifiConnected.
	 */
	static final long WIFI_START_DELAY = 0, MOBILE_START_DELAY = 500;
	static final long WIFI_REFRESH_DELAY = 10000, MOBILE_REFRESH_DELAY = 20000;
	static final long WIFI_RETRY_DELAY = 2000, MOBILE_RETRY_DELAY = 5000;
	static final int WIFI_MAX_RETRIES = 5, MOBILE_MAX_RETRIES = 3;
	/** How long the live stream's server may take to answer before its playlist is used as it is. */
	private static final long WATCHDOG_DELAY = 10000;

	/**
	 * Null until the cache service is bound; each use checks for null first.
	 */
	AudioCacheService cacheService;
	boolean cacheServiceBound;
	/** The track as it plays; for a live stream its URL is the resolved stream's. */
	AudioItem currentItem;
	/** The playlist's own track, as it was before any resolution. */
	AudioItem originalItem;
	/**
	 * Created in onCreate on the service's main thread; every timer, retry and update is posted
	 * here, and stopPlayback removes them all at once.
	 */
	Handler handler;
	Runnable retryRunnable;
	MediaPlayer player;
	PlaybackState state = PlaybackState.Stopped;
	/**
	 * Both are cleared whenever a new track starts.
	 */
	boolean retryAttempted;
	int retryCount;
	/** Fires when a live stream's resolution takes too long. */
	Runnable watchdogRunnable;

	private AudioCacheServiceConnection cacheConnection;
	private StreamUrlCallback streamUrlCallback;
	private TrackInfoTask resolveTask;
	private AudioFocusHelper focusHelper;
	private AudioFocusState focus = AudioFocusState.NoFocusNoDuck;
	private Runnable updateRunnable;
	private Playlist playlist;
	/**
	 * True only from onPrepared until the next reset; it guards every call that needs a prepared
	 * player.
	 */
	private boolean prepared;
	private boolean streaming;
	private boolean playingLocalFile;
	/**
	 * When false, a finished track stops playback instead of moving on.
	 */
	private boolean autoAdvance = true;
	/**
	 * When false, downloaded files are ignored and episodes are streamed.
	 */
	private boolean cacheAvailable = true;
	/**
	 * Only a pause caused by focus loss is resumed when focus comes back.
	 */
	private boolean pausedByFocusLoss;
	/**
	 * A seek asked for before the player is prepared; onPrepared applies it once and clears it.
	 */
	private int pendingSeek;
	/**
	 * Compared in updateMetadata, so the change broadcast goes out only when the text differs.
	 */
	private String nowPlayingText;

	@Override
	public void onCreate() {
		super.onCreate();
		NetworkUtil.keepContext(this);
		handler = new Handler();
		updateRunnable = new ServiceUpdateRunnable(this);
		streamUrlCallback = new StreamUrlCallbackImpl(this);
		// A live stream that failed while its server is online is tried once more.
		retryRunnable = new Runnable() {
			@Override
			public void run() {
				retryAttempted = true;
				prepareStream(currentItem.getUri());
			}
		};
		// After WATCHDOG_DELAY, the resolving task is cancelled and the playlist's own URL is
		// streamed unresolved.
		watchdogRunnable = new Runnable() {
			@Override
			public void run() {
				cancelResolve();
				prepareStream(originalItem.getUri());
			}
		};
		focusHelper = new AudioFocusHelper(this, this);
		nowPlayingText = getString(R.string.no_track);
		cacheConnection = new AudioCacheServiceConnection(this);
		// BIND_AUTO_CREATE starts the cache service if it is not running; the binding is released
		// in onDestroy.
		bindService(new Intent("com.mivorio.dev86290.app208700.AudioCache.action.START", null, this,
				AudioCacheService.class), cacheConnection, BIND_AUTO_CREATE);
	}

	@Override
	public void onDestroy() {
		// Pending runnables are removed before release, so none of them touches a released player.
		handler.removeCallbacksAndMessages(null);
		if (player != null) {
			player.release();
			player = null;
		}
		focusHelper.abandonFocus();
		unbindService(cacheConnection);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind returns a binder around this same instance.
		return new AudioCacheBinder<AudioService>(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent is tolerated and simply matches no action.
		final String action = (intent == null) ? null : intent.getAction();
		if (getPlayAction().equals(action) && playlist != null) {
			// With no current track (-1), the playlist's first track plays.
			final int index = Math.max(intent.getIntExtra(EXTRA + "TRACK_INDEX", playlist.getCurrentIndex()), 0);
			final int seek = intent.getIntExtra(EXTRA + "SEEK_TO", -1);
			// Paused on the same track: the player resumes without being prepared again, with a
			// requested seek applied first. Example: no TRACK_INDEX extra, current index 2,
			// paused: playback resumes.
			if (state == PlaybackState.Paused && index == getTrackIndex()) {
				if (seek >= 0) {
					seekTo(seek);
				}
				resume();
			} else {
				// A missing SEEK_TO (-1) becomes a start from 0.
				play(index, Math.max(seek, 0));
			}
		} else if (getPauseAction().equals(action)) {
			pause();
		} else if (getStopAction().equals(action)) {
			stopPlayback();
		} else if (getPreviousAction().equals(action) && playlist != null) {
			// previous and next move the playlist first and then play its new current index; play
			// stops when that index is invalid.
			playlist.previous();
			play(playlist.getCurrentIndex(), 0);
		} else if (getNextAction().equals(action) && playlist != null) {
			playlist.next(TrackChangeReason.MANUAL);
			play(playlist.getCurrentIndex(), 0);
		}
		// START_NOT_STICKY: the system does not restart the service after killing it.
		return START_NOT_STICKY;
	}

	String getPlayAction() {
		return ACTION + "PLAY";
	}

	String getPauseAction() {
		return ACTION + "PAUSE";
	}

	String getStopAction() {
		return ACTION + "STOP";
	}

	String getPreviousAction() {
		return ACTION + "PREVIOUS";
	}

	String getNextAction() {
		return ACTION + "NEXT";
	}

	/**
	 * Plays the playlist's track from the position; an index outside the playlist stops.
	 */
	private void play(int index, int seek) {
		if (!playlist.isValidIndex(index)) {
			stopPlayback();
			return;
		}
		// Runs before originalItem is replaced, so the previous episode's PLAYING, STREAMING or
		// PAUSED mark turns STOPPED.
		markCache(PlaybackState.Stopped);
		playlist.setCurrentIndex(index);
		originalItem = playlist.getItem(index);
		currentItem = originalItem;
		retryAttempted = false;
		retryCount = 0;
		broadcast(new Intent(BROADCAST + "TRACK_CHANGED").putExtra(EXTRA + "TRACK_INDEX", index));
		pendingSeek = seek;
		// A task still resolving the previous track is cancelled together with its watchdog.
		cancelResolve();
		final String uri = currentItem.getUri();
		if (currentItem.getType() == SourceType.STREAM) {
			// The server's status gives the stream to play, unless it takes too long.
			setState(PlaybackState.Preparing);
			// The watchdog starts together with the resolving task and is stopped through
			// cancelResolve.
			handler.postDelayed(watchdogRunnable, WATCHDOG_DELAY);
			final StreamInfoTask task = new StreamInfoTask(new PlaylistResultListener(this));
			resolveTask = task;
			task.execute(uri);
			return;
		} else if (currentItem.isCacheable()) {
			// The episode's tags are read before it starts.
			setState(PlaybackState.Preparing);
			final UriMetadataLoaderTask task = new UriMetadataLoaderTask(new RemoteResolveListenerImpl(this));
			resolveTask = task;
			task.execute(uri);
			return;
		}
		try {
			if (currentItem.isAsset()) {
				// Example: folder show and URI ep1.mp3 open the asset show/ep1.mp3.
				final AssetFileDescriptor asset = getAssets().openFd(playlist.getFolder() + "/" + uri);
				// The descriptor is passed with the asset's offset and length, so only that
				// asset's bytes are played.
				preparePlayer(false, false).setDataSource(asset.getFileDescriptor(), asset.getStartOffset(),
						asset.getLength());
				asset.close();
			} else if (currentItem.isLocalFile()) {
				preparePlayer(false, true).setDataSource(uri);
			} else {
				// STREAM and URI returned above, so any other type, including none, ends here.
				reportError(getString(R.string.error_accessing_audio_file));
				return;
			}
			startPreparing();
		} catch (IOException e) {
			reportError(getString(R.string.error_accessing_audio_file));
		}
	}

	private boolean isDownloaded(String uri) {
		// The file's existence is checked too, so a deleted download falls back to streaming.
		return cacheAvailable && cacheService != null && cacheService.isStale(uri)
				&& new File(cacheService.getPath(uri)).exists();
	}

	/** The player, reset for a new source. */
	private MediaPlayer preparePlayer(boolean stream, boolean localFile) {
		// One player is created with its listeners and then reused through reset for each new
		// source.
		if (player == null) {
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
		} else {
			player.reset();
		}
		prepared = false;
		streaming = stream;
		playingLocalFile = localFile;
		return player;
	}

	private void startPreparing() {
		setState(PlaybackState.Preparing);
		// prepareAsync returns at once; onPrepared or onError follows later.
		player.prepareAsync();
	}

	private void cancelResolve() {
		stopWatchdogTimer();
		if (resolveTask != null) {
			resolveTask.cancel(true);
			resolveTask = null;
		}
	}

	/** Streams the URL; a PLS playlist is first read for its streams. */
	void prepareStream(String url) {
		// Lower-cased with Locale.US, so a name ending in .PLS matches whatever the default locale
		// is.
		if (url.toLowerCase(Locale.US).endsWith(".pls")) {
			resolvePlaylist(url);
			return;
		}
		try {
			preparePlayer(true, false).setDataSource(url);
			startPreparing();
		} catch (IOException e) {
			reportError(getString(R.string.error_accessing_audio_file));
		}
	}

	/** Streams the URL as a new attempt. */
	void startStream(String url) {
		retryAttempted = false;
		prepareStream(url);
	}

	/** Reads the playlist's first and second streams and hands them to the stream URL callback. */
	private void resolvePlaylist(final String url) {
		setState(PlaybackState.Preparing);
		// The fetch runs on its own thread, and the result is posted back so the callback runs on
		// the handler's thread. Example: a playlist with one entry gives (first, null); a failed
		// fetch or parse gives (null, null).
		new Thread(new Runnable() {
			@Override
			public void run() {
				final PlsPlaylistParser parser = new PlsPlaylistParser();
				try {
					parser.parse(new ByteArrayInputStream(HttpDownloader.fetch(url)), "", "", "", SourceType.STREAM, "");
				} catch (IOException e) {
					e.printStackTrace();
				}
				final List<String> entries = parser.getEntries();
				handler.post(new Runnable() {
					@Override
					public void run() {
						streamUrlCallback.onUrlsResolved(entries.isEmpty() ? null : entries.get(0),
								entries.size() < 2 ? null : entries.get(1));
					}
				});
			}
		}, "AudioService-playlist").start();
	}

	/**
	 * Both delayed starts are posted on the handler, so stopPlayback cancels them.
	 */
	void startStreamDelayed(String url, long delay) {
		handler.postDelayed(new StreamStartRunnable(this, url), delay);
	}

	void prepareStreamDelayed(String url, long delay) {
		handler.postDelayed(new StreamPrepareRunnable(this, url), delay);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		// 0 means play from the start, so nothing is sought.
		if (pendingSeek > 0) {
			player.seekTo(pendingSeek);
			pendingSeek = 0;
		}
		// If focus is denied, the previous focus state is kept and playback starts anyway.
		focus = focusHelper.requestFocus(AudioManager.AUDIOFOCUS_GAIN) ? AudioFocusState.Focused : focus;
		start();
	}

	private void start() {
		// Ducking plays at a tenth of full volume.
		final float volume = (focus == AudioFocusState.NoFocusCanDuck) ? 0.1f : 1.0f;
		player.setVolume(volume, volume);
		player.start();
		pausedByFocusLoss = false;
		setState(PlaybackState.Playing);
		// Removed and then posted, so only one update loop runs.
		handler.removeCallbacks(updateRunnable);
		handler.post(updateRunnable);
	}

	private void resume() {
		// An unprepared player is left alone; onPrepared will start it.
		if (prepared) {
			start();
		}
	}

	private void pause() {
		// Only a playing player pauses. refreshState then sends the final position and, since the
		// state is no longer Playing, posts no further update.
		if (state == PlaybackState.Playing) {
			player.pause();
			setState(PlaybackState.Paused);
			refreshState();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// With auto-advance the playlist picks the next index; an index past its end makes play
		// stop.
		if (autoAdvance && playlist != null) {
			playlist.next(TrackChangeReason.COMPLETED);
			play(playlist.getCurrentIndex(), 0);
		} else {
			stopPlayback();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true marks the error as handled, so MediaPlayer does not call onCompletion.
		// For a live stream, StreamErrorListener receives the server check and decides what
		// happens next.
		if (originalItem != null && originalItem.getType() == SourceType.STREAM) {
			// Whether the live stream is worth another try depends on its server.
			final StreamInfoTask task = new StreamInfoTask(new StreamErrorListener(this));
			resolveTask = task;
			task.execute(currentItem.getUri());
		} else {
			reportError(getString(R.string.error_accessing_audio_file));
		}
		return true;
	}

	@Override
	public void onFocusGained() {
		focus = AudioFocusState.Focused;
		// Full volume is restored; playback restarts only if focus loss caused the pause.
		if (player != null && prepared) {
			player.setVolume(1.0f, 1.0f);
			if (pausedByFocusLoss && state == PlaybackState.Paused) {
				start();
			}
		}
	}

	@Override
	public void onFocusLost(boolean canDuck) {
		focus = canDuck ? AudioFocusState.NoFocusCanDuck : AudioFocusState.NoFocusNoDuck;
		// A duckable loss lowers the volume; any other loss pauses. The flag is set after pause so
		// that a later start clears it.
		if (canDuck && state == PlaybackState.Playing) {
			player.setVolume(0.1f, 0.1f);
		} else if (state == PlaybackState.Playing) {
			pause();
			pausedByFocusLoss = true;
		}
	}

	/** Tells the screens the state, the position and the now-playing text; repeats while playing. */
	void refreshState() {
		// updateRunnable is reposted one second later only while the state is Playing, so the
		// updates stop on pause or stop.
		handler.removeCallbacks(updateRunnable);
		if (currentItem != null && prepared) {
			broadcastPosition(getPosition());
		}
		updateMetadata(buildMetadata());
		if (state == PlaybackState.Playing) {
			handler.postDelayed(updateRunnable, 1000);
		}
	}

	private void broadcastPosition(int position) {
		// Keyed by the playlist's own URI rather than the resolved stream's, so the screens can
		// match it to their track.
		broadcast(new Intent(BROADCAST + "POSITION_CHANGED").putExtra(EXTRA + "FILE", originalItem.getUri())
				.putExtra(EXTRA + "SEEK_POSITION", position));
	}

	/** The now-playing text for the current track. */
	String buildMetadata() {
		if (currentItem == null || state == PlaybackState.Stopped) {
			return getString(R.string.no_track);
		}
		final String artist = currentItem.getArtist();
		// Example: artist A and title T give A - T; an empty or null artist gives T alone.
		return (artist == null || artist.length() == 0) ? currentItem.getTitle() : artist + " - " + currentItem.getTitle();
	}

	void updateMetadata(String text) {
		// Only the change is broadcast; screens read the text through getNowPlayingText.
		if (!text.equals(nowPlayingText)) {
			nowPlayingText = text;
			broadcast(new Intent(BROADCAST + "NOW_PLAYING_TEXT_CHANGED"));
		}
	}

	String getNowPlayingText() {
		return nowPlayingText;
	}

	/** Tells the screens that the current track changed, as a state change. */
	void notifyItemChanged() {
		setState(state);
	}

	/**
	 * The order is playlist, cache mark, state broadcast and now-playing text; every state change
	 * goes through here.
	 */
	private void setState(PlaybackState newState) {
		state = newState;
		if (playlist != null) {
			playlist.setState(newState);
		}
		markCache(newState);
		broadcast(new Intent(BROADCAST + "STATE_CHANGED").putExtra(EXTRA + "STATE", newState.name())
				.putExtra(EXTRA + "PLAYER_TYPE", PLAYER_TYPE).putExtra(EXTRA + "CURRENT_ITEM", currentItem));
		updateMetadata(buildMetadata());
	}

	/**
	 * Marks the current episode's cache entry with how it plays, as CacheRefreshTask does, so the
	 * screens show it; a mark is turned to STOPPED when playback stops or leaves the episode.
	 */
	private void markCache(PlaybackState newState) {
		// Only cacheable (URI) items have cache entries to mark.
		if (cacheService == null || originalItem == null || !originalItem.isCacheable()) {
			return;
		}
		final String uri = originalItem.getUri();
		final CacheValue value = cacheService.getValue(uri);
		// Example: playing while streaming marks STREAMING. Stopping turns PLAYING, STREAMING or
		// PAUSED into STOPPED and leaves READY untouched.
		if (newState == PlaybackState.Playing) {
			cacheService.put(uri, streaming ? CacheValue.STREAMING : CacheValue.PLAYING);
		} else if (newState == PlaybackState.Paused) {
			cacheService.put(uri, CacheValue.PAUSED);
		} else if (newState == PlaybackState.Stopped && (value == CacheValue.PLAYING
				|| value == CacheValue.STREAMING || value == CacheValue.PAUSED)) {
			cacheService.put(uri, CacheValue.STOPPED);
		}
	}

	private void broadcast(Intent intent) {
		// The default category is added to every broadcast this service sends.
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		sendBroadcast(intent);
	}

	void reportError(String message) {
		broadcast(new Intent(BROADCAST + "ERROR").putExtra(EXTRA + "ERROR_MESSAGE", message));
		// The error goes out before the stop, so screens see the message before the Stopped state.
		stopPlayback();
	}

	/** Stops the player and whatever was about to start it; the screens are told. */
	void stopPlayback() {
		// All handler callbacks are cleared, including retries, delayed starts and the watchdog.
		handler.removeCallbacksAndMessages(null);
		cancelResolve();
		if (player != null) {
			player.reset();
		}
		prepared = false;
		// Assigned directly first, then broadcast through setState in onPlaybackStopped.
		state = PlaybackState.Stopped;
		onPlaybackStopped();
	}

	void onPlaybackStopped() {
		handler.removeCallbacks(updateRunnable);
		focusHelper.abandonFocus();
		setState(PlaybackState.Stopped);
	}

	void stopWatchdogTimer() {
		handler.removeCallbacks(watchdogRunnable);
	}

	/** Starts the episode whose tags were read: from its downloaded file, or streamed. */
	void finishRemoteResolve() {
		resolveTask = null;
		// If the state is no longer Preparing, playback stopped or another track began while the
		// task ran, so its result is dropped.
		if (state != PlaybackState.Preparing) {
			return;
		}
		final String uri = currentItem.getUri();
		// A downloaded episode plays from its file; otherwise it is streamed.
		if (isDownloaded(uri)) {
			try {
				preparePlayer(false, true).setDataSource(cacheService.getPath(uri));
				startPreparing();
			} catch (IOException e) {
				reportError(getString(R.string.error_accessing_audio_file));
			}
		} else {
			prepareStream(uri);
		}
	}

	void onPrimaryUrlResolved() {
		retryCount = 0;
	}

	/** Once no stream is left to try, the live stream is given up. */
	void onUrlResolutionComplete() {
		// Example: on Wi-Fi, a retryCount of 5 reports the stream offline and stops; 4 does
		// nothing.
		if (retryCount >= (NetworkPrefs.isWifiConnected(this) ? WIFI_MAX_RETRIES : MOBILE_MAX_RETRIES)) {
			reportError(getString(R.string.shoutcast_stream_offline));
		}
	}

	Playlist getPlaylist() {
		return playlist;
	}

	void setPlaylist(Playlist playlist) {
		this.playlist = playlist;
	}

	/** Gives the playlist the service's state and current track. */
	void syncState() {
		if (playlist != null) {
			playlist.setState(state);
			// The service's track is made current only if the playlist still contains it.
			if (originalItem != null && playlist.indexOf(originalItem) >= 0) {
				playlist.setCurrentIndex(playlist.indexOf(originalItem));
			}
		}
	}

	/** Takes up the playlist anew and tells the screens where it stands. */
	void refreshPlaylist() {
		syncState();
		notifyItemChanged();
	}

	/** The service plays what it is asked to, whether the user or the screen asked. */
	void setUserInitiated(boolean userInitiated) {
	}

	void setCacheAvailable(boolean available) {
		cacheAvailable = available;
	}

	void setRepeatMode(RepeatMode mode) {
		if (playlist != null) {
			playlist.setRepeatMode(mode);
		}
	}

	ShuffleMode getShuffleMode() {
		// Without a playlist the mode reads as SEQUENTIAL.
		return (playlist != null) ? playlist.getShuffleMode() : ShuffleMode.SEQUENTIAL;
	}

	void setAutoAdvance(boolean autoAdvance) {
		this.autoAdvance = autoAdvance;
	}

	/** Stops whatever plays and forgets its retries, before a new start. */
	void reset() {
		// Retries are cleared before stopping, so the next start begins fresh.
		retryAttempted = false;
		retryCount = 0;
		stopPlayback();
	}

	PlaybackState getPlaylistState() {
		return state;
	}

	AudioItem getCurrentItem() {
		return currentItem;
	}

	boolean isActive() {
		return state != PlaybackState.Stopped;
	}

	boolean isPlaying() {
		return state == PlaybackState.Playing;
	}

	boolean isPaused() {
		return state == PlaybackState.Paused;
	}

	boolean isStopped() {
		return state == PlaybackState.Stopped;
	}

	/**
	 * Both flags count only while something is active, since they are not cleared on stop.
	 */
	boolean isStreaming() {
		return isActive() && streaming;
	}

	boolean isPlayingLocalFile() {
		return isActive() && playingLocalFile;
	}

	boolean isPrepared() {
		return prepared;
	}

	PlaybackState getState() {
		return state;
	}

	/** Position in ms; -1 while nothing is prepared. */
	int getPosition() {
		// player is only touched while prepared, so these return -1 before onPrepared or after a
		// stop.
		return prepared ? player.getCurrentPosition() : -1;
	}

	/** Length in ms; -1 while nothing is prepared. */
	int getDuration() {
		return prepared ? player.getDuration() : -1;
	}

	int getTrackIndex() {
		return (playlist != null) ? playlist.getCurrentIndex() : -1;
	}

	void seekTo(int position) {
		// A prepared player seeks now and announces the new position; otherwise the position waits
		// for onPrepared.
		if (prepared) {
			player.seekTo(position);
			broadcastPosition(position);
		} else {
			pendingSeek = position;
		}
	}
}
