package com.mivorio.dev86290.app208700;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;

public class AudioService extends Service {
	static final long WIFI_START_DELAY = 0, MOBILE_START_DELAY = 0;
	static final long WIFI_REFRESH_DELAY = 0, MOBILE_REFRESH_DELAY = 0;
	static final long WIFI_RETRY_DELAY = 0, MOBILE_RETRY_DELAY = 0;
	static final int WIFI_MAX_RETRIES = 0, MOBILE_MAX_RETRIES = 0;

	AudioCacheService cacheService;
	boolean cacheServiceBound;
	AudioItem currentItem;
	AudioItem originalItem;
	Handler handler;
	Runnable retryRunnable;
	MediaPlayer player;
	PlaybackState state;
	boolean retryAttempted;
	int retryCount;

	@Override
	public IBinder onBind(Intent intent) { throw new UnsupportedOperationException("placeholder"); }
	Playlist getPlaylist() { throw new UnsupportedOperationException("placeholder"); }
	void setPlaylist(Playlist playlist) { throw new UnsupportedOperationException("placeholder"); }
	void refreshPlaylist() { throw new UnsupportedOperationException("placeholder"); }
	void syncState() { throw new UnsupportedOperationException("placeholder"); }
	void setUserInitiated(boolean userInitiated) { throw new UnsupportedOperationException("placeholder"); }
	void setCacheAvailable(boolean available) { throw new UnsupportedOperationException("placeholder"); }
	void setRepeatMode(RepeatMode mode) { throw new UnsupportedOperationException("placeholder"); }
	ShuffleMode getShuffleMode() { throw new UnsupportedOperationException("placeholder"); }
	void setAutoAdvance(boolean autoAdvance) { throw new UnsupportedOperationException("placeholder"); }
	void reset() { throw new UnsupportedOperationException("placeholder"); }
	PlaybackState getPlaylistState() { throw new UnsupportedOperationException("placeholder"); }
	AudioItem getCurrentItem() { throw new UnsupportedOperationException("placeholder"); }
	String getNowPlayingText() { throw new UnsupportedOperationException("placeholder"); }
	boolean isActive() { throw new UnsupportedOperationException("placeholder"); }
	boolean isPlaying() { throw new UnsupportedOperationException("placeholder"); }
	boolean isPaused() { throw new UnsupportedOperationException("placeholder"); }
	boolean isStopped() { throw new UnsupportedOperationException("placeholder"); }
	boolean isStreaming() { throw new UnsupportedOperationException("placeholder"); }
	boolean isPlayingLocalFile() { throw new UnsupportedOperationException("placeholder"); }
	boolean isPrepared() { throw new UnsupportedOperationException("placeholder"); }
	PlaybackState getState() { throw new UnsupportedOperationException("placeholder"); }
	int getPosition() { throw new UnsupportedOperationException("placeholder"); }
	int getDuration() { throw new UnsupportedOperationException("placeholder"); }
	int getTrackIndex() { throw new UnsupportedOperationException("placeholder"); }
	void seekTo(int position) { throw new UnsupportedOperationException("placeholder"); }
	String getPlayAction() { throw new UnsupportedOperationException("placeholder"); }
	String getPauseAction() { throw new UnsupportedOperationException("placeholder"); }
	String getStopAction() { throw new UnsupportedOperationException("placeholder"); }
	String getPreviousAction() { throw new UnsupportedOperationException("placeholder"); }
	String getNextAction() { throw new UnsupportedOperationException("placeholder"); }
	void refreshState() { throw new UnsupportedOperationException("placeholder"); }
	void prepareStream(String url) { throw new UnsupportedOperationException("placeholder"); }
	void startStream(String url) { throw new UnsupportedOperationException("placeholder"); }
	void startStreamDelayed(String url, long delay) { throw new UnsupportedOperationException("placeholder"); }
	void prepareStreamDelayed(String url, long delay) { throw new UnsupportedOperationException("placeholder"); }
	MetadataResult buildMetadata() { throw new UnsupportedOperationException("placeholder"); }
	void updateMetadata(MetadataResult metadata) { throw new UnsupportedOperationException("placeholder"); }
	void notifyItemChanged() { throw new UnsupportedOperationException("placeholder"); }
	void finishRemoteResolve() { throw new UnsupportedOperationException("placeholder"); }
	void stopWatchdogTimer() { throw new UnsupportedOperationException("placeholder"); }
	void reportError(String message) { throw new UnsupportedOperationException("placeholder"); }
	void onPlaybackStopped() { throw new UnsupportedOperationException("placeholder"); }
	void onPrimaryUrlResolved() { throw new UnsupportedOperationException("placeholder"); }
	void onUrlResolutionComplete() { throw new UnsupportedOperationException("placeholder"); }
	void stopPlayback() { throw new UnsupportedOperationException("placeholder"); }
}
