/*
 * Shows one episode of the current podcast playlist and lets the user play, stream, download,
 * cancel, rewind and delete it. onStart binds to the audio service and the cache service and
 * registers three broadcast receivers that write back into this activity's package-visible fields.
 * onStop saves the cache, unbinds, unregisters and clears audioService and audioCache. showTrack
 * redraws the screen for one playlist index, and playWithMode turns a play request into a PLAY
 * intent or a download depending on item kind, cache state and mode. updateMenuItems and
 * onPrepareOptionsMenu keep the download, cancel and delete items in step with the cache.
 */
package com.mivorio.dev86290.app208700;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.Date;

public class Podcast2504_Episode extends SherlockActivity {
    /**
     * Static switch read by onCreateContextMenu and onPrepareOptionsMenu; when false the download
     * entries are hidden from both menus.
     */
    private static boolean downloadsEnabled = true;

    /**
     * Set from Podcast2504_PlaylistManager in onStart or onNewIntent; most methods return early or
     * hide items while it is null.
     */
    Playlist playlist;
    /**
     * -1 means not yet looked up; onCreate fills it from MenuHelper, and a negative result makes
     * the action bar fall back to the app name.
     */
    int titleId = -1;
    /**
     * -1 means no track shown; showTrack sets it only after the playlist returns an item, and
     * onSaveInstanceState stores it under the Track key.
     */
    int trackIndex = -1;
    /**
     * When false onCreateOptionsMenu removes the share item instead of wiring its share intent.
     */
    private boolean shareEnabled = false;

    /**
     * Bound cache service, cleared in onStop; callers check it for null and several fall back to
     * sending intents to AudioCacheService.
     */
    AudioCacheService audioCache;

    boolean audioBound;
    /**
     * Set whenever bindService is called for the audio service and cleared in onStop; it stops
     * onStart from binding twice and lets onStop unbind a connection that has not arrived yet.
     */
    private boolean audioBindRequested;
    boolean cacheBound;
    /**
     * Same role as audioBindRequested, for the cache service connection.
     */
    private boolean cacheBindRequested;
    boolean cacheActive;
    /**
     * Default until onStart reads the preference; playWithMode uses it to choose between streaming
     * and downloading remote items.
     */
    PlaybackMode playbackMode = PlaybackMode.STREAM;
    /**
     * Bound audio service; onStop sets it to null, and the code here checks it for null before
     * querying it.
     */
    AudioService audioService;
    /**
     * Receivers are created and registered in onStart only while these fields are null, and are
     * unregistered and nulled in onStop.
     */
    private Podcast2504_Episode$AudioServiceReceiver audioReceiver;
    private Podcast2504_Episode$FileDownloaderReceiver downloadReceiver;
    private Podcast2504_Episode$AudioCacheServiceReceiver cacheReceiver;

    /**
     * Shared helper that resolves the list style passed to the action bar setup.
     */
    private static ListResourceHelper styleHelper = new ListResourceHelper();

    private ImageView backgroundImage;
    private ImageButton playButton;
    /**
     * Created once; setPlaying swaps these two listeners on the button area so a tap there pauses
     * while playing and plays otherwise.
     */
    private PlayClickListener playClickListener = new PlayClickListener(this);
    private ImageButton pauseButton;
    private PauseClickListener pauseClickListener = new PauseClickListener(this);
    private View buttonsLayout;
    private TextView statusText;
    /**
     * Package-visible so receivers and runnables can update it; cleared in onStop and looked up
     * again by getSeekBar or updateSeekBar.
     */
    SeekBar seekBar;
    TextView currentTimeText;
    private TextView totalTimeText;
    /**
     * Filled lazily by the download and cache receivers, which show and hide it.
     */
    ProgressBar downloadProgress;

    /**
     * Main-thread handler the cache receiver uses to clear the deleted message after a delay.
     */
    final Handler handler = new Handler();

    /**
     * These four stay null until onCreateOptionsMenu finds them, so the visibility updates skip
     * them before the menu exists.
     */
    private MenuItem gotoCurrentTrackItem;
    private MenuItem downloadItem;
    private MenuItem cancelDownloadItem;
    private MenuItem deleteItem;

    /**
     * Lazy lookup; because onStop nulls seekBar, the first call after a restart finds the view
     * again.
     */
    final SeekBar getSeekBar() {
        if (seekBar == null) {
            seekBar = (SeekBar) findViewById(R.id.seekbar);
        }
        return seekBar;
    }

    /**
     * Returns def when there is no cache or the cache has NONE for the URI; for example a URI
     * cached as DOWNLOADED yields DOWNLOADED, while a NONE entry yields def.
     */
    final CacheValue getStatusOr(String uri, CacheValue def) {
        CacheValue state;

        if (audioCache != null) {
            state = audioCache.getValue(uri);
        }
        else {
            state = CacheValue.NONE;
        }

        if (state == CacheValue.NONE) {
            state = def;
        }

        return state;
    }

    /**
     * Leaves trackIndex and the screen unchanged when there is no playlist or no item at index;
     * otherwise it fills the text fields, status, saved position and duration for that item,
     * refreshes the menus and then applies the audio service's current state.
     */
    void showTrack(int index) {
        if (playlist == null) return;

        AudioItem item = playlist.getItem(index);
        if (item == null) return;

        trackIndex = index;
        String title = item.getTitle();
        String description = item.getDescription();
        String detail = "";

        if (item.getDate() != null  &&  item.getDate().length() > 0) {
            Date time = DateParser.parse(item.getDate());
            Date now = new Date();
            if (time != null) {
                // Relative phrase measured against now with a one-minute resolution (60000 ms),
                // using abbreviated units and month names.
                detail = DateUtils.getRelativeTimeSpanString(time.getTime(), now.getTime(), 60000, DateUtils.FORMAT_ABBREV_RELATIVE | DateUtils.FORMAT_ABBREV_MONTH).toString();
            }
            else {
                // A date DateParser cannot read is shown as the raw string rather than dropped.
                detail = item.getDate();
            }
        }

        TextView titleText = (TextView) this.findViewById(R.id.title_text);
        if (titleText != null) titleText.setText(title);

        TextView trackText = (TextView) this.findViewById(R.id.track_text);
        if (trackIndex != -1  &&  playlist != null) {
            // The x_of_y text is 1-based; for example trackIndex 0 in a 12-item playlist shows 1
            // and 12.
            String x = getString(R.string.x_of_y, trackIndex + 1, playlist.size());

            if (trackText != null) {
                trackText.setText(x);
                trackText.setVisibility(View.VISIBLE);
            }
        }
        else if (trackText != null) {
            trackText.setVisibility(View.GONE);
        }

        TextView detailText = (TextView) this.findViewById(R.id.date_text);
        // The date line is hidden when no date text was produced, including for an item without a
        // date.
        if (detail == null  ||  detail.length() <= 0) {
            if (detailText != null) detailText.setVisibility(View.GONE);
        }
        else {
            if (detailText != null) {
                detailText.setText(detail);
                detailText.setVisibility(View.VISIBLE);
            }
        }

        TextView descriptionText = (TextView) this.findViewById(R.id.description_text);
            if (descriptionText != null) {
                // A null description shows the no_description text instead.
                if (description != null) {
                    descriptionText.setText(description);
                }
                else {
                    descriptionText.setText(this.getString(R.string.no_description));
                }
            }

            TextView artistHeading = (TextView) findViewById(R.id.artist_heading);
            View artistLine = findViewById(R.id.artist_line);
            TextView artistText = (TextView) findViewById(R.id.artist_text);
            if ("".length() > 0) {
                if (artistHeading != null) artistHeading.setVisibility(View.VISIBLE);
                if (artistLine != null) artistLine.setVisibility(View.VISIBLE);

                if (artistText != null) {
                    artistText.setText("");
                    artistText.setVisibility(View.VISIBLE);
                }
            }
            else {
                if (artistHeading != null) artistHeading.setVisibility(View.GONE);
                if (artistLine != null) artistLine.setVisibility(View.GONE);
                if (artistText != null) artistText.setVisibility(View.GONE);
            }

            // Status and saved position both come from the cache for this URI; without a bound
            // cache both steps do nothing.
            updateStatus(item.getUri());
            updateSavedProgress(item.getUri());
            // Items with no positive duration leave the total time and seek bar maximum as they
            // were.
            if (item.getDuration() > 0) {
                setTotalTime(FormatUtils.formatSeconds(item.getDuration()));

                if (getSeekBar() != null) {
                    // Duration is in seconds while the bar works in milliseconds, so a 90-second
                    // item gets a maximum of 90000.
                    seekBar.setMax(item.getDuration() * 1000);
                }
            }

            updateGotoMenuItem();
            updateMenuItems();

            // Applies the same state handling as the audio receiver so a newly shown track
            // reflects the service at once instead of waiting for the next broadcast.
            if (audioService != null) {
                setPlaying(audioService.isPlaying());

                PlaybackState state = audioService.getState();
                if (state == PlaybackState.Playing) {
                    updateSeekBar();
                    stopPositionUpdates();
                    CacheValue uriState = getStatusOr(getCurrentUri(), CacheValue.PLAYING);
                    setStatus(uriState);
                }
                else if (state == PlaybackState.Paused) {
                    startPositionUpdates();
                    setStatus(CacheValue.PAUSED);
                }
                else if (state == PlaybackState.Stopped) {
                    resetProgress();
                    stopPositionUpdates();

                    CacheValue uriState = getStatusOr(getCurrentUri(), CacheValue.STOPPED);
                    setStatus(uriState);
                }
                else if (state == PlaybackState.Preparing) {
                    stopPositionUpdates();

                    boolean buffering = false;
                    if (playlist != null) {
                        AudioItem audioItem = playlist.getItem(trackIndex);
                        if (audioItem != null) {
                            if (audioItem.isRemote()) {
                                if (audioCache == null ||
                                        !audioCache.isStale(audioItem.getUri())) {
                                    buffering = true;
                                }
                            }
                        }
                    }

                    if (buffering) {
                        setStatusText(getString(R.string.buffering));
                    }
                }
            }

        // The event category includes the podcast title resolved from titleId.
        AnalyticsHelper.trackEvent("Podcast (" + MenuHelper.getTitle(this, titleId) + ")", "Show Track", title);
    }

    /**
     * Starts the audio service and binds to it unless already bound.
     */
    void startAndBind(Intent serviceIntent)
    {
        // Starting first delivers the intent's action and extras to the service, which a bind
        // alone would not.
        startService(serviceIntent);
        if (!audioBound) {
            // Marked before binding so onStop unbinds even if the connection never arrives.
            audioBindRequested = true;
            bindService(serviceIntent, audioConnection, Context.BIND_AUTO_CREATE);
        }
        else {
            // Already bound, so the seek bar is refreshed from the service directly.
            updateSeekBar();
        }
    }

    /**
     * Skips ids already present, so an item is added at most once per menu.
     */
    private static void addMenuItem(ContextMenu menu, int id, int stringId) {
        if (menu.findItem(id) == null) {
            menu.add(ContextMenu.NONE, id, ContextMenu.NONE, stringId);
        }
    }

    void setPlaying(boolean isPlaying) {
        if (playButton == null) {
            playButton = (ImageButton) findViewById(R.id.play);
        }
        if (pauseButton == null) {
            pauseButton = (ImageButton) findViewById(R.id.pause);
        }
        if (buttonsLayout == null) {
            buttonsLayout = findViewById(R.id.buttons);
        }

        if (buttonsLayout != null) {
            // The whole button area pauses on tap while playing and plays otherwise.
            buttonsLayout.setOnClickListener(isPlaying ? pauseClickListener : playClickListener);
        }

        if (playButton != null)  {
            playButton.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
        }

        if (pauseButton != null)  {
            pauseButton.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
        }
    }

    void setStatus(CacheValue value) {
        if (statusText == null) statusText = (TextView) findViewById(R.id.status_text);

        if (statusText != null) {
            // STOPPED and READY blank the status line; every other value shows its own text from
            // getText.
            if (value == CacheValue.STOPPED  ||  value == CacheValue.READY) {
                statusText.setText("");
            }
            else {
                String statusString = value.getText(this);
                statusText.setText(statusString);
            }
        }
    }

    /**
     * Does nothing without a playlist or a valid trackIndex. Local and bundled items play at once.
     * Remote items need the cache: a URI for which isStale is true is played, any other is
     * streamed in STREAM mode, and otherwise it is downloaded when isDownloadable allows.
     */
    void playWithMode(PlaybackMode playbackMode) {
        if (playlist == null  ||  !playlist.isValidIndex(trackIndex)) {
            return;
        }

        if (audioService != null) {
            // The service gets this playlist, a reset and auto-advance before the PLAY intent is
            // sent.
            audioService.setPlaylist(playlist);
            audioService.reset();
            audioService.setAutoAdvance(true);
        }

        AudioItem selectedItem = playlist.getItem(trackIndex);
        if (selectedItem == null) return;

        if (selectedItem.isLocal()  ||  selectedItem.isBundled()) {
            Intent serviceIntent = new Intent("com.mivorio.dev86290.app208700.audio.action.PLAY", null, getApplicationContext(), AudioService.class);
            serviceIntent.putExtra("com.mivorio.dev86290.app208700.extra.TRACK_INDEX", trackIndex);
            serviceIntent.putExtra("com.mivorio.dev86290.app208700.extra.PLAYER_TYPE", 2);

            // The resume point is the seek bar's progress in milliseconds, sent with the intent
            // and saved for the URI so updateSavedProgress can restore it.
            int seekTo = getSeekPosition();
            serviceIntent.putExtra("com.mivorio.dev86290.app208700.extra.SEEK_TO", seekTo);
            if (audioCache != null) {
                audioCache.putInt(selectedItem.getUri(), seekTo);
            }

            setStatus(CacheValue.PLAYING);
            startAndBind(serviceIntent);
        }
        else if (selectedItem.isUnsupported()) {
            // Do nothing
        }
        else if (selectedItem.isRemote()) {
            if (audioCache != null) {
                // When isStale is true for the URI the item is played through the service like a
                // local one.
                if (audioCache.isStale(selectedItem.getUri())) {
                    Intent serviceIntent = new Intent("com.mivorio.dev86290.app208700.audio.action.PLAY", null, getApplicationContext(), AudioService.class);
                    serviceIntent.putExtra("com.mivorio.dev86290.app208700.extra.TRACK_INDEX", trackIndex);
                    serviceIntent.putExtra("com.mivorio.dev86290.app208700.extra.PLAYER_TYPE", 2);

                    int seekTo = getSeekPosition();
                    serviceIntent.putExtra("com.mivorio.dev86290.app208700.extra.SEEK_TO", seekTo);
                    audioCache.putInt(selectedItem.getUri(), seekTo);

                    // STREAMING is shown only when the service already has this file loaded and
                    // reports streaming; otherwise PLAYING.
                    if (audioService != null  &&  audioService.getCurrentItem() != null  &&
                            isCurrentFile(audioService.getCurrentItem().getUri())  &&  audioService.isStreaming()) {
                        setStatus(CacheValue.STREAMING);
                    }
                    else {
                        setStatus(CacheValue.PLAYING);
                    }

                    startAndBind(serviceIntent);
                }
                else if (playbackMode == PlaybackMode.STREAM) {
                    // In STREAM mode the item is streamed, showing PLAYING only if the service is
                    // already playing this file from a local file.
                    Intent serviceIntent = new Intent("com.mivorio.dev86290.app208700.audio.action.PLAY", null, getApplicationContext(), AudioService.class);
                    serviceIntent.putExtra("com.mivorio.dev86290.app208700.extra.TRACK_INDEX", trackIndex);
                    serviceIntent.putExtra("com.mivorio.dev86290.app208700.extra.PLAYER_TYPE", 2);

                    int seekTo = getSeekPosition();
                    serviceIntent.putExtra("com.mivorio.dev86290.app208700.extra.SEEK_TO", seekTo);
                    audioCache.putInt(selectedItem.getUri(), seekTo);

                    if (audioService != null  &&  audioService.getCurrentItem() != null  &&
                            isCurrentFile(audioService.getCurrentItem().getUri())  &&  audioService.isPlayingLocalFile()) {
                        setStatus(CacheValue.PLAYING);
                    }
                    else {
                        setStatus(CacheValue.STREAMING);
                    }

                    startAndBind(serviceIntent);
                }
                else if (!isDownloadable(selectedItem.getUri())) {
                    // Do nothing
                }
                else {
                    // Download mode for an item isDownloadable accepts: the seek position is saved
                    // for the URI, the download is started with the same flags as the
                    // download-and-play menu item, and a false return shows a toast.
                    String currentUri = selectedItem.getUri();
                    if (currentUri != null  &&  currentUri.length() > 0) {
                        // Downloads need external storage; without it only a toast is shown.
                        if (NetworkUtil.isStorageAvailable()) {
                            audioCache.putInt(selectedItem.getUri(), getSeekPosition());
                            if (!audioCache.startDownload(currentUri, false, true)) {
                                Toast.makeText(this, R.string.error_unable_to_start_download, Toast.LENGTH_LONG).show();
                            }
                        }
                        else {
                            Toast.makeText(this, R.string.error_external_storage_not_available, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
            else {
                // Remote items cannot be played at all without a bound cache.
                Toast.makeText(this, R.string.error_unable_to_access_cache, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * False with no cache bound; otherwise true unless the URI is QUEUED, DOWNLOADING, DOWNLOADED
     * or PLAYING, so for example a CANCELLED or NONE entry can be downloaded again.
     */
    private boolean isDownloadable(String uri) {
        boolean result = false;

        if (audioCache != null) {
            CacheValue value = audioCache.getValue(uri);
            if (value != CacheValue.QUEUED  &&
                    value != CacheValue.DOWNLOADING  &&
                    value != CacheValue.DOWNLOADED  &&
                    value != CacheValue.PLAYING) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Compares only playlists, so it is true while the service plays any track of this playlist.
     */
    private boolean isServicePlayingCurrent() {
        return audioService != null  &&
                playlist != null  &&
                playlist.isSameAs(audioService.getPlaylist());
    }

    /**
     * True only for QUEUED or DOWNLOADING entries, and false with no cache.
     */
    private boolean isDownloading(String uri) {
        boolean result = false;

        if (audioCache != null) {
            CacheValue value = audioCache.getValue(uri);
            if (value == CacheValue.QUEUED  ||
                    value == CacheValue.DOWNLOADING) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Narrower than isServicePlayingCurrent: the service's track index must also equal the one
     * shown.
     */
    private boolean isServicePlayingCurrentTrack() {
        return audioService != null  &&
                playlist != null  &&
                playlist.isSameAs(audioService.getPlaylist())  &&
                audioService.getTrackIndex() == trackIndex;
    }

    /**
     * Rejects null and empty names, so when getCurrentUri returns an empty string nothing counts
     * as current.
     */
    final boolean isCurrentFile(String file) {
        return file != null  &&  file.length() > 0  &&  file.equals(getCurrentUri());
    }

    /**
     * Acts only when the service is on this exact track; PAUSED is written to the cache before the
     * PAUSE intent is sent.
     */
    final void pausePlayback() {
        if (audioService != null  &&  playlist != null  &&  isServicePlayingCurrentTrack()) {
            if (audioCache != null) {
                audioCache.put(getCurrentUri(), CacheValue.PAUSED);
            }

            startService(new Intent("com.mivorio.dev86290.app208700.audio.action.PAUSE", null, getApplicationContext(), AudioService.class));
        }
    }

    final void setStatusText(String s) {
        if (statusText == null) statusText = (TextView) findViewById(R.id.status_text);

        if (statusText != null) {
            statusText.setText(s);
        }
    }

    /**
     * Falls back to 0, the start, when the layout has no seek bar.
     */
    private int getSeekPosition() {
        int seekTo = 0;
        if (getSeekBar() != null) {
            seekTo = seekBar.getProgress();
        }
        return seekTo;
    }

    /**
     * Without a cache the status text is left as it is.
     */
    final void updateStatus(String uri) {
        if (audioCache != null) {
            CacheValue cacheValue = audioCache.getValue(uri);
            setStatus(cacheValue);
        }
    }

    /**
     * Empty when there is no playlist or no track at trackIndex.
     */
    final String getCurrentUri() {
        return playlist != null  &&  playlist.isValidIndex(trackIndex) ? playlist.getItem(trackIndex).getUri() : "";
    }

    /**
     * Only a positive saved position moves the bar, so 0 leaves the current progress alone.
     */
    final void updateSavedProgress(String uri) {
        if (audioCache != null) {
            int position = audioCache.getInt(uri);
            if (position > 0  &&  getSeekBar() != null) {
                seekBar.setProgress(position);
                setCurrentTime(FormatUtils.formatMillis(position));
            }
        }
    }

    /**
     * The goto item is shown while the service plays this playlist but its current index differs
     * from the track on screen, for example playing track 5 while track 2 is shown; the menu is
     * invalidated only when visibility actually changes.
     */
    final void updateGotoMenuItem() {
        boolean currentVisible = false;

        if (gotoCurrentTrackItem != null) {
            boolean visible = gotoCurrentTrackItem.isVisible();

            if (audioService != null  &&
                    trackIndex != -1  &&
                    isServicePlayingCurrent()  &&
                    (playlist == null  ||  playlist.getCurrentIndex() != trackIndex)) {
                currentVisible = true;
            }

            if (visible != currentVisible) {
                gotoCurrentTrackItem.setVisible(currentVisible);
                invalidateOptionsMenu();
            }
        }
    }

    private void setTotalTime(String s) {
        if (totalTimeText == null) {
            totalTimeText = (TextView) this.findViewById(R.id.time_total);
        }

        if (totalTimeText != null) totalTimeText.setText(s);
    }

    /**
     * Changes each item only when its visibility differs and invalidates the menu once at the end
     * if anything changed; with no cache or playlist all three items are hidden.
     */
    final void updateMenuItems() {
        boolean changed = false;

        if (audioCache == null || playlist == null) {
            if (downloadItem != null  &&  downloadItem.isVisible()) {
                changed = true;
                downloadItem.setVisible(false);
            }
            if (cancelDownloadItem != null  &&  cancelDownloadItem.isVisible()) {
                changed = true;
                cancelDownloadItem.setVisible(false);
            }
            if (deleteItem != null  &&  deleteItem.isVisible()) {
                changed = true;
                deleteItem.setVisible(false);
            }
        }
        else {
            String uri = getCurrentUri();

            AudioItem currentItem = playlist.getItem(trackIndex);
            // An item counts as streamable when it is remote and isStale is false for its URI; the
            // download and cancel items depend on it.
            boolean streamable = currentItem != null  &&
                    currentItem.isRemote()  &&
                    !audioCache.isStale(uri);

            if (downloadItem != null) {
                boolean currentVisible = downloadItem.isVisible();
                boolean nextVisible = false;
                // Download needs a streamable item whose cache state isDownloadable accepts.
                if (streamable  &&  isDownloadable(uri)) {
                    nextVisible = true;
                }
                if (currentVisible != nextVisible) {
                    downloadItem.setVisible(nextVisible);
                    changed = true;
                }
            }
            if (cancelDownloadItem != null) {
                boolean currentVisible = cancelDownloadItem.isVisible();
                boolean nextVisible = false;
                // Cancel appears only while the entry is DOWNLOADING.
                if (streamable  &&
                        audioCache != null  &&
                        audioCache.getValue(uri) == CacheValue.DOWNLOADING) {
                    nextVisible = true;
                }
                if (currentVisible != nextVisible) {
                    cancelDownloadItem.setVisible(nextVisible);
                    changed = true;
                }
            }
            if (deleteItem != null) {
                boolean currentVisible = deleteItem.isVisible();
                boolean nextVisible = false;
                if (streamable  &&
                        audioCache.isStale(getCurrentUri())) {
                    nextVisible = true;
                }
                if (currentVisible != nextVisible) {
                    deleteItem.setVisible(nextVisible);
                    changed = true;
                }
            }
        }

        if (changed) invalidateOptionsMenu();
    }

    final void setCurrentTime(String s) {
        if (currentTimeText == null) {
            currentTimeText = (TextView) this.findViewById(R.id.time_current);
        }

        if (currentTimeText != null) currentTimeText.setText(s);
    }

    /**
     * Also resets the time label to 0:00 when the layout has no seek bar.
     */
    final void resetProgress() {
        if (seekBar == null) {
           seekBar = (SeekBar) findViewById(R.id.seekbar);
        }

        if (seekBar != null) {
            seekBar.setProgress(0);
        }

        setCurrentTime("0:00");
    }

    /**
     * Always looks the seek bar up afresh. If the service is prepared and holds this playlist at
     * trackIndex, bar, times and maximum come from the service; otherwise the position saved in
     * the cache is shown. Nothing happens without a seek bar or a bound service.
     */
    final void updateSeekBar() {
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        if (seekBar != null  &&  audioService != null) {
            boolean differentService = true;
            if (playlist != null  &&  playlist.isSameAs(audioService.getPlaylist())) {
                differentService = false;
            }
            // Any other playlist counts as a different track, so the service's index matters only
            // for the same playlist.
            boolean differentTrack = differentService  ||  audioService.getTrackIndex() != trackIndex;

            if (audioService.isPrepared()  &&  !differentTrack) {
                seekBar.setMax(audioService.getDuration());
                int position = audioService.getPosition();
                if (position > 0) {
                    seekBar.setProgress(position);
                    setCurrentTime(FormatUtils.formatMillis(position));
                }
                else {
                    seekBar.setProgress(0);
                    setCurrentTime("0:00");
                }
                int duration = audioService.getDuration();
                if (duration > 0) {
                    setTotalTime(FormatUtils.formatMillis(duration));
                }
                else {
                    setTotalTime("0:00");
                }

                if (audioService.isPlaying()) {
                    // While playing, positionUpdater is posted to run one second later.
                    seekBar.postDelayed(positionUpdater, 1000);
                }
            }
            else {
                AudioItem currentItem = playlist != null ? playlist.getItem(trackIndex) : null;
                // Without a cache or an item the bar goes to 0 but the time label is left as it
                // was.
                if (audioCache == null  ||  currentItem == null) {
                    seekBar.setProgress(0);
                }
                else {
                    int position = audioCache.getInt(currentItem.getUri());
                    if (position > 0) {
                        seekBar.setProgress(position);
                        setCurrentTime(FormatUtils.formatMillis(position));
                    }
                    else {
                        seekBar.setProgress(0);
                        setCurrentTime("0:00");
                    }
                }
            }

            // A new listener is attached on each call.
            seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

            // Pause is shown only while the service plays this very track.
            setPlaying(audioService.isPlaying()  &&  !differentTrack);
        }
    }

    /**
     * The running flag keeps repeated calls from posting the tick twice.
     */
    final void startPositionUpdates() {
        if (positionTicker != null) {
            RepeatingTask ticker = positionTicker;
            if (!ticker.running) {
                ticker.handler.postDelayed(ticker.tickRunnable, ticker.delayMillis);
                ticker.running = true;
            }
        }
    }

    /**
     * Needs both the ticker and the time label; it cancels the pending tick, clears running and
     * makes the time label visible again.
     */
    final void stopPositionUpdates() {
        if (positionTicker != null
                && currentTimeText != null) {
            RepeatingTask ticker = positionTicker;
            ticker.handler.removeCallbacks(ticker.tickRunnable);
            ticker.running = false;
            currentTimeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ticker that startPositionUpdates and stopPositionUpdates post and cancel on its handler.
     */
    private RepeatingTask positionTicker = new RepeatingTask(new TimeBlinkRunnable(this));

    /** For displaying and updating the song position. */
    Runnable positionUpdater = new PositionUpdateRunnable(this);

    /**
     * Connections passed to bindService in onStart and startAndBind, and to unbindService in
     * onStop.
     */
    private ServiceConnection audioConnection = new Podcast2504_Episode$AudioServiceConnection(this);
    private ServiceConnection cacheConnection = new Podcast2504_Episode$AudioCacheServiceConnection(this);

    @Override
    public void onBackPressed() {
        // The helper runs before finish closes this screen.
        LifecycleHelper.onBackPressed(this);
        finish();
    }

    @Override
    public boolean onContextItemSelected(android.view.MenuItem item) {
        boolean result = true;

        // Ids 11 to 19 are the ones onCreateContextMenu adds: download and play, download, cancel,
        // stream, play, pause, stop, rewind and delete.
        switch(item.getItemId()) {
            case 11:
                if (audioCache != null) {
                    audioCache.startDownload(getCurrentUri(), false, true);
                }
                else {
                    // Without a bound cache the request goes to AudioCacheService as a DOWNLOAD
                    // intent with AUTOPLAY set to true.
                    Intent serviceIntent = new Intent("com.mivorio.dev86290.app208700.AudioCache.action.DOWNLOAD", null,
                            getApplicationContext(), AudioCacheService.class);
                    serviceIntent.putExtra("com.mivorio.dev86290.app208700.extra.FROM_URI", getCurrentUri());
                    serviceIntent.putExtra("com.mivorio.dev86290.app208700.extra.AUTOPLAY", true);
                    startService(serviceIntent);
                }

                AnalyticsHelper.trackEvent("Podcast Episode", "Play", "Podcast2504");
                break;
            case 12:
                if (audioCache != null) {
                    audioCache.startDownload(getCurrentUri(), false, false);
                }
                else {
                    Intent serviceIntent = new Intent("com.mivorio.dev86290.app208700.AudioCache.action.DOWNLOAD", null,
                            getApplicationContext(), AudioCacheService.class);
                    serviceIntent.putExtra("com.mivorio.dev86290.app208700.extra.FROM_URI", getCurrentUri());
                    serviceIntent.putExtra("com.mivorio.dev86290.app208700.extra.AUTOPLAY", false);
                    startService(serviceIntent);
                }
                break;
            case 13:
                if (audioCache != null) {
                    audioCache.cancelDownload(getCurrentUri());
                }
                break;
            case 14:
                // Stream ignores the preferred mode; Play (15) uses it.
                playWithMode(PlaybackMode.STREAM);

                AnalyticsHelper.trackEvent("Podcast Episode", "Play", "Podcast2504");
                break;
            case 15:
                playWithMode(playbackMode);

                AnalyticsHelper.trackEvent("Podcast Episode", "Play", "Podcast2504");
                break;
            case 16:
                if (isServicePlayingCurrentTrack()) {
                    pausePlayback();
                }
                break;
            case 17:
                // Stop only needs the service to hold this playlist, not this exact track.
                if (isServicePlayingCurrent()) {
                    Intent serviceIntent = new Intent("com.mivorio.dev86290.app208700.audio.action.STOP", null, getApplicationContext(), AudioService.class);
                    startService(serviceIntent);
                }
                break;
            case 18:
                if (isServicePlayingCurrent()) {
                    // Rewind seeks the service to 0 and clears the saved position of the
                    // playlist's current item, which may differ from the shown track; the bar is
                    // reset only when the service is on the shown track.
                    audioService.seekTo(0);
                    if (audioCache != null) {
                        if (playlist != null) {
                            AudioItem playingItem = playlist.getCurrentItem();
                            if (playingItem != null) {
                                audioCache.putInt(playingItem.getUri(), 0);
                            }
                        }
                    }

                    if (getSeekBar() != null  &&  isServicePlayingCurrentTrack()) {
                        seekBar.setProgress(0);
                        setCurrentTime("0:00");
                    }
                }
                break;
            case 19:
                if (audioCache != null) {
                    audioCache.deleteItem(getCurrentUri());
                }
                else {
                    Intent serviceIntent = new Intent("com.mivorio.dev86290.app208700.AudioCache.action.DELETE", null,
                            getApplicationContext(), AudioCacheService.class);
                    serviceIntent.putExtra("com.mivorio.dev86290.app208700.extra.FROM_URI", getCurrentUri());
                    startService(serviceIntent);
                }
                break;
            default:
                result = super.onContextItemSelected(item);
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.podcast_episode_podcast2504);

        AnalyticsHelper.startSession(this);

        TextView statusText = (TextView) findViewById(R.id.status_text);
        if (statusText != null) {
            try {
                // Short colour forms of 4 or 5 characters are expanded by doubling each digit, so
                // #abc becomes #aabbcc, before Color.parseColor; its IllegalArgumentException for
                // a bad string is caught and the default colour stays.
                String hexColor = "#bebebe";
                if (hexColor.charAt(0) == '#') {
                    switch(hexColor.length()) {
                        case 4:
                        case 5:
                            StringBuilder colorBuilder = new StringBuilder("#");
                            for (int i = 1; i < hexColor.length(); ++i) {
                                char ch = hexColor.charAt(i);
                                colorBuilder.append(ch);
                                colorBuilder.append(ch);
                            }
                            hexColor = colorBuilder.toString();
                            break;
                    }
                }
                int color = Color.parseColor(hexColor);
                statusText.setTextColor(color);
            }
            catch (IllegalArgumentException ex) {
                // Ignore
            }
        }

        // Both buttons and the area around them open the context menu on long press, so the full
        // set of actions is reachable from any of them.
        if (playButton == null) playButton = (ImageButton) findViewById(R.id.play);
        if (playButton != null) {
            playButton.setOnClickListener(playClickListener);
            registerForContextMenu(playButton);
        }

        if (pauseButton == null) pauseButton = (ImageButton) findViewById(R.id.pause);
        if (pauseButton != null) {
            pauseButton.setOnClickListener(pauseClickListener);
            registerForContextMenu(pauseButton);
        }

        if (buttonsLayout == null) buttonsLayout = findViewById(R.id.buttons);
        if (buttonsLayout != null) {
            registerForContextMenu(buttonsLayout);
        }

        // Looked up only while still -1.
        if (titleId == -1) titleId = MenuHelper.getTitleId(this, "com.mivorio.dev86290.app208700.Podcast2504");

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            MenuHelper.setupActionBar(ab, true, styleHelper.lookup(this, "list"));

            // A negative id means no title was found, so the app name is used.
            if (titleId >= 0) {
                MenuHelper.setActionBarTitle(ab,
                        MenuHelper.getTitle(this, titleId));
            }
            else {
                MenuHelper.setActionBarTitle(ab, getString(R.string.app_name));
            }
        }

        View frostingView = this.findViewById(R.id.background_frosting);
        if (frostingView != null) {
            frostingView.setBackgroundColor(0x7F333333);
        }

        if (savedInstanceState != null) {
            // Restores the index written by onSaveInstanceState; onStart then redraws that track
            // once the playlist is loaded.
            trackIndex = savedInstanceState.getInt("Track");

            if (playlist != null  &&  trackIndex != -1) {
                showTrack(trackIndex);
            }
        }

        if (playlist != null  &&  trackIndex == -1) {
            Intent intent = getIntent();
            if (intent != null) {
                int index = intent.getIntExtra("TRACK_INDEX", -1);
                playlist = Podcast2504_PlaylistManager.getCurrentPlaylist();
                showTrack(index);
            }
        }

        LifecycleHelper.onCreate(this);

        // Hardware volume buttons control the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu,
                                    View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Builds the menu from current state each time it opens; without a cache or playlist only
        // the header is set.
        super.onCreateContextMenu(menu, v, menuInfo);
        if (menu != null) {
            menu.setHeaderTitle(R.string.audio_context_menu_title);

            if (audioCache != null  &&  playlist != null) {
                AudioItem currentItem = playlist.getItem(trackIndex);
                // Same streamable test as updateMenuItems: a remote item whose URI isStale reports
                // false for.
                boolean streamable = currentItem != null  &&
                        currentItem.isRemote()  &&
                        !audioCache.isStale(getCurrentUri());

                if (!streamable && audioService != null) {
                    // With a bound service: Play unless this exact track is playing, Pause while
                    // it plays, and Stop while it plays or is paused.
                    if (!isServicePlayingCurrentTrack() || !audioService.isPlaying()) {
                        addMenuItem(menu, 15, R.string.audio_context_menu_play);
                    }
                    if (isServicePlayingCurrentTrack()  &&  audioService.isPlaying()) {
                        addMenuItem(menu, 16, R.string.audio_context_menu_pause);
                    }
                    if (isServicePlayingCurrentTrack()  &&
                            (audioService.isPlaying() || audioService.isPaused())) {
                        addMenuItem(menu, 17, R.string.audio_context_menu_stop);
                    }
                }
                else if (!streamable) {
                    // With no service only Play is offered; the short-circuit keeps audioService
                    // from being queried.
                    if (!isServicePlayingCurrentTrack() || !audioService.isPlaying()) {
                        addMenuItem(menu, 15, R.string.audio_context_menu_play);
                    }
                }
                else {
                    // Download entries need both the static switch and a cache state
                    // isDownloadable accepts.
                    if (downloadsEnabled  && isDownloadable(getCurrentUri())) {
                        addMenuItem(menu, 11, R.string.audio_context_menu_download_and_play);
                        addMenuItem(menu, 12, R.string.audio_context_menu_download);
                    }
                    if (isDownloading(getCurrentUri())) {
                        addMenuItem(menu, 13, R.string.audio_context_menu_cancel_download);
                    }

                    // Do not show the stream menu item if the file is playing or downloaded.

                    String uri = getCurrentUri();
                    // Stream is hidden while the entry is STREAMING, DOWNLOADING, DOWNLOADED,
                    // PLAYING or PAUSED.
                    boolean canStream = false;
                    CacheValue value;
                    if (audioCache != null) {
                        value = audioCache.getValue(uri);
                        if (value != CacheValue.STREAMING  &&
                                value != CacheValue.DOWNLOADING  &&
                                value != CacheValue.DOWNLOADED  &&
                                value != CacheValue.PLAYING  &&
                                value != CacheValue.PAUSED) {
                            canStream = true;
                        }
                    }

                    if (canStream) {
                        addMenuItem(menu, 14, R.string.audio_context_menu_stream);
                    }

                    if (isServicePlayingCurrentTrack() && audioService.isPlaying()) {
                        addMenuItem(menu, 16, R.string.audio_context_menu_pause);
                    }

                    if (isServicePlayingCurrentTrack() &&
                            (audioService.isPlaying() || audioService.isPaused())) {
                        addMenuItem(menu, 17, R.string.audio_context_menu_stop);
                    }
                }

                // Rewind appears only when the bar has moved past 0; seekBar is read directly
                // here, so after onStop it is null until looked up again.
                if (seekBar != null  &&  seekBar.getProgress() > 0) {
                    addMenuItem(menu, 18, R.string.audio_context_menu_rewind);
                }

                // Delete is decided from isStale alone, outside the streamable branches.
                if (audioCache.isStale(getCurrentUri())) {
                    addMenuItem(menu, 19, R.string.audio_context_menu_delete);
                }
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        switch (id) {
            case 0:
                // Dialog id 0 is the about dialog; onPrepareDialog refreshes its analytics notice
                // each time it is shown.
                dialog = AboutDialogHelper.createAboutDialog(this);
                break;
            default:
                dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getSupportMenuInflater();
        inflater.inflate(R.menu.podcast_episode_options_menu, menu);
        // Kept so updateMenuItems, updateGotoMenuItem and onPrepareOptionsMenu can toggle them
        // later.
        gotoCurrentTrackItem = menu.findItem(R.id.goto_current_track);
        downloadItem = menu.findItem(R.id.download);
        cancelDownloadItem = menu.findItem(R.id.cancel_download);
        deleteItem = menu.findItem(R.id.delete);

        if (shareEnabled) {
            MenuItem item = menu.findItem(R.id.share);
            if (item != null) {
                ShareActionProvider shareProvider =
                        (ShareActionProvider) item.getActionProvider();
                if (shareProvider != null) {
                    shareProvider.setShareHistoryFileName("share_history.xml");

                    String shareSubject = "";
                    String title = this.getTitle().toString();

                    if (playlist != null) {
                        // The subject is the item title with artist, album and date in parentheses
                        // when present, then a space and the URI; for example title T, artist A
                        // and album B with no date give T (A, B) followed by the URI.
                        AudioItem audioItem = playlist.getItem(trackIndex);
                        if (audioItem != null) {
                            String audioTitle = audioItem.getTitle();
                            String artist = audioItem.getArtist();
                            String album = audioItem.getAlbum();
                            String createdOn = audioItem.getDate();
                            boolean hasArtist = artist != null  &&  artist.length() > 0;
                            boolean hasAlbum = album != null  &&  album.length() > 0;
                            boolean hasCreatedOn = createdOn != null  &&  createdOn.length() > 0;
                            if (hasArtist  ||  hasAlbum  ||  hasCreatedOn) {
                                audioTitle += " (";
                                if (hasArtist) {
                                    audioTitle += artist;
                                    if (hasAlbum) {
                                        audioTitle += ", " + album;
                                    }
                                    if (hasCreatedOn) {
                                        Date createdOnDate = DateParser.parse(createdOn);
                                        if (createdOnDate != null) {
                                            audioTitle += ", " + DateUtils.formatDateTime(this,
                                                    createdOnDate.getTime(),
                                                    DateUtils.FORMAT_SHOW_DATE |
                                                            DateUtils.FORMAT_ABBREV_ALL);
                                        }
                                    }
                                }
                                else if (hasAlbum) {
                                    audioTitle += album;
                                    if (hasCreatedOn) {
                                        Date createdOnDate = DateParser.parse(createdOn);
                                        if (createdOnDate != null) {
                                            audioTitle += ", " + DateUtils.formatDateTime(this,
                                                    createdOnDate.getTime(),
                                                    DateUtils.FORMAT_SHOW_DATE |
                                                            DateUtils.FORMAT_ABBREV_ALL);
                                        }
                                    }
                                }
                                if (hasCreatedOn) {
                                    Date createdOnDate = DateParser.parse(createdOn);
                                    if (createdOnDate != null) {
                                        audioTitle += DateUtils.formatDateTime(this,
                                                createdOnDate.getTime(),
                                                DateUtils.FORMAT_SHOW_DATE |
                                                        DateUtils.FORMAT_ABBREV_ALL);
                                    }
                                }
                                audioTitle += ")";
                            }
                            audioTitle += " ";
                            audioTitle += audioItem.getUri();

                            shareSubject = audioTitle;
                        }
                    } else {
                        // Without a playlist the activity title is shared; with a playlist but no
                        // item at trackIndex the subject stays empty.
                        shareSubject = title;
                    }

                    // populate the share intent with data
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");

                    // The subject is placed into the listening_to text and sent as plain text.
                    intent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.listening_to, shareSubject));

                    shareProvider.setShareIntent(intent);
                }
            }
        }
        else {
            menu.removeItem(R.id.share);
        }

        // Common menu items are added after the episode menu.
        MenuHelper.addMenuItems(inflater, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        LifecycleHelper.onDestroy(this);

        super.onDestroy();

        if (backgroundImage != null) {
            // Releases the image references so the drawables are not held after destruction.
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            // Storing the new intent means later getIntent calls, as in onStart, see its
            // TRACK_INDEX.
            setIntent(intent);

            Playlist list = Podcast2504_PlaylistManager.getCurrentPlaylist();
            // Keeps the previous playlist when the manager currently has none.
            if (list != null) playlist = list;

            int index = intent.getIntExtra("TRACK_INDEX", -1);
            // An intent without a track index only replaces the stored intent.
            if (index != -1) {
                showTrack(index);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch(item.getItemId()) {
            case R.id.stop:
                if (isServicePlayingCurrent()) {
                    Intent serviceIntent = new Intent("com.mivorio.dev86290.app208700.audio.action.STOP", null, getApplicationContext(), AudioService.class);
                    startService(serviceIntent);
                }
                break;
            case R.id.preferences:
                {
                    Intent editPreferences = new Intent(this, PodcastPreferences.class);
                    this.startActivity(editPreferences);
                }
                break;
            case R.id.download:
                if (audioCache != null) {
                    // Plain download with autoplay off; falls back to a DOWNLOAD intent when no
                    // cache is bound.
                    audioCache.startDownload(getCurrentUri(), false, false);
                }
                else {
                    Intent serviceIntent = new Intent("com.mivorio.dev86290.app208700.AudioCache.action.DOWNLOAD", null,
                            getApplicationContext(), AudioCacheService.class);
                    serviceIntent.putExtra("com.mivorio.dev86290.app208700.extra.FROM_URI", getCurrentUri());
                    serviceIntent.putExtra("com.mivorio.dev86290.app208700.extra.AUTOPLAY", false);
                    startService(serviceIntent);
                }
                break;
            case R.id.cancel_download:
                if (audioCache != null) {
                    audioCache.cancelDownload(getCurrentUri());
                }
                break;
            case R.id.goto_current_track:
                if (playlist != null) {
                    // -1 from the playlist means nothing is current, which is reported in a toast.
                    int currentTrack = playlist.getCurrentIndex();
                    if (currentTrack != -1) {
                        showTrack(currentTrack);
                    }
                    else {
                        Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.rewind:
                if (isServicePlayingCurrent()) {
                    audioService.seekTo(0);
                    if (audioCache != null) {
                        if (playlist != null) {
                            AudioItem playingItem = playlist.getCurrentItem();
                            if (playingItem != null) {
                                audioCache.putInt(playingItem.getUri(), 0);
                            }
                        }
                    }

                    if (getSeekBar() != null && isServicePlayingCurrentTrack()) {
                        seekBar.setProgress(0);
                        setCurrentTime("0:00");
                    }
                }
                break;
            case R.id.delete:
                if (audioCache != null) {
                    audioCache.deleteItem(getCurrentUri());
                }
                else {
                    Intent serviceIntent = new Intent("com.mivorio.dev86290.app208700.AudioCache.action.DELETE", null,
                            getApplicationContext(), AudioCacheService.class);
                    serviceIntent.putExtra("com.mivorio.dev86290.app208700.extra.FROM_URI", getCurrentUri());
                    startService(serviceIntent);
                }
                break;
            default:
                if (!MenuHelper.handleMenuItem(this, item)) {
                    result = super.onOptionsItemSelected(item);
                }
        }

        return result;
    }

    @Override
    protected void onPause() {
        LifecycleHelper.onPause(this);

        super.onPause();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);

        switch (id) {
            case 0:
                AboutDialogHelper.updateAnalyticsNotice(dialog);
                break;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Recomputed each time the menu is prepared: goto is shown when the service holds this
        // playlist and its current index is set and differs from the shown track.
        if (gotoCurrentTrackItem != null) {
            if (playlist != null  &&  audioService != null) {
                boolean canGoto = playlist.isSameAs(audioService.getPlaylist());
                int currentTrack = playlist.getCurrentIndex();
                if (canGoto  &&  currentTrack != -1  &&  currentTrack != trackIndex) {
                    gotoCurrentTrackItem.setVisible(true);
                }
                else {
                    gotoCurrentTrackItem.setVisible(false);
                }
            }
            else {
                gotoCurrentTrackItem.setVisible(false);
            }
        }

        // With downloads disabled, or with no cache or playlist, all three download items are
        // hidden.
        if (downloadsEnabled) {
            if (audioCache == null || playlist == null) {
                if (downloadItem != null) downloadItem.setVisible(false);
                if (cancelDownloadItem != null) cancelDownloadItem.setVisible(false);
                if (deleteItem != null) deleteItem.setVisible(false);
            }
            else {
                String uri = getCurrentUri();

                AudioItem currentItem = playlist.getItem(trackIndex);
                boolean streamable = currentItem != null  &&
                        currentItem.isRemote()  &&
                        !audioCache.isStale(uri);

                if (downloadItem != null) downloadItem.setVisible(streamable  && isDownloadable(uri));
                if (cancelDownloadItem != null) {
                    // Cancel here covers QUEUED as well as DOWNLOADING entries.
                    cancelDownloadItem.setVisible(streamable  &&  isDownloading(uri));
                }
                if (deleteItem != null) {
                    deleteItem.setVisible(streamable
                            && audioCache.isStale(getCurrentUri()));
                }
            }
        }
        else {
            if (downloadItem != null) downloadItem.setVisible(false);
            if (cancelDownloadItem != null) cancelDownloadItem.setVisible(false);
            if (deleteItem != null) deleteItem.setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onResume() {
        super.onResume();

        LifecycleHelper.onResume(this);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return super.onRetainNonConfigurationInstance();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

        // onCreate restores the index from this key.
        state.putInt("Track", trackIndex);
    }

    @Override
    protected void onStart() {
        super.onStart();

        LifecycleHelper.onStart(this);

        if (playlist == null) {
            // Taken from the manager only when none is set, so an instance that already has a
            // playlist keeps it.
            playlist = Podcast2504_PlaylistManager.getCurrentPlaylist();
            playlist = Podcast2504_PlaylistManager.getCurrentPlaylist();
        }

        if (playlist != null) {
            // An index kept from before the stop wins over the launching intent's TRACK_INDEX.
            if (trackIndex != -1) {
                showTrack(trackIndex);
            }
            else {
                Intent intent = getIntent();
                if (intent != null) {
                    int index = intent.getIntExtra("TRACK_INDEX", -1);
                    if (index != -1) {
                        showTrack(index);
                    }
                }
            }
        }

        // Re-read on each start so a preference change takes effect when returning from the
        // preferences screen.
        playbackMode = PodcastPreferences.getPlaybackMode(this);

        // Binds once per start; audioBindRequested stays set until onStop unbinds.
        if (!audioBound  &&  !audioBindRequested) {
            audioBindRequested = true;
            Intent serviceIntent = new Intent("com.mivorio.dev86290.app208700.audio.action.START", null, getApplicationContext(), AudioService.class);
            // Binding uses a START intent with player type 2; unlike startAndBind, no startService
            // call is made here.
            serviceIntent.putExtra("com.mivorio.dev86290.app208700.extra.PLAYER_TYPE", 2);
            bindService(serviceIntent, audioConnection, Context.BIND_AUTO_CREATE);
        }

        if (!cacheBound  &&  !cacheBindRequested) {
            cacheBindRequested = true;
            Intent serviceIntent = new Intent("com.mivorio.dev86290.app208700.AudioCache.action.START", null,
                    getApplicationContext(), AudioCacheService.class);
            bindService(serviceIntent, cacheConnection, Context.BIND_AUTO_CREATE);
        }

        // Each receiver is created and registered once per start and removed in onStop, so
        // broadcasts only update the screen while it is started.
        if (audioReceiver == null) {
            IntentFilter intentFilter = new IntentFilter("com.mivorio.dev86290.app208700.broadcast.STATE_CHANGED");
            intentFilter.addAction("com.mivorio.dev86290.app208700.broadcast.NOW_PLAYING_TEXT_CHANGED");
            intentFilter.addAction("com.mivorio.dev86290.app208700.broadcast.POSITION_CHANGED");
            intentFilter.addAction("com.mivorio.dev86290.app208700.broadcast.TRACK_CHANGED");
            intentFilter.addAction("com.mivorio.dev86290.app208700.broadcast.ERROR");
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            audioReceiver = new Podcast2504_Episode$AudioServiceReceiver(this);
            if (audioReceiver != null) {
                registerReceiver(audioReceiver, intentFilter);
            }
        }

        if (downloadReceiver == null) {
            IntentFilter intentFilter = new IntentFilter("com.mivorio.dev86290.app208700.FileDownloader.broadcast.DOWNLOADED");
            intentFilter.addAction("com.mivorio.dev86290.app208700.FileDownloader.broadcast.PROGRESS");
            intentFilter.addAction("com.mivorio.dev86290.app208700.FileDownloader.broadcast.CANCELLED");
            intentFilter.addAction("com.mivorio.dev86290.app208700.FileDownloader.broadcast.ERROR");
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            downloadReceiver = new Podcast2504_Episode$FileDownloaderReceiver(this);
            if (downloadReceiver != null) {
                registerReceiver(downloadReceiver, intentFilter);
            }
        }

        if (cacheReceiver == null) {
            // The cache filter includes LOADED, which the cache receiver matches against the same
            // file name used in onStop.
            IntentFilter intentFilter = new IntentFilter("com.mivorio.dev86290.app208700.AudioCache.broadcast.DOWNLOADED");
            intentFilter.addAction("com.mivorio.dev86290.app208700.AudioCache.broadcast.LOADED");
            intentFilter.addAction("com.mivorio.dev86290.app208700.AudioCache.broadcast.DOWNLOADING");
            intentFilter.addAction("com.mivorio.dev86290.app208700.AudioCache.broadcast.STATUS_CHANGE");
            intentFilter.addAction("com.mivorio.dev86290.app208700.AudioCache.broadcast.ALREADY_IN_CACHE");
            intentFilter.addAction("com.mivorio.dev86290.app208700.AudioCache.broadcast.DELETED");
            intentFilter.addAction("com.mivorio.dev86290.app208700.AudioCache.broadcast.CANCELLED");
            intentFilter.addAction("com.mivorio.dev86290.app208700.AudioCache.broadcast.ERROR");
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            cacheReceiver = new Podcast2504_Episode$AudioCacheServiceReceiver(this);
            if (cacheReceiver != null) {
                registerReceiver(cacheReceiver, intentFilter);
            }
        }

        // Refreshes the seek bar; it only acts once audioService is set.
        updateSeekBar();

        AnalyticsHelper.logPage(this, "Podcast Episode");
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (audioCache != null) {
            // The cache is saved under the file name the cache receiver checks for LOADED; without
            // a binding, a SAVE_CACHE intent asks the service to do it.
            audioCache.saveCache("Podcast2504_cache.dat");
        }
        else {
            Intent serviceIntent = new Intent("com.mivorio.dev86290.app208700.AudioCache.action.SAVE_CACHE", null,
                    getApplicationContext(), AudioCacheService.class);
            serviceIntent.putExtra("com.mivorio.dev86290.app208700.extra.FILENAME", "Podcast2504_cache.dat");
            startService(serviceIntent);
        }

        // Unbind from the service, also when the connection has not arrived yet.
        if (audioBindRequested) {
            unbindService(audioConnection);
            // The flags are cleared so the next onStart binds again.
            audioBound = false;
            audioBindRequested = false;
            // Dropping the reference makes the null checks elsewhere treat the service as gone.
            audioService = null;
        }

        if (cacheBindRequested) {
            unbindService(cacheConnection);
            cacheBound = false;
            cacheBindRequested = false;
            audioCache = null;
        }

        if (audioReceiver != null) {
            unregisterReceiver(audioReceiver);
            audioReceiver = null;
        }
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
        if (cacheReceiver != null) {
            unregisterReceiver(cacheReceiver);
            cacheReceiver = null;
        }

        // Cached views are dropped so setStatus, setStatusText and getSeekBar look them up again.
        statusText = null;
        seekBar = null;

        LifecycleHelper.onStop(this);

        // Closes the analytics session opened in onCreate.
        AnalyticsHelper.stopSession(this);
    }
}
