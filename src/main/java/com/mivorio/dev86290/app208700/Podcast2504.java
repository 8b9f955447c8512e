/*
 * A list screen for one podcast's tracks that plays, streams, downloads and shares them through
 * two bound services: an audio player (audioService) and an audio cache (audioCacheService).
 * onStart binds both services and registers four broadcast receivers, and onStop undoes all of it.
 * The receivers call back into package-private fields and static helpers here to redraw the list,
 * move the seek bar or swap in a new playlist. The playlist is either built directly in onCreate
 * or comes from the playlist-manager service by load or expansion. The per-row context menu and
 * its handler share numeric group ids, and dialog 3 starts the metadata task whose results dialog
 * 2 displays.
 */
package com.mivorio.dev86290.app208700;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.io.IOException;

public class Podcast2504 extends SherlockListActivity implements View.OnClickListener 
{
	/**
	 * Created with the activity, so runnables posted from onPrepareDialog run on the thread that
	 * built it.
	 */
	private final Handler handler = new Handler();

	// Track Information fields
	String trackInfoTitle;
	String trackInfoArtist;
	String trackInfoAlbum;
	String trackInfoYear;
	String trackInfoShoutcast;
	String trackInfoDescription;
	/**
	 * The running info task for dialog 3; cancelled and cleared in onDestroy.
	 */
	TrackInfoTask trackInfoLoadTask;
	/**
	 * The track whose info was requested; saved as GettingTrackInfo, and its presence on restore
	 * makes onCreate reload the playlist with max age 0.
	 */
	AudioItem trackInfoItem;
	boolean showingTrackInfo;
	/**
	 * Inflated by onCreateDialog(2); onPrepareDialog fills it and onSaveInstanceState reads its
	 * scroll position.
	 */
	private View trackInfoView;
	/**
	 * Scroll offset of the info dialog, saved across restarts and reset through
	 * resetTrackInfoScrollY.
	 */
	int trackInfoScrollY;

	/**
	 * Static, so it is shared by every instance; looked up with "list" to set up the action bar.
	 */
	private static ListResourceHelper bannerHelper = new ListResourceHelper();

	// Whether the download options are offered in the context menu
	private static boolean downloadEnabled = true;

	/**
	 * Set by startCacheRefresh; onStop cancels whichever task is stored last and clears it.
	 */
	CacheRefreshTask cacheLoadTask;
	AudioCacheService audioCacheService;
	/**
	 * Null until a connection supplies it and again after onDestroy; code here tests it before use
	 * or goes through isPlayingPlaylist.
	 */
	AudioService audioService;
	/**
	 * The activity's track list. Context-menu and click positions index it after listOffset is
	 * added.
	 */
	Playlist playlist;
	ListItemListener itemListener;
	
	SeekBar seekBar;
	/**
	 * -1 means not yet read; onCreate fills it from the navigation index, and it also picks the
	 * fallback share title.
	 */
	int selectedIndex = -1;
	
	TextView currentTimeView;

	/**
	 * Re-read from preferences in every onStart.
	 */
	private PlaybackMode playbackMode = PlaybackMode.STREAM;

	/**
	 * Created once by setRepeatMode, so repeated presses update one toast instead of making one
	 * per press.
	 */
	private Toast toast = null;
	/**
	 * Last status text, saved across restarts and reapplied in onCreate.
	 */
	private String statusText;
	private Podcast2504$AudioServiceReceiver audioServiceReceiver;
	private Podcast2504$PlaylistManagerReceiver playlistManagerReceiver;
	private Podcast2504$AudioCacheServiceReceiver audioCacheReceiver;
	private Podcast2504$SetRingtoneReceiver ringtoneReceiver;
	
	/**
	 * serviceBinding becomes true when bindService is called; onStop unbinds only when it is true
	 * and then clears both flags.
	 */
	boolean serviceBound = false;
	private boolean serviceBinding = false;
	boolean blinkVisible = false;
	/**
	 * Same bound/binding pair as for the audio service, guarding the cache-service bind in onStart
	 * and the unbind in onStop.
	 */
	boolean audioCacheBound;
	private boolean audioCacheBinding;
	/**
	 * Remembers a spinner request made before the refresh item exists; onCreateOptionsMenu replays
	 * it.
	 */
	private boolean startProgressWhenReady;
	/**
	 * Whether the refresh item stays in the options menu; set for expandable playlists.
	 */
	private boolean needRefreshAction;
	private boolean retainingInstance;
	/**
	 * Saved across restarts; chooses the loading path in onCreate, the reload in onRestart and the
	 * save in onStop.
	 */
	private boolean playlistExpandable;
	/**
	 * One-shot request for updateList to start track 0; cleared once a playlist and service are
	 * both present.
	 */
	boolean needsPlaylistSync;
	private MenuItem refreshMenuItem;
	
	/**
	 * The ringtone, notification and alarm flags gate context groups 1 to 3; share gates group 4
	 * and is the only one set.
	 */
	private boolean ringtoneMenuEnabled = false;
	private boolean notificationMenuEnabled = false;
	private boolean alarmMenuEnabled = false;
	private boolean shareMenuEnabled = true;
	
	/**
	 * When false, onCreateOptionsMenu removes the share action item.
	 */
	private boolean shareActionEnabled = false;
	
	// Display rotation, -1 if unknown
	private int displayRotation = -1;
	
    private TextView trackTitleView;
    private ImageView backgroundImage;
	/**
	 * Added to every list position to turn it into a playlist index.
	 */
	private int listOffset;
	/**
	 * List state from a restore, applied once in onResume and then cleared.
	 */
	private Parcelable listState;

	/**
	 * Formats a player position with FormatUtils.formatMillis for the current-time label.
	 */
	static String formatTime(int position)
	{
		return FormatUtils.formatMillis(position);
	}

	/*
	 * Return a string which starts with "Listening to..."
	 */
	private String describeTrack(AudioItem item)
	{
		// Builds "title (album, artist, date) uri" and wraps it in the listening_to string. For
		// example, title "Ep 1", no album, artist "Ann" and no date give "Ep 1 (Ann) " followed by
		// the URI. Without a title the text is just the URI, or empty.
		String result = "";

		// A null item leaves the text empty, which is still formatted into listening_to.
		if (item != null)
		{
			String title = item.getTitle();
			String album = item.getAlbum();
			String artist = item.getArtist();
			String year = item.getDate();
			
			if (title != null && title.length() > 0)
			{
				boolean haveAlbum = (album != null && album.length() > 0);
				boolean haveArtist = (artist != null && artist.length() > 0);
				boolean haveYear = (year != null && year.length() > 0);
				
				result = title;
				if (haveAlbum || haveArtist || haveYear)
				{
					result = result + " (";
					if (haveAlbum)
					{
						result = result + album;
						if (haveArtist)
							result = result + ", " + artist;
						if (haveYear)
						{
							// The stored date is parsed with DateParser and shown as an
							// abbreviated date.
							result = result  + ", " + DateUtils.formatDateTime(this, 
									DateParser.parse(year).getTime(), 
									DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE);
						}
					}
					else if (haveArtist)
					{
						result = result + artist;
						if (haveYear)
						{
							result = result + ", " + DateUtils.formatDateTime(this, 
									DateParser.parse(year).getTime(), 
									DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE);
						}
					}
					else if (haveYear)
					{
						result = result + DateUtils.formatDateTime(this, 
								DateParser.parse(year).getTime(), 
								DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE);
					}
					result = result + ")";
				}
				
				if (result.length() > 0)
					result = result + " ";
				
				result =  result + item.getUri();
			}
			else
			{
				String uri = item.getUri();
				if (uri != null && uri.length() > 0)
					result = item.getUri();
			}
		}
		
		return getString(R.string.listening_to, result);
	}

    /*
     * Set selected track as ringtone or as notification sound
     */
	private void setTrackAsSound(int listIndex, int ringtoneType) 
	{
		// Checks run in order: storage mounted, playlist present, valid index, not a live stream,
		// and a phone radio for ringtones. Each failure shows a toast and starts nothing.
		String externalStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(externalStorageState))
		{
			if (playlist != null)
			{
				AudioItem item = null;
				// An invalid index leaves item null and leads to the could-not-get-selected-item
				// toast.
				if (playlist.isValidIndex(listIndex))
				{
					item = playlist.getItem(listIndex);
				}
				if (item != null)
				{
					if (item.getType().isLiveStream())
					{
						// *** Streaming track: Can't set as ringtone ***
						Toast.makeText(this,
								getString(R.string.unable_to_set_live_stream, getSoundTypeName(ringtoneType)), 
								Toast.LENGTH_LONG).show();
					}
					else
					{
						TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
						// A null TelephonyManager counts as having a radio, so only a device
						// reporting PHONE_TYPE_NONE blocks TYPE_RINGTONE; notification and alarm
						// sounds stay allowed.
						boolean haveCellRadio = 
								(tm == null) || tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;

						boolean ok = true;
						if (!haveCellRadio && ringtoneType == RingtoneManager.TYPE_RINGTONE)
						{
							// *** User tried to set WiFi-only phone's ringtone ***
							ok = false;
							Toast.makeText(this,
									R.string.unable_to_set_ringtone_on_wifi, 
									Toast.LENGTH_LONG).show();
						} 

						if (ok)
						{
							// The service gets the item, the playlist folder and the sound type;
							// its broadcasts reach SetRingtoneReceiver.
							Intent intent = new Intent(this, SetRingtoneService.class);
							intent.putExtra("com.mivorio.dev86290.app208700.SetRingtoneService.AUDIO_ITEM", item);
							intent.putExtra("com.mivorio.dev86290.app208700.SetRingtoneService.AUDIO_FOLDER", playlist.getFolder());
							intent.putExtra("com.mivorio.dev86290.app208700.SetRingtoneService.RINGTONE_TYPE", ringtoneType);
							startService(intent);
						}
					}
				}
				else
				{
					// *** AudioItem not found in playlist ***
					Toast.makeText(this, R.string.error_could_not_get_selected_item, 
							Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				// *** No playlist ***
				Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
			}
		}
		else 
		{
			// *** External storage not mounted ***
			Toast.makeText(this, 
					getString(R.string.unable_to_set_no_external_storage, getSoundTypeName(ringtoneType)), 
					Toast.LENGTH_LONG).show();
		}
	}

	private void loadPlaylist(long maxAgeInMilliseconds) 
	{
		// Asks the playlist manager to LOAD the JSON playlist no older than the given age. Results
		// are handled by the receiver's PLAYLIST_LOADED and PLAYLIST_NOT_LOADED branches.
		Intent intent = new Intent("com.mivorio.dev86290.app208700.Podcast2504.PlaylistManager.action.LOAD", 
				null, this, Podcast2504_PlaylistManager.class);
		intent.putExtra("com.mivorio.dev86290.app208700.PlaylistManager.extra.FILENAME", "Podcast2504_playlist.json");
		intent.putExtra("com.mivorio.dev86290.app208700.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAgeInMilliseconds);
		startService(intent);
	}

	/*
     * Update the list of tracks
     */
	private void updateList(ListView lv) 
	{
		// A null ListView does nothing at all, including the pending playlist sync.
		if (lv != null)
		{
			// The first call creates the adapter; later calls swap in the playlist, and replace
			// the cache service only when one is bound, so a null service never clears it.
			if (getListAdapter() == null)
			{
				setListAdapter(new AudioListAdapter(this, playlist, audioCacheService));
			}
			else
			{
				AudioListAdapter adapter = (AudioListAdapter) getListAdapter();
				if (adapter != null)
				{
					adapter.setPlaylist(playlist);
					if (audioCacheService != null)
						adapter.setCacheService(audioCacheService);
				}
			}

			// Restores the scroll spot written by saveListPosition; with nothing saved, 0 and 0
			// put the list at the top.
			SharedPreferences ourPrefs = getPreferences(MODE_PRIVATE);
			if (ourPrefs != null)
			{
				int listIndex = ourPrefs.getInt("listIndex", 0);
				int listTop = ourPrefs.getInt("listTop", 0);
				getListView().setSelectionFromTop(listIndex, listTop);
			}
			
			// Plays track 0 when the service is stopped, or paused on a different list; a service
			// playing or paused on this list is left alone. Without a playlist and service the
			// flag stays set for a later call.
			if (needsPlaylistSync && playlist != null && audioService != null)
			{
				boolean playlistsEqual = playlist.isSameAs(audioService.getPlaylist());
				
				if (audioService.isStopped() || (audioService.isPaused() && !playlistsEqual))
				{
					playTrack(0);
				}
				
				needsPlaylistSync = false;
			}
		}
	}

	/**
	 * Static bridge that the playlist receiver uses to rebuild the list.
	 */
	static void updateList(Podcast2504 podcast, ListView lv)
	{
		podcast.updateList(lv);
	}

	/*
	 * Change repeat mode
	 */
	private void setRepeatMode(RepeatMode repeatMode, String message)
	{
    	// The mode goes to the service and the playlist and is stored by enum name under
    	// REPEAT_MODE; commit writes it synchronously.
    	if (audioService != null)
    		audioService.setRepeatMode(repeatMode);
    	
    	if (playlist != null)
    		playlist.setRepeatMode(repeatMode);
		
        SharedPreferences prefs = this.getSharedPreferences("com.mivorio.dev86290.app208700.SoundBoardActivity", Context.MODE_PRIVATE);
        if (prefs != null)
        {
        	SharedPreferences.Editor ed = prefs.edit();
        	if (ed != null)
        	{
        		ed.putString("REPEAT_MODE", repeatMode.name());
        		ed.commit();
        	}
        }
		
		// The options-menu path passes null, so those changes are saved without a toast.
		if (message != null && message.length() > 0)
		{
			// Create the toast if it hasn't been created yet
			if (message != null && message.length() > 0)
			{
				if (toast == null)
					toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
				
				if (toast != null)
				{
					toast.setText(message);
					toast.show();
				}
			}
		}
	}

	private void setStatusText(String text) 
	{
		// Kept in statusText so it survives a restart; trackTitleView is looked up lazily because
		// playTrack and onStop clear it.
		statusText = text;
		
		if (trackTitleView == null)
			trackTitleView = (TextView) findViewById(R.id.track_title);
		
		if (trackTitleView != null)
			trackTitleView.setText(text);
	}

	/*
	 * Whether the given track has been downloaded to the cache
	 */
	static boolean isDownloaded(Podcast2504 podcast, String uri)
	{
		// True only with a bound cache, a non-empty URI and an existing file at the cache path for
		// that URI.
		return podcast.audioCacheService != null && uri != null && uri.length() > 0 
				&& new File(podcast.audioCacheService.getPath(uri)).exists();
	}

	/*
     * Play the specified track.
     */
	final void playTrack(int position)
    {
    	Intent intent;
    	
    	// The playlist's current index moves even when no service is bound, in which case nothing
    	// plays.
    	if (playlist != null)
    		playlist.setCurrentIndex(position);
    	
    	// Requires the adapter that updateList creates; getListAdapter() returning null would
    	// throw here.
    	AudioItem item = (AudioItem)getListAdapter().getItem(position);
    	
    	if (item != null)
    	{
    		if (audioService != null)
    		{
    			// The service gets this playlist and user-initiated flag before the play command,
    			// so TRACK_INDEX refers to this list.
    			audioService.setPlaylist(playlist);
    			audioService.syncState();
        		audioService.setUserInitiated(true);

        		intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
    			intent.putExtra("com.mivorio.dev86290.app208700.extra.TRACK_INDEX", position);
    			
        		if (audioCacheService != null)
        		{
        			// The cache keeps a per-URI resume position; only a value of 0 or more is sent
        			// as SEEK_TO. After a rewind stores 0, the track starts from the beginning.
        			int seekTo = audioCacheService.getInt(item.getUri());
        			if (seekTo >= 0)
        				intent.putExtra("com.mivorio.dev86290.app208700.extra.SEEK_TO", seekTo);
        		}
        		
    			startService(intent);

    			// Forces setStatusText to find the title view again.
    			trackTitleView = null;

    			if (!serviceBound)
            	{
            		// The flag is set before bindService so onStop unbinds even if the connection
            		// has not arrived.
            		serviceBinding = true;
            		bindService(intent, this.audioServiceConnection, BIND_AUTO_CREATE);
            	}
    		}
    	}
	}

	/*
	 * Hand the new playlist to the audio service, keeping the track that is currently playing
	 */
	static void syncServicePlaylist(Podcast2504 podcast, Playlist newPlaylist)
	{
		// Does nothing without a service or a new list; with no old service list, the new one is
		// handed over directly.
		if (podcast.audioService != null && newPlaylist != null)
		{
			Playlist oldPlaylist = podcast.audioService.getPlaylist();
			if (oldPlaylist != null)
			{
				Playlist.prepareComparison();

				// If the service's list is identical to the activity's, only state is copied.
				// Otherwise a new list that is not the same as the old one makes the method
				// return, and the service keeps its own list.
				if (!oldPlaylist.isIdenticalTo(podcast.playlist))
				{
					if (!oldPlaylist.isSameAs(newPlaylist))
						return;

					// Keeps the old current index when its item matches the service's current
					// item. Otherwise it looks that item up in the new list, first as an item and
					// then by URI. Example: old index 3 while the service plays an item found at 5
					// in the new list gives 5.
					int currentTrack = oldPlaylist.getCurrentIndex();
					if (currentTrack == -1 || 
							!oldPlaylist.getItem(currentTrack).isSameAs(
									podcast.audioService.getCurrentItem()))
					{
						AudioItem currentItem = podcast.audioService.getCurrentItem();
						if (currentItem != null)
						{
							currentTrack = newPlaylist.indexOf(currentItem);
							if (currentTrack == -1)
								currentTrack = newPlaylist.indexOf(currentItem.getUri());
						}
						else
						{
							currentTrack = -1;
						}
					}

					// An index of -1 or out of range leaves the new list's own current index
					// unchanged.
					if (newPlaylist.isValidIndex(currentTrack))
						newPlaylist.setCurrentIndex(currentTrack);
				}

				// The service's playlist state is copied into the new list before it replaces the
				// old one.
				newPlaylist.setState(podcast.audioService.getPlaylistState());
			}

			podcast.audioService.setPlaylist(newPlaylist);
			podcast.audioService.syncState();
		}
	}

	/**
	 * Maps the three RingtoneManager types to display names; any other value throws
	 * IllegalArgumentException, so callers must pass one of them.
	 */
	private String getSoundTypeName(int ringtoneType) 
	{
		String result;
		
		switch (ringtoneType)
		{
		case RingtoneManager.TYPE_ALARM:
			result = getString(R.string.alarm_sound);
			break;
		case RingtoneManager.TYPE_NOTIFICATION:
			result = getString(R.string.notification_sound);
			break;
		case RingtoneManager.TYPE_RINGTONE:
			result = getString(R.string.ringtone);
			break;
		default:
			throw new IllegalArgumentException("Invalid type: " + ringtoneType);
		}

		return result;
	}

	/**
	 * Returns true; the cache receiver passes it to setUserInitiated before autoplay.
	 */
	static boolean isUserInitiated()
	{
		return true;
	}

	/**
	 * Clears the stored field and returns null, so a caller can clear it inside an assignment; the
	 * other clear and reset helpers below follow the same pattern.
	 */
	static AudioItem clearTrackInfoItem(Podcast2504 podcast)
	{
		podcast.trackInfoItem = null;
		return null;
	}

	/**
	 * OFF; the playlist receiver applies it on every load or expansion.
	 */
	static RepeatMode getDefaultRepeatMode()
	{
		return RepeatMode.OFF;
	}

	static int resetTrackInfoScrollY(Podcast2504 podcast)
	{
		podcast.trackInfoScrollY = 0;
		return 0;
	}

	static TrackInfoTask clearTrackInfoLoadTask(Podcast2504 podcast)
	{
		podcast.trackInfoLoadTask = null;
		return null;
	}

	final void expandPlaylist() 
	{
		// Builds a new playlist with manual order, the current shuffle mode and repeat off, and
		// publishes it as the manager's current playlist. It then starts EXPAND with the track
		// resource arrays, the JSON name and SAVE_AFTER_EXPANDING.
		Intent intent = new Intent("com.mivorio.dev86290.app208700.Podcast2504.PlaylistManager.action.EXPAND", null,
				getApplicationContext(), Podcast2504_PlaylistManager.class);

		PlaylistBuilder builder = new PlaylistBuilder(this);
        Playlist newPlaylist = builder
        		.setName("Podcast2504/podcast_playlist_208700_86290_2504")
        		.setSortOrder(SortOrder.MANUAL)
        		.setShuffleMode(getShuffleMode())
        		.setRepeatMode(RepeatMode.OFF)
        		.setDetailActivity("com.mivorio.dev86290.app208700.Podcast2504_Episode")
        		.build();
        
        // A null build shows a toast and redraws the list with the existing playlist; the spinner
        // is not started.
        if (newPlaylist != null)
        {
        	Podcast2504_PlaylistManager.setCurrentPlaylist(newPlaylist);
        	
        	intent.putExtra("com.mivorio.dev86290.app208700.PlaylistManager.extra.FILES_RES_ID", R.array.Podcast2504_track_files);
        	intent.putExtra("com.mivorio.dev86290.app208700.PlaylistManager.extra.TITLES_RES_ID", R.array.Podcast2504_track_titles);
        	intent.putExtra("com.mivorio.dev86290.app208700.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Podcast2504_track_descriptions);
        	intent.putExtra("com.mivorio.dev86290.app208700.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Podcast2504_track_types);
        	
    		intent.putExtra("com.mivorio.dev86290.app208700.PlaylistManager.extra.FILENAME", "Podcast2504_playlist.json");
    		intent.putExtra("com.mivorio.dev86290.app208700.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
    		
        	startService(intent);
        	
        	// Hidden again by the playlist receiver on PLAYLIST_EXPANDED or on an ERROR_EXPANDING
        	// error.
        	showRefreshProgress();
        }
        else
        {
    		Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();

    		// Clean up the UI
        	updateList(getListView());
        }
	}

	final ShuffleMode getShuffleMode() 
	{
		// The mode comes from the playlist if there is one, otherwise from the service, otherwise
		// SEQUENTIAL.
		ShuffleMode mode = null;
		
		if (mode == null)
		{
			if (playlist != null)
				mode = playlist.getShuffleMode();
			else if (audioService != null)
				mode = audioService.getShuffleMode();
			else
			{
				mode = ShuffleMode.SEQUENTIAL;
			}
		}
		return mode;
	}

	private void saveListPosition() 
	{
		// Saves the first visible row and its top offset for updateList, plus the playback state
		// and current track. Example: row 7 scrolled 40 px up saves 7 and -40, and
		// setSelectionFromTop(7, -40) puts it back.
		int pos = getListView().getFirstVisiblePosition();
		View v = getListView().getChildAt(0);
		int top = (v == null) ? 0 : v.getTop();
    	SharedPreferences ourPrefs = getPreferences(MODE_PRIVATE);
    	if (ourPrefs != null)
    	{
    		SharedPreferences.Editor ed = ourPrefs.edit();
    		if (ed != null)
    		{
    			ed.putInt("listIndex", pos);
    			ed.putInt("listTop", top);

    			if (playlist != null)
    			{
    		     	ed.putString("playerState", playlist.getPlaybackState().name());
    		     	ed.putInt("currentTrack", playlist.getCurrentIndex());
    			}
    			
    			ed.commit();
    		}
    	}
	}

	static void setCurrentTimeText(Podcast2504 podcast, String text)
	{
		// The view is looked up once and cached; onStop does not clear this field.
		if (podcast.currentTimeView == null)
			podcast.currentTimeView = (TextView) podcast.findViewById(R.id.time_current);
		if (podcast.currentTimeView != null)
			podcast.currentTimeView.setText(text);
	}

	static void setStatusText(Podcast2504 podcast, String text)
	{
		podcast.setStatusText(text);
	}

	final boolean isPlayingPlaylist() 
	{
		// False when the service or playlist is null; otherwise whether the service holds a list
		// that is the same as this one.
		boolean result = false;
    	if (audioService != null && playlist != null)
    	{
    		result = playlist.isSameAs(audioService.getPlaylist());
    	}
		return result;
	}

	private Intent createShareIntent() 
	{
		// With an active service the text is "listening to <now-playing text>" plus the current
		// item's URI; the now-playing text is skipped when empty or equal to no_track. Otherwise
		// the playlist's current track is described. Empty text falls back to the navigation title
		// of selectedIndex.
		String shareText = "";
		
		if (audioService != null && audioService.isActive())
		{
			String album = audioService.getNowPlayingText();
			if (album != null && album.length() > 0 && !album.equals(getString(R.string.no_track)))
			{
				shareText = getString(R.string.listening_to, album);
			}

			AudioItem item = audioService.getCurrentItem();
			if (item != null)
			{
				if (shareText.length() > 0)
				{
					shareText = shareText + " ";
				}

				shareText = shareText + item.getUri();
			}
		}
		else
		{
			if (playlist != null)
			{
				if (playlist.getCurrentIndex() != -1)
				{
					AudioItem item = playlist.getCurrentItem();
					shareText = describeTrack(item);
				}
			}
		}

		if (shareText.length() == 0)
		{
			shareText = getString(R.string.listening_to, 
					MenuHelper.getTitle(this, selectedIndex));
		}
		
		Intent result = new Intent(Intent.ACTION_SEND);
		result.setType("text/plain");
		result.putExtra(Intent.EXTRA_TEXT, shareText);
		
		return result;
	}

	/*
	 * Show busy animation instead of the refresh arrows.
	 */
	private void showRefreshProgress() 
	{
		// Before the menu exists there is no item to change, so the request is remembered for
		// onCreateOptionsMenu.
		if (refreshMenuItem != null)
		{
			refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
			startProgressWhenReady = false;
		}
		else
		{
			startProgressWhenReady = true;
		}
	}
	
	/*
	 * Show refresh arrows instead of the busy animation
	 */
	final void hideRefreshProgress() 
	{
		if (refreshMenuItem != null)
		{
			refreshMenuItem.setActionView(null);
		}
		
		// Cleared in either case, so a pending request is not replayed later.
		startProgressWhenReady = false;
	}

	static void startCacheRefresh(Podcast2504 podcast)
	{
		// Overwrites cacheLoadTask without cancelling any earlier task.
		podcast.cacheLoadTask = new CacheRefreshTask(podcast);
		if (podcast.cacheLoadTask != null)
			podcast.cacheLoadTask.execute();
	}

	final void savePlaylist() 
	{
		// Save the playlist
    	Intent saveIntent = new Intent("com.mivorio.dev86290.app208700.Podcast2504.PlaylistManager.action.SAVE", null, this, 
				Podcast2504_PlaylistManager.class);
    	saveIntent.putExtra("com.mivorio.dev86290.app208700.PlaylistManager.extra.FILENAME", 
    			"Podcast2504_playlist.json");
		// Publishes this activity's playlist as the manager's current playlist before SAVE is
		// started.
		Podcast2504_PlaylistManager.setCurrentPlaylist(playlist);
		startService(saveIntent);
	}

	final void startAudioService() 
	{
    	// Binds only when neither bound nor binding, so repeated onStart calls and autoplay do not
    	// bind twice.
    	if (!serviceBound && !serviceBinding)
    	{
    		serviceBinding = true;
    		Intent intent = new Intent("com.mivorio.dev86290.app208700.audio.action.START", null, this, AudioService.class);
 			intent.putExtra("com.mivorio.dev86290.app208700.extra.PLAYER_TYPE", 2);
    		bindService(intent, this.audioServiceConnection, BIND_AUTO_CREATE);
    	}
	}

	static void playFirstTrack(Podcast2504 podcast)
	{
		podcast.playTrack(0);
	}

	static boolean clearPlaylistSync(Podcast2504 podcast)
	{
		podcast.needsPlaylistSync = false;
		return false;
	}

	static ListItemListener clearItemListener(Podcast2504 podcast)
	{
		podcast.itemListener = null;
		return null;
	}

    /*
     * Handle activity results returned to us from other apps
     */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() 
	{
		// The helper runs before the default back handling finishes the activity.
		LifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}

	public void onClick(View v) 
	{
		if (v != null)
		{
			// Transport buttons and the shuffle and repeat toggles are told apart by view id; a
			// null view is ignored.
			int clickedId = v.getId();
			if (clickedId == R.id.play)
			{
	    		if (audioService != null)
	    		{
	    			// Plays the playlist's current index, or 0 without a playlist, after handing
	    			// the list to the service.
	    			audioService.setPlaylist(playlist);
	    			audioService.syncState();
	        		Intent intent = new Intent(audioService.getPlayAction(), 
	        				null, this, audioService.getClass());
	        		intent.putExtra("com.mivorio.dev86290.app208700.extra.TRACK_INDEX", 
	        				(playlist != null) ? playlist.getCurrentIndex() : 0);
	     			intent.putExtra("com.mivorio.dev86290.app208700.extra.PLAYER_TYPE", 2);
	        		startService(intent);

	        		// Analytics: Play button
					AnalyticsHelper.trackEvent("Podcast", "Play", "Podcast2504");
	    		}
			}
			else if (clickedId == R.id.pause)
	        {
	    		if (audioService != null)
	    		{
	    			startService(new Intent(audioService.getPauseAction(), null, this, audioService.getClass()));
	    		}
			}
			else if (clickedId == R.id.stop)
	        {
	    		if (audioService != null)
	    		{
	    			startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
	    		}
	        }
			else if (clickedId == R.id.prev)
	        {
	    		// When the service plays this list, the service moves; otherwise only the
	    		// playlist's current index moves and the list is redrawn, without audio.
	    		if (isPlayingPlaylist())
	    		{
	    			startService(new Intent(audioService.getPreviousAction(), 
	    					null, this, audioService.getClass()));
	    		}
	    		else if (playlist != null)
	    		{
	    			playlist.previous();
	    			BaseAdapter adapter = (BaseAdapter)getListAdapter();
	    			if (adapter != null)
	    				adapter.notifyDataSetChanged();
	    		}
	    		else
	    		{
					// *** No playlist ***
					Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
	    		}
	        }
			else if (clickedId == R.id.next)
	        {
	    		if (isPlayingPlaylist())
	    		{
	    			startService(new Intent(audioService.getNextAction(), null, this, audioService.getClass()));
	    		}
	    		else if (playlist != null)
	    		{
	    			playlist.next(TrackChangeReason.MANUAL);
	    			BaseAdapter adapter = (BaseAdapter)getListAdapter();
	    			if (adapter != null)
	    				adapter.notifyDataSetChanged();
	    		}
	    		else
	    		{
					// *** No playlist ***
					Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
	    		}
	       }
			else if (clickedId == R.id.indicator_shuffle_box)
			{
				String message;

				ShuffleMode shuffleMode = getShuffleMode();

				// Shuffle is toggled on the playlist only; the service and preferences keep their
				// value.
				if (shuffleMode == ShuffleMode.SEQUENTIAL)
				{
					shuffleMode = ShuffleMode.SHUFFLE;
					message = getString(R.string.audio_shuffle_is_on);
				}
				else
				{
					shuffleMode = ShuffleMode.SEQUENTIAL;
					message = getString(R.string.audio_shuffle_is_off);
				}

				if (playlist != null)
					playlist.setShuffleMode(shuffleMode);
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}
			else if (clickedId == R.id.indicator_repeat_box)
			{
				// Repeat cycles OFF, ONE_TRACK, ALL_TRACKS, OFF; without a playlist it counts as
				// OFF, so the first press picks ONE_TRACK.
				RepeatMode repeatMode = (playlist != null) ? playlist.getRepeatMode() : RepeatMode.OFF;
				switch (repeatMode)
				{
				case OFF:
					setRepeatMode(RepeatMode.ONE_TRACK, getString(
							R.string.repeating_current_song));
					break;
				case ONE_TRACK:
					setRepeatMode(RepeatMode.ALL_TRACKS, getString(
							R.string.repeating_all_songs));
					break;
				case ALL_TRACKS:
					setRepeatMode(RepeatMode.OFF, getString(
							R.string.repeat_is_off));
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) 
	{
		boolean result = false;
		
		// The item id holds the raw list position that onCreateContextMenu stored, and listOffset
		// turns it into a playlist index. An id of -1, or a group not listed, goes to the default
		// handler.
		int index = item.getItemId();
		if (index != -1) 
		{
			result = true;

			index += listOffset;

			int groupId = item.getGroupId();
			switch (groupId)
			{
			// Groups 1 to 3 act only when their menu flag is set; otherwise the item is still
			// reported as handled.
			case 1:
				if (ringtoneMenuEnabled)
					setTrackAsSound(index, RingtoneManager.TYPE_RINGTONE);
				break;
			case 2:
				if (notificationMenuEnabled)
					setTrackAsSound(index, RingtoneManager.TYPE_NOTIFICATION);
				break;
			case 3:
				if (alarmMenuEnabled)
					setTrackAsSound(index, RingtoneManager.TYPE_ALARM);
				break;
			case 4:
				if (shareMenuEnabled)
				{
					Intent shareIntent = null;
					if (playlist != null)
					{
						// Shares the long-pressed track, not the one now playing.
						AudioItem currentItem = playlist.getItem(index);

						if (currentItem != null)
						{
							String shareText = describeTrack(currentItem);
							if (shareText.length() == 0)
							{
								shareText = getString(R.string.listening_to, 
										MenuHelper.getTitle(this, selectedIndex));
							}

							shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("text/plain");
							shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
						}
						else
						{
							// *** Selected track not found ***
							Toast.makeText(this, R.string.error_could_not_get_selected_item, 
									Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						// *** No playlist ***
						Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
					}

					if (shareIntent != null)
						startActivity(shareIntent);
				}
				break;
			case 6:
				// Get song information
				if (playlist != null)
				{
					AudioItem audioItem = playlist.getItem(index);
					if (audioItem != null)
					{
						audioItem.getType().isLiveStream();
						// Stores the item and shows dialog 3, whose onPrepareDialog starts the
						// info task.
						trackInfoItem = audioItem;
						showDialog(3);
					}
				}
				break;
			case 11:
				// Download and play a file
				if (playlist != null)
				{
					AudioItem audioItem = playlist.getItem(index);
					if (audioItem != null)
					{
						// Only downloadable, non-live tracks. With a bound cache the download
						// starts directly; otherwise a DOWNLOAD intent carries AUTOPLAY true,
						// which later makes the cache receiver play the track.
						if (audioItem.isDownloadable() && !audioItem.getType().isLiveStream())
						{
							if (audioCacheService != null)
							{
								audioCacheService.startDownload(audioItem.getUri(), false, true);
							}
							else
							{
								Intent intent2 = 
									new Intent("com.mivorio.dev86290.app208700.AudioCache.action.DOWNLOAD", 
											null, getApplicationContext(), 
											AudioCacheService.class);
								intent2.putExtra("com.mivorio.dev86290.app208700.extra.FROM_URI",
										audioItem.getUri());
								intent2.putExtra("com.mivorio.dev86290.app208700.extra.AUTOPLAY", true);

								startService(intent2);
							}

							// Analytics: Play button
							AnalyticsHelper.trackEvent("Podcast", "Play", "Podcast2504");
						}
					}
				}
				break;
			case 12:
				// Download file only
				if (playlist != null)
				{
					AudioItem audioItem = playlist.getItem(index);
					if (audioItem != null)
					{
						// Same as download-and-play, but AUTOPLAY false, so the finished download
						// only refreshes the list.
						if (audioItem.isDownloadable() && !audioItem.getType().isLiveStream())
						{
							if (audioCacheService != null)
							{
								audioCacheService.startDownload(audioItem.getUri(), false, false);
							}
							else
							{
								Intent intent2 = 
									new Intent("com.mivorio.dev86290.app208700.AudioCache.action.DOWNLOAD", 
											null, getApplicationContext(), 
											AudioCacheService.class);
								intent2.putExtra("com.mivorio.dev86290.app208700.extra.FROM_URI",
										audioItem.getUri());
								intent2.putExtra("com.mivorio.dev86290.app208700.extra.AUTOPLAY", false);

								startService(intent2);
							}
						}
					}
				}
				break;
			case 13:
				// Cancel download
				if (playlist != null && audioCacheService != null)
				{
					AudioItem audioItem = playlist.getItem(index);
					if (audioItem != null)
					{
						audioCacheService.cancelDownload(audioItem.getUri());
					}
				}
				break;
			// Groups 14 and 15 both go through playTrack with the same analytics event.
			case 14:
				// Play track
	    		playTrack(index);

	    		// Analytics: Play button
        		AnalyticsHelper.trackEvent("Podcast", "Play", "Podcast2504");
				break;
			case 15:
				// Stream track
	    		playTrack(index);

	    		// Analytics: Stream button
	    		AnalyticsHelper.trackEvent("Podcast", "Play", "Podcast2504");
				break;
			// Pause and stop act only when the service holds this playlist and the row is its
			// current track; other rows are ignored.
			case 16:
				// Pause
				boolean playListsAreEqual = false;
                if (audioService != null && playlist != null)
                {
                	playListsAreEqual = playlist.isSameAs(audioService.getPlaylist());
                    if (playListsAreEqual && playlist.isCurrentIndex(index))
                    {
                    	audioService.syncState();
						audioService.setUserInitiated(true);
                	    startService(new Intent(audioService.getPauseAction(), null, this, audioService.getClass()));
                    }
     			}
				break;
			case 17:
				// Stop
				playListsAreEqual = false;
                if (audioService != null && playlist != null)
                {
                	playListsAreEqual = playlist.isSameAs(audioService.getPlaylist());
                    if (playListsAreEqual && playlist.isCurrentIndex(index))
                    {
                    	audioService.syncState();
						audioService.setUserInitiated(true);
                	    startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
                    }
     			}
				break;
			case 18:
				// Rewinding the playing track seeks the service to 0 and stores 0 as its resume
				// position. Any other row only has its stored position set to 0, so the next
				// playTrack sends SEEK_TO 0. The list is redrawn only if either happened.
				boolean doSeek = false;

				// Rewind
                if (audioService != null && playlist != null)
                {
                	playListsAreEqual = playlist.isSameAs(audioService.getPlaylist());
                    if (playListsAreEqual && playlist.isCurrentIndex(index))
                    {
                    	doSeek = true;
                    	audioService.syncState();
						audioService.setUserInitiated(true);
						audioService.seekTo(0);
						if (audioCacheService != null)
							audioCacheService.putInt(playlist.getItemUri(index), 0);
                    }
                    else if (audioCacheService != null)
                    {
                    	doSeek = true;
                    	audioCacheService.putInt(playlist.getItemUri(index), 0);
                    }
     			}
				
                if (doSeek)
                {
					BaseAdapter adapter = (BaseAdapter)getListAdapter();
					if (adapter != null)
						adapter.notifyDataSetChanged();
                }
				break;
			case 19:
				// Delete file from cache
				if (playlist != null)
				{
					AudioItem audioItem = playlist.getItem(index);
					if (audioItem != null)
					{
						// Deletes directly or through a DELETE intent; the DELETED broadcast then
						// shows a notice if the track is in the playlist.
						if (audioCacheService != null)
						{
							audioCacheService.deleteItem(audioItem.getUri());
						}
						else
						{
							Intent cacheIntent = new 
									Intent("com.mivorio.dev86290.app208700.AudioCache.action.DELETE", null,
											getApplicationContext(), AudioCacheService.class);
							cacheIntent.putExtra("com.mivorio.dev86290.app208700.extra.FROM_URI",
									audioItem.getUri());
	
							startService(cacheIntent);
						}
					}
				}
				break;
			default:
				result = super.onContextItemSelected(item);
			}
		}
		else
		{
			result = super.onContextItemSelected(item);
		}

		return result;
	}

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) 
    {
        super.onCreate(icicle);
        setContentView(R.layout.audio_list);

    	AnalyticsHelper.startSession(this);
    	
        // A fresh instance still has -1, so the navigation index is read once.
        if (selectedIndex == -1)
        	selectedIndex = MenuHelper.getNavigationIndex(this);
    	
    	ActionBar actionBar = getSupportActionBar();
    	if (actionBar != null)
    	{
    		boolean keepImage = false;

    		MenuHelper.setupActionBar(actionBar, keepImage, bannerHelper.lookup(this, "list"));

    		MenuHelper.setupListNavigation(this, actionBar, selectedIndex);
    	}

		ListView lv = getListView();
		// Long-pressing a row then calls onCreateContextMenu.
		registerForContextMenu(lv);

		View frosting = findViewById(R.id.background_frosting);
		if (frosting != null)
	    	frosting.setBackgroundColor(0x7F333333);

		boolean showingTrackInfoRestored = false;
		
		// Restores the info-dialog fields, the status text and the spinner flags; a saved
		// GettingTrackInfo marks that track info was in progress.
		if (icicle != null)
		{
			showingTrackInfo = icicle.getBoolean("ShowingTrackInfo");
			trackInfoItem = icicle.getParcelable("GettingTrackInfo");
			if (trackInfoItem != null)
				showingTrackInfoRestored = true;
			
			trackInfoTitle = icicle.getString("TrackInfoTitle");
			trackInfoAlbum = icicle.getString("TrackInfoAlbum");
			trackInfoArtist = icicle.getString("TrackInfoArtist");
			trackInfoYear = icicle.getString("TrackInfoYear");
			trackInfoShoutcast = icicle.getString("TrackInfoShoutcast");
			trackInfoDescription = icicle.getString("TrackInfoDescription");
			trackInfoScrollY = icicle.getInt("TrackInfoScrollY", 0);
			statusText = icicle.getString("StatusText");
			if (statusText != null)
				setStatusText(statusText);
			
			startProgressWhenReady = icicle.getBoolean("StartProgressWhenActionReady");
			needRefreshAction = icicle.getBoolean("NeedRefreshAction");
			playlistExpandable = icicle.getBoolean("PlaylistIsExpandable");			
		}
		
		needsPlaylistSync = false;
		
		// When the manager is idle, an expandable playlist is loaded with max age 0 while track
		// info is shown or restored, otherwise with 24 * 60 * 60 * 1000 = 86,400,000 ms. A fixed
		// playlist is built here and shown at once.
		if (!Podcast2504_PlaylistManager.isLoadingOrExpanding(this))
		{
			// Reload without age limit while track info is shown
			playlistExpandable = Playlist.isExpandable(this);
	
			if (playlistExpandable)
			{
				needRefreshAction = true;
				loadPlaylist((showingTrackInfo || showingTrackInfoRestored) ? 
						0 : (24 * 60 * 60 * 1000));
			}
			else
			{
		    	// Fixed playlist
		    	
		    	PlaylistBuilder builder = new PlaylistBuilder(this);
				playlist = builder
        			.setName("Podcast2504/podcast_playlist_208700_86290_2504")
	        		.setContext(this)
		    		.setSortOrder(SortOrder.MANUAL)
		    		.setShuffleMode(getShuffleMode())
		    		.setRepeatMode(RepeatMode.OFF)
		    		.setDetailActivity("com.mivorio.dev86290.app208700.Podcast2504_Episode")
		    		.build();
		
				updateList(lv);
			}
		}
		else
		{
			// The manager is busy, so its result arrives later through the receiver; on a fresh
			// start the flags are computed now, and a running expansion shows the spinner.
			if (icicle == null)
			{
				playlistExpandable = Playlist.isExpandable(this);
				needRefreshAction = playlistExpandable;
			}

			if (Podcast2504_PlaylistManager.isExpanding(this))
				showRefreshProgress();
		}

        // Volume keys on this screen adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        LifecycleHelper.setupLayout(this, (LinearLayout)findViewById(R.id.contentLayout), SlideDirection.NONE, false);

        AppStartup.run(this);

        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
    	Display display = wm.getDefaultDisplay();
    	if (display != null)
    	{
         	int rotation = display.getRotation();
     		
         	displayRotation = rotation;
    	}
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
    		ContextMenu.ContextMenuInfo menuInfo) 
    {
		super.onCreateContextMenu(menu, v, menuInfo);

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		// Menu items store the raw info.position as their id, and onContextItemSelected adds
		// listOffset again.
		int position = info.position + listOffset;
		if (playlist != null && playlist.isValidIndex(position))
		{
			AudioItem item = playlist.getItem(position);

			if (item != null)
				menu.setHeaderTitle(item.getTitle());
			else
				menu.setHeaderTitle(R.string.audio_context_menu_title);

	    	// Without a bound cache the menu offers only share.
	    	if (audioCacheService != null)
			{
	    		// Tracks that are local, not downloadable or stale in the cache get play controls
	    		// and possibly delete; other tracks get download and stream choices.
	    		if (item == null || !item.isDownloadable() || item.isLocalFile() || audioCacheService.isStale(item.getUri()))
	    		{
					// readyToPlay means the service holds this playlist and this row is its
					// current track.
					boolean readyToPlay = ((audioService != null && playlist.isSameAs(audioService.getPlaylist())) && 
							playlist.isCurrentIndex(position));
					PlaybackState playerState = playlist.getPlaybackState();

					// Play is offered unless this row is already playing.
					if (!readyToPlay || playerState != PlaybackState.Playing)
						menu.add(15, info.position, 0, R.string.audio_context_menu_play);

					if (readyToPlay)
					{
						if (playerState == PlaybackState.Playing || 
								playerState == PlaybackState.Preparing)
							menu.add(16, info.position, 0, R.string.audio_context_menu_pause);
						if (playerState != PlaybackState.Stopped)
							menu.add(17, info.position, 0, R.string.audio_context_menu_stop);
						
						// Rewind appears when the service position is past 0, or, for other rows,
						// when a stored resume position is past 0.
						if (audioService != null && audioService.getPosition() > 0)
							menu.add(18, info.position, 0, R.string.audio_context_menu_rewind);
					}
					else if (audioCacheService.getInt(item.getUri()) > 0)
					{
						menu.add(18, info.position, 0, R.string.audio_context_menu_rewind);
					}

		    		// Delete is offered only for stale cache entries.
		    		if (item != null && audioCacheService.isStale(item.getUri()))
		    		{
						menu.add(19, info.position, 0, R.string.audio_context_menu_delete);
		    		}
	    		}
	    		else
	    		{
	    			// Give user choice to download or stream
			    	if (downloadEnabled)
			    	{
						CacheValue cacheValue = null;
				    	if (audioCacheService != null)
				    		cacheValue = audioCacheService.getValue(item.getUri());
							
				    	// Download entries are hidden while the track is queued, downloading,
				    	// downloaded or playing; download-and-play is also hidden while it
				    	// streams.
				    	boolean showStartDownload = 
				    			cacheValue != CacheValue.QUEUED &&
				    			cacheValue != CacheValue.DOWNLOADING &&
				    			cacheValue != CacheValue.DOWNLOADED &&
				    			cacheValue != CacheValue.PLAYING;
						if (showStartDownload)
			    		{
			    			CacheValue streamingState = audioCacheService.getValue(item.getUri());

							if (streamingState != CacheValue.STREAMING)
							{
								menu.add(11, info.position, 0, R.string.audio_context_menu_download_and_play); 
							}
							menu.add(12, info.position, 0, R.string.audio_context_menu_download);
			    		}
			    	}

			    	CacheValue dlState = null; 
					if (audioCacheService != null)
						dlState = audioCacheService.getValue(item.getUri());
			    	// Cancel is offered only while the track is downloading.
			    	boolean downloadInProgress = (dlState == CacheValue.DOWNLOADING);
			    	if (downloadInProgress)
			    	{
						menu.add(13, info.position, 0, R.string.audio_context_menu_cancel_download);
			    	}
	
			    	CacheValue cacheValue = (audioCacheService != null) ? 
			    			audioCacheService.getValue(item.getUri()) : CacheValue.DOWNLOADED;
			    	// Stream is hidden while the track streams, downloads, is downloaded or plays.
			    	boolean showStreamButton = cacheValue != CacheValue.STREAMING &&
			    			cacheValue != CacheValue.DOWNLOADING &&
			    			cacheValue != CacheValue.DOWNLOADED &&
			    			cacheValue != CacheValue.PLAYING;
						
			    	if (showStreamButton)
			    	{
						menu.add(14, info.position, 0, R.string.audio_context_menu_stream);
			    	}
					
					boolean readyToPlay = ((audioService != null && playlist.isSameAs(audioService.getPlaylist())) && 
							playlist.isCurrentIndex(position));
					if (readyToPlay && audioService.isPlaying())
					{
						menu.add(16, info.position, 0, R.string.audio_context_menu_pause);
					}
					if (readyToPlay && (audioService.isPlaying()
							|| audioService.isPaused()))
					{
						menu.add(17, info.position, 0, R.string.audio_context_menu_stop);

						if (audioService != null && audioService.getPosition() > 0)
							menu.add(18, info.position, 0, R.string.audio_context_menu_rewind);
					}
					else if (audioCacheService.getInt(item.getUri()) > 0)
					{
						menu.add(18, info.position, 0, R.string.audio_context_menu_rewind);
					}
	    		}
			}

			// Share is added for any valid row when enabled, even with no cache bound.
			if (shareMenuEnabled)
				menu.add(4, info.position, 0, R.string.audio_context_menu_share);
		}
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog d;

        // Dialog 0 is About, 2 shows the track-info view, and 3 is a cancellable progress dialog
        // shown while info loads.
        switch (id)
        {
        case 0:
            d = AboutDialogHelper.createAboutDialog(this);
            break;
        case 2:
        	LayoutInflater factory = LayoutInflater.from(this);
            trackInfoView = factory.inflate(R.layout.audio_track_info, null);
        	d = new AlertDialog.Builder(this)
                .setTitle(R.string.track_info_dialog_title)
                .setView(trackInfoView)
                .setPositiveButton(android.R.string.ok, new DismissClickListener(this))
    	        .setOnCancelListener(new CancelDismissListener(this))
                .create();
        	break;
        case 3:
        	ProgressDialog pd = new ProgressDialog(this);
        	d = pd;
        	pd.setMessage(getString(R.string.getting_track_info));
        	pd.setIndeterminate(true);
        	pd.setOnCancelListener(new CancelTaskListener(this));
        	break;
        default:
            d = super.onCreateDialog(id);
        }

        return d;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
    	// *** Create options menu items ***
        MenuInflater menuInflater = getSupportMenuInflater();
    	menuInflater.inflate(R.menu.podcast_list_options_menu, menu);
    	
    	// The share intent is built when the menu is created, so it describes the track current at
    	// that moment.
    	if (shareActionEnabled)
    	{
            MenuItem shareActionItem = menu.findItem(R.id.share);
            if (shareActionItem != null)
            {
	            ShareActionProvider actionProvider = (ShareActionProvider) shareActionItem.getActionProvider();
	            if (actionProvider != null)
	            {
	                actionProvider.setShareHistoryFileName("share_history.xml");
	     
	                Intent shareIntent = createShareIntent();
	                actionProvider.setShareIntent(shareIntent); 
	            }
            }
    	}
    	else
    	{
    		menu.removeItem(R.id.share);
    	}

    	MenuHelper.addMenuItems(menuInflater, menu);

    	// The refresh item is kept only when needRefreshAction is set; its reference lets the
    	// spinner swap its action view, and a pending spinner request is replayed here.
    	if (needRefreshAction)
    	{
	        refreshMenuItem = menu.findItem(R.id.refresh);
	        if (startProgressWhenReady)
	        	showRefreshProgress();
    	}
    	else
    	{
    		refreshMenuItem = null;
    		menu.removeItem(R.id.refresh);
    	}
    	
    	return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() 
    {
		LifecycleHelper.onDestroy(this);
        super.onDestroy();

        // Cancelling the info task and dropping the item keeps a late result from reaching a
        // destroyed activity.
        if (trackInfoLoadTask != null)
        {
        	trackInfoLoadTask.cancel(true);
        	trackInfoLoadTask = null;
        }
        trackInfoItem = null;
        audioService = null;

        if (backgroundImage != null)
        {
    		backgroundImage.setImageDrawable(null);
    		backgroundImage.setBackgroundDrawable(null);
			backgroundImage = null;
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) 
    {
    	// Opens the episode screen for playlist index position + listOffset, publishing the
    	// playlist to the manager first; the start waits on LifecycleHelper.runWhenReady.
    	int index = position + listOffset;
		
    	if (index >= 0)
    	{
			Intent i = new Intent(this, Podcast2504_Episode.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("TRACK_INDEX", index);

			Podcast2504_PlaylistManager.setCurrentPlaylist(playlist);
			
			LifecycleHelper.runWhenReady(this, new StartActivityRunnable(this, i));
    	}
    	
        super.onListItemClick(l, v, position, id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	// Items left unhandled here go to MenuHelper and then to the default handler; the shuffle
    	// items also leave result false.
    	boolean result = false;

        switch (item.getItemId())
        {
        case R.id.stop:
    		if (audioService != null)
    		{
    			startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
    		}
    		result = true;
            break;
        case R.id.preferences:
    		startActivity(new Intent(this, PodcastPreferences.class));
    		result = true;
            break;
        case R.id.refresh:
			// The scroll spot is saved before expanding so updateList can restore it.
			saveListPosition();
    		expandPlaylist();

    		AnalyticsHelper.trackEvent("Podcast", "Refresh", "Podcast2504");
    		AnalyticsHelper.trackEvent("Podcast", "Refresh", null);
    		result = true;
            break;
        case R.id.share:
    		startActivity(createShareIntent());
    		result = true;
            break;
        case R.id.shuffle_mode_on:
			ShuffleMode shuffleMode = ShuffleMode.SHUFFLE;
			if (playlist != null)
				playlist.setShuffleMode(shuffleMode);
    		break;
        case R.id.shuffle_mode_off:
			shuffleMode = ShuffleMode.SEQUENTIAL;
			if (playlist != null)
				playlist.setShuffleMode(shuffleMode);
    		break;
        case R.id.repeat_mode_off:
			if (playlist != null)
			{
				setRepeatMode(RepeatMode.OFF, null);
				result = true;
			}
			break;
        case R.id.repeat_mode_single:
			if (playlist != null)
			{
				setRepeatMode(RepeatMode.ONE_TRACK, null);
				result = true;
			}
			break;
        case R.id.repeat_mode_all:
			if (playlist != null)
			{
				setRepeatMode(RepeatMode.ALL_TRACKS, null);
				result = true;
			}
			break;
        case R.id.goto_current_track:
            // Opens the current track only under the same rule that onPrepareOptionsMenu uses to
            // show this item.
            if (playlist != null && audioService != null)
            {
                boolean playlistsEqual = playlist.isSameAs(audioService.getPlaylist());
                int playlistPosition = playlist.getCurrentIndex();
                
                if (!playlistsEqual || playlistPosition == -1)
                {
                	Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
                }
                else
                {
					Intent intent = new Intent(this, Podcast2504_Episode.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("TRACK_INDEX", playlistPosition);

					Podcast2504_PlaylistManager.setCurrentPlaylist(playlist);
					
					startActivity(intent);
                }
            }
     		else
     		{
            	Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
     		}
     		result = true;
    		break;
		default:
    		break;
        }

        if (!result)
        {
			boolean handled = MenuHelper.handleMenuItem(this, item);
			if (handled)
			{
				result = true;
			}
        }

        if (!result)
        	result = super.onOptionsItemSelected(item);

        return result;
    }

    @Override
    protected void onPause() 
    {
		LifecycleHelper.onPause(this);

        super.onPause();

        // Saves scroll spot, playback state and current track on every pause.
        saveListPosition();
        
        retainingInstance = false;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) 
    {
        super.onPrepareDialog(id, dialog);

        // Each section's heading, line and text are shown when its field is non-empty and hidden
        // with GONE otherwise; a missing view is skipped.
        if (id == 2)
        {
            if (showingTrackInfo && trackInfoView != null)
            {
				TextView title = (TextView) trackInfoView.findViewById(R.id.title_text);
				if (title != null)
				{
					if (trackInfoTitle != null && trackInfoTitle.length() > 0)
					{
						title.setText(trackInfoTitle);
					}
					else
					{
						title.setText(getString(R.string.track_has_no_title));
					}
				}
				
				View artistHeading = trackInfoView.findViewById(R.id.artist_heading);
				View artistLine = trackInfoView.findViewById(R.id.artist_line);
				TextView artist = (TextView) trackInfoView.findViewById(R.id.artist_text);
				if (trackInfoArtist != null && trackInfoArtist.length() > 0)
				{
					if (artistHeading != null)
						artistHeading.setVisibility(View.VISIBLE);
					if (artistLine != null)
						artistLine.setVisibility(View.VISIBLE);
					if (artist != null)
					{
						artist.setText(trackInfoArtist);
						artist.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					if (artistHeading != null)
						artistHeading.setVisibility(View.GONE);
					if (artistLine != null)
						artistLine.setVisibility(View.GONE);
					if (artist != null)
						artist.setVisibility(View.GONE);
				}
				
				View albumHeading = trackInfoView.findViewById(R.id.album_heading);
				View albumLine = trackInfoView.findViewById(R.id.album_line);
				TextView album = (TextView) trackInfoView.findViewById(R.id.album_text);
				if (trackInfoAlbum != null && trackInfoAlbum.length() > 0)
				{
					if (albumHeading != null)
						albumHeading.setVisibility(View.VISIBLE);
					if (albumLine != null)
						albumLine.setVisibility(View.VISIBLE);
					if (album != null)
					{
						album.setText(trackInfoAlbum);
						album.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					if (albumHeading != null)
						albumHeading.setVisibility(View.GONE);
					if (albumLine != null)
						albumLine.setVisibility(View.GONE);
					if (album != null)
						album.setVisibility(View.GONE);
				}
				
				View yearHeading = trackInfoView.findViewById(R.id.year_heading);
				View yearLine = trackInfoView.findViewById(R.id.year_line);
				TextView year = (TextView) trackInfoView.findViewById(R.id.year_text);
				if (trackInfoYear != null && trackInfoYear.length() > 0)
				{
					if (yearHeading != null)
						yearHeading.setVisibility(View.VISIBLE);
					if (yearLine != null)
						yearLine.setVisibility(View.VISIBLE);
					if (year != null)
					{
						year.setText(trackInfoYear);
						year.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					if (yearHeading != null)
						yearHeading.setVisibility(View.GONE);
					if (yearLine != null)
						yearLine.setVisibility(View.GONE);
					if (year != null)
						year.setVisibility(View.GONE);
				}
				
				View shoutcastHeading = trackInfoView.findViewById(R.id.shoutcast_heading);
				View shoutcastLine = trackInfoView.findViewById(R.id.shoutcast_line);
				TextView shoutcast = (TextView) trackInfoView.findViewById(R.id.shoutcast_text);
				if (trackInfoShoutcast != null && trackInfoShoutcast.length() > 0)
				{
					if (shoutcastHeading != null)
						shoutcastHeading.setVisibility(View.VISIBLE);
					if (shoutcastLine != null)
						shoutcastLine.setVisibility(View.VISIBLE);
					if (shoutcast != null)
					{
						shoutcast.setText(trackInfoShoutcast);
						shoutcast.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					if (shoutcastHeading != null)
						shoutcastHeading.setVisibility(View.GONE);
					if (shoutcastLine != null)
						shoutcastLine.setVisibility(View.GONE);
					if (shoutcast != null)
						shoutcast.setVisibility(View.GONE);
				}
				
				View descriptionHeading = trackInfoView.findViewById(R.id.description_heading);
				View descriptionLine = trackInfoView.findViewById(R.id.description_line);
				TextView description = (TextView) trackInfoView.findViewById(R.id.description_text);
				if (trackInfoDescription != null && trackInfoDescription.length() > 0)
				{
					if (descriptionHeading != null)
						descriptionHeading.setVisibility(View.VISIBLE);
					if (descriptionLine != null)
						descriptionLine.setVisibility(View.VISIBLE);
					if (description != null)
					{
						description.setText(trackInfoDescription);
						description.setVisibility(View.VISIBLE);

						ScrollView sv = (ScrollView) trackInfoView.findViewById(R.id.scrollview);
						if (sv != null)
						{
							// Posted to run later on the view's queue, to restore the saved scroll
							// offset.
							sv.post(new ScrollToRunnable(this, sv));
						}
					}
				}
				else
				{
					if (descriptionHeading != null)
						descriptionHeading.setVisibility(View.GONE);
					if (descriptionLine != null)
						descriptionLine.setVisibility(View.GONE);
					if (description != null)
						description.setVisibility(View.GONE);
				}
            }
        }
        else if (id == 3)
        {
	        // Live streams load stream info, assets load metadata from an opened asset, and other
	        // tracks load metadata from their URI.
	        AudioItem item = trackInfoItem;
	        if (item != null)
	        {
				if (item.getType().isLiveStream())
				{
			        trackInfoItem = item;
					ShowStreamInfoCallback sLoadCallback = 
							new ShowStreamInfoCallback(this, item);
					StreamInfoTask rts = new StreamInfoTask(sLoadCallback);
		            trackInfoLoadTask = rts;
					rts.execute(new String[] { item.getUri() });
				}
				else
				{
			        trackInfoItem = item;
			        ShowMetadataCallback metaCallback = new ShowMetadataCallback(this, item);
					if (item.isAsset())
					{
			            MetadataLoaderTask mlt = new MetadataLoaderTask(metaCallback);
			            trackInfoLoadTask = mlt;
			        	try 
				        {
	        				String filename = item.getUri();
	        				// Assets sit under the playlist folder: folder "pod" and URI "a.mp3"
	        				// open "pod/a.mp3"; an empty or null folder leaves the URI as is.
	        				String pn = playlist.getFolder();
	        				if (pn != null && !"".equals(pn))
	        					filename = pn + "/" + filename;
		            		
			        		AssetFileDescriptor afd = getAssets().openFd(filename);
			        		mlt.execute(afd);
				        }
				        catch (IOException e) 
				        {
				        	// A failed open clears the task and item and posts the error runnable
				        	// instead of loading.
				        	e.printStackTrace();
					        trackInfoLoadTask = null;
							trackInfoItem = null;
				        	if (handler != null)
					        	handler.post(new ShowErrorInfoRunnable(this, item));
				        }
					}
					else
					{
			            UriMetadataLoaderTask rts = new UriMetadataLoaderTask(metaCallback);
			            trackInfoLoadTask = rts;
						rts.execute(new String[] { item.getUri() });
					}
				}
	        }
	        else
			{
	        	// A null item posts a toast runnable and logs an analytics error instead of
	        	// loading.
	        	if (handler != null)
	        		handler.post(new ShowUnableToastRunnable(this));
	    		
	    		AnalyticsHelper.trackEvent("Podcast", "Show Track Info", "Error (AudioItem null)");
	        }
        }
        else if (id == 0)
        {
			AboutDialogHelper.updateAnalyticsNotice(dialog);
		}
    }
    
    /*
     * Prepare the options menu
     * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
     */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
    	// goto-current-track is visible only when the service holds this playlist and that
    	// playlist has a current index.
    	MenuItem item = menu.findItem(R.id.goto_current_track);
    	if (item != null)
    	{
	        if (playlist != null && audioService != null)
	        {
	            boolean playlistsEqual = playlist.isSameAs(audioService.getPlaylist());
	            int playlistPosition = playlist.getCurrentIndex();
	            
	            item.setVisible(playlistsEqual && playlistPosition != -1);
	        }
	 		else
	 		{
	     		item.setVisible(false);
	 		}
    	}

    	return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onRestart() 
	{
		super.onRestart();

		// Only expandable playlists reload: EXPANDED expands again, SAVED loads with a one-day max
		// age, and any other status does nothing.
		if (playlistExpandable)
		{
			LifecycleHelper.onRestart();

			CacheState cacheState = 
					Podcast2504_PlaylistManager.readStatus(this);
			if (cacheState == CacheState.EXPANDED)
			{
				expandPlaylist();
			}
			else if (cacheState == CacheState.SAVED)
			{
				loadPlaylist(24 * 60 * 60 * 1000);
			}
		}
	}

    @Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		super.onRestoreInstanceState(savedInstanceState);
		
		// Held until onResume, which applies it once to the list and clears it.
		listState = savedInstanceState.getParcelable("listState");
	}

	@Override
	protected void onResume() 
	{
		super.onResume();

		if (listState != null)
		{
			ListView lv = getListView();
			lv.onRestoreInstanceState(listState);
			listState = null;
		}

		LifecycleHelper.onResume(this);
	}

	@Override
	public Object onRetainNonConfigurationInstance() 
	{
		// The flag is set here and cleared again in onPause.
		retainingInstance = true;
		return super.onRetainNonConfigurationInstance();
	}

	@Override
    public void onSaveInstanceState(Bundle savedInstanceState) 
    {
        super.onSaveInstanceState(savedInstanceState);

        ListView lv = getListView();
        // Saved as listState, which onRestoreInstanceState reads back.
        listState = lv.onSaveInstanceState();
        savedInstanceState.putParcelable("listState", listState);

        if (trackInfoItem != null)
        	savedInstanceState.putParcelable("GettingTrackInfo", trackInfoItem);
        savedInstanceState.putBoolean("ShowingTrackInfo", showingTrackInfo);

        // The scroll offset is saved only while the info dialog is shown and its view exists; the
        // keys below match those read in onCreate.
        if (showingTrackInfo && trackInfoView != null)
        {
        	View sv = trackInfoView.findViewById(R.id.scrollview);
        	if (sv != null)
        	{
        		trackInfoScrollY = sv.getScrollY();
        		savedInstanceState.putInt("TrackInfoScrollY", trackInfoScrollY);
        	}
        }
        
        savedInstanceState.putString("TrackInfoTitle", trackInfoTitle);
        savedInstanceState.putString("TrackInfoAlbum", trackInfoAlbum);
        savedInstanceState.putString("TrackInfoArtist", trackInfoArtist);
        savedInstanceState.putString("TrackInfoYear", trackInfoYear);
        savedInstanceState.putString("TrackInfoShoutcast", trackInfoShoutcast);
        savedInstanceState.putString("TrackInfoDescription", trackInfoDescription);
        savedInstanceState.putBoolean("StartProgressWhenActionReady", startProgressWhenReady);
        savedInstanceState.putBoolean("NeedRefreshAction", needRefreshAction);
        savedInstanceState.putBoolean("PlaylistIsExpandable", playlistExpandable);
        savedInstanceState.putString("StatusText", statusText);
    }

    @Override
	protected void onStart() 
    {
		super.onStart();

 		// Sets up navigation, reloads the playback mode, binds both services and then registers
 		// receivers.
 		LifecycleHelper.onStart(this);
 		MenuHelper.selectNavigationItem(getSupportActionBar(), selectedIndex);
		
    	playbackMode = PodcastPreferences.getPlaybackMode(this);
 		
        startAudioService();

    	// The binding flag is set before bindService, so onStop unbinds even a connection that has
    	// not arrived.
    	if (!audioCacheBound && !audioCacheBinding)
    	{
    		audioCacheBinding = true;
    		bindService(new Intent("com.mivorio.dev86290.app208700.AudioCache.action.START", null, this, AudioCacheService.class),
    				this.audioCacheConnection, Context.BIND_AUTO_CREATE);
    	}
    	
    	// Each receiver is registered only while its field is null, and onStop nulls it, so start
    	// and stop stay paired without double registration.
    	if (audioCacheReceiver == null)
        {
        	IntentFilter cacheFilter;
        	cacheFilter = new IntentFilter("com.mivorio.dev86290.app208700.AudioCache.broadcast.DOWNLOADED");
            cacheFilter.addAction("com.mivorio.dev86290.app208700.AudioCache.broadcast.STATUS_CHANGE");
            cacheFilter.addAction("com.mivorio.dev86290.app208700.AudioCache.broadcast.ALREADY_IN_CACHE");
            cacheFilter.addAction("com.mivorio.dev86290.app208700.AudioCache.broadcast.DELETED");
            cacheFilter.addAction("com.mivorio.dev86290.app208700.AudioCache.broadcast.LOADED");
            cacheFilter.addAction("com.mivorio.dev86290.app208700.AudioCache.broadcast.CANCELLED");
            cacheFilter.addAction("com.mivorio.dev86290.app208700.AudioCache.broadcast.ERROR");
            cacheFilter.addCategory(Intent.CATEGORY_DEFAULT);
            audioCacheReceiver = new Podcast2504$AudioCacheServiceReceiver(this);
            if (audioCacheReceiver != null)
            	registerReceiver(audioCacheReceiver, cacheFilter);
        }
    	
    	if (audioServiceReceiver == null)
    	{
	    	IntentFilter playerFilter = new IntentFilter("com.mivorio.dev86290.app208700.broadcast.STATE_CHANGED");
	        playerFilter.addAction("com.mivorio.dev86290.app208700.broadcast.NOW_PLAYING_TEXT_CHANGED");
	        playerFilter.addAction("com.mivorio.dev86290.app208700.broadcast.POSITION_CHANGED");
	        playerFilter.addAction("com.mivorio.dev86290.app208700.broadcast.TRACK_CHANGED");
	        playerFilter.addAction("com.mivorio.dev86290.app208700.broadcast.ERROR");
	        playerFilter.addCategory(Intent.CATEGORY_DEFAULT);
	        audioServiceReceiver = new Podcast2504$AudioServiceReceiver(this);
	        if (audioServiceReceiver != null)
	        	registerReceiver(audioServiceReceiver, playerFilter);
    	}
    	
    	if (ringtoneReceiver == null)
    	{
    		IntentFilter ringtoneFilter = 
    				new IntentFilter("com.mivorio.dev86290.app208700.SetRingtoneService.RINGTONE_SET");
    		ringtoneFilter.addAction("com.mivorio.dev86290.app208700.SetRingtoneService.ERROR");
    		ringtoneFilter.addCategory(Intent.CATEGORY_DEFAULT);
    		ringtoneReceiver = new Podcast2504$SetRingtoneReceiver(this);
    		if (ringtoneReceiver != null)
    			registerReceiver(ringtoneReceiver, ringtoneFilter);
    	}
    	
    	if (playlistManagerReceiver == null)
    	{
        	IntentFilter managerIntentFilter = 
        			new IntentFilter("com.mivorio.dev86290.app208700.Podcast2504.PlaylistManager.broadcast.PLAYLIST_LOADED");
        	managerIntentFilter.addAction("com.mivorio.dev86290.app208700.Podcast2504.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
        	managerIntentFilter.addAction("com.mivorio.dev86290.app208700.Podcast2504.PlaylistManager.broadcast.PLAYLIST_SAVED");
        	managerIntentFilter.addAction("com.mivorio.dev86290.app208700.Podcast2504.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
        	managerIntentFilter.addAction("com.mivorio.dev86290.app208700.Podcast2504.PlaylistManager.broadcast.ERROR");
        	managerIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);

        	playlistManagerReceiver = new Podcast2504$PlaylistManagerReceiver(this);
        	if (playlistManagerReceiver != null)
        		registerReceiver(playlistManagerReceiver, managerIntentFilter);
    	}
    	
    	AnalyticsHelper.logPage(this, "Podcast");
	}
    
    @Override
    protected void onStop() 
    {
        super.onStop();

    	// An expandable playlist is saved on stop unless the manager is already saving or
    	// expanding.
    	if (playlistExpandable && !Podcast2504_PlaylistManager.isSavingOrExpanding(this))
    	{
    		savePlaylist();
    	}
        
    	if (cacheLoadTask != null)
    	{
    		cacheLoadTask.cancel(true);
    		cacheLoadTask = null;
    	}

        // Also unbinds a connection that has not arrived yet.
        if (serviceBinding)
        {
        	unbindService(audioServiceConnection);

        	serviceBound = false;
        	serviceBinding = false;
        }
    	
        AudioListAdapter adapter = (AudioListAdapter)getListAdapter();
        if (adapter != null)
        {
        	// Detaches the adapter's listener.
        	adapter.setListener((ListItemListener)null);
        }

    	if (audioCacheBinding)
    	{
    		unbindService(audioCacheConnection);

       		audioCacheBound = false;
       		audioCacheBinding = false;
    	}
    	
        // Each receiver is unregistered and nulled so the next onStart registers a new one.
        if (audioCacheReceiver != null)
        {
            unregisterReceiver(audioCacheReceiver);
            audioCacheReceiver = null;
        }
        
        if (audioServiceReceiver != null)
        {
            unregisterReceiver(audioServiceReceiver);
            audioServiceReceiver = null;
        }
        
        if (ringtoneReceiver != null)
        {
            unregisterReceiver(ringtoneReceiver);
        	ringtoneReceiver = null;
        }
    	
        if (playlistManagerReceiver != null)
        {
        	unregisterReceiver(playlistManagerReceiver);
        	playlistManagerReceiver = null;
        }
    	
        // Dropped view references are looked up again by the lazy setters after restart.
        trackTitleView = null;
        seekBar = null;
        
        hideRefreshProgress();

        LifecycleHelper.onStop(this);
    	AnalyticsHelper.stopSession(this);
    }

	@Override
    protected void onUserLeaveHint() 
    {
    }

    /**
     * Android requires the same ServiceConnection instance for bindService and unbindService,
     * which these fields provide.
     */
    private ServiceConnection audioServiceConnection = new AudioServiceConnection(this);

    private ServiceConnection audioCacheConnection = new CacheServiceConnection(this);
	private RepeatingTask blinkTicker = 
			new RepeatingTask(new BlinkRunnable(this));
	Runnable updateRunnable = new ProgressUpdater(this);
}
