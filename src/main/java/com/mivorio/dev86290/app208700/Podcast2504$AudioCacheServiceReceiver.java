/*
 * Reacts to audio-cache broadcasts on behalf of the Podcast2504 activity it is built with. Status
 * changes and finished cache loads redraw the track list. A downloaded or already-cached track
 * that belongs to the current playlist can start playback. Deleting such a track shows a notice,
 * and error broadcasts show their message. It reads the activity's playlist and audioService
 * fields directly, so it only acts while the activity keeps it registered, from onStart to onStop.
 */
package com.mivorio.dev86290.app208700;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.Toast;

public class Podcast2504$AudioCacheServiceReceiver extends BroadcastReceiver 
{
	/**
	 * The activity whose list, playlist and services every branch reads; set once in the
	 * constructor.
	 */
	final Podcast2504 podcast;

	public Podcast2504$AudioCacheServiceReceiver(Podcast2504 podcast2504)
	{
		podcast = podcast2504;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		// Actions are compared with the constant first, so a null action matches no branch and the
		// broadcast is ignored.
		String action = intent.getAction();

		if ("com.mivorio.dev86290.app208700.AudioCache.broadcast.STATUS_CHANGE".equals(action))
		{
			// The adapter exists only after updateList has run once, so early status broadcasts
			// are dropped.
			BaseAdapter adapter = (BaseAdapter)podcast.getListAdapter();
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
		else if ("com.mivorio.dev86290.app208700.AudioCache.broadcast.DOWNLOADED".equals(action) 
				|| "com.mivorio.dev86290.app208700.AudioCache.broadcast.ALREADY_IN_CACHE".equals(action))
		{
			// Downloaded and already-in-cache are treated alike: the extra carries the source URI,
			// which is looked up in the playlist to find a track index.
			String fromUri = 
					intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FROM_URI");
			if (fromUri != null && fromUri.length() > 0)
			{
				int currentTrack = -1;
				
				// The index stays -1 when there is no playlist or the URI is not in it, so
				// downloads of other tracks start nothing here.
				if (podcast.playlist != null)
					currentTrack = podcast.playlist.indexOf(fromUri);
				
				if (currentTrack != -1)
				{
					// Only requests sent with AUTOPLAY true go on to play; the activity's
					// download-and-play menu entry sends true and download-only sends false.
					boolean autoPlay = intent.getBooleanExtra("com.mivorio.dev86290.app208700.extra.AUTOPLAY", false);
					if (autoPlay)
					{
						// Change the playlist
			        	if (podcast.audioService != null)
			        	{
			        		// The service is handed this playlist before the PLAY intent is sent,
			        		// so the TRACK_INDEX below indexes the same list.
			        		podcast.audioService.setPlaylist(podcast.playlist);
			        		podcast.audioService.syncState();
			        		podcast.audioService.setUserInitiated(Podcast2504.isUserInitiated());
			       		}

			        	Intent playIntent = null;
			        	playIntent = new Intent("com.mivorio.dev86290.app208700.audio.action.PLAY", null, podcast,
			        			AudioService.class);
						playIntent.putExtra("com.mivorio.dev86290.app208700.extra.TRACK_INDEX", currentTrack);
						playIntent.putExtra("com.mivorio.dev86290.app208700.extra.PLAYER_TYPE", 2);
			        	
    					podcast.startService(playIntent);
	
    			    	// Binds the service if it is neither bound nor binding, so the activity
    			    	// gets a service reference even when audioService was null above.
    			    	podcast.startAudioService();
					}
				}
			}
		}
		else if ("com.mivorio.dev86290.app208700.AudioCache.broadcast.DELETED".equals(action))
		{
			// A deletion notice is shown only when the deleted URI is a track of the current
			// playlist.
			String fromUri = intent.getStringExtra(
					"com.mivorio.dev86290.app208700.extra.FROM_URI");
			if (fromUri != null && fromUri.length() > 0)
			{
				if (podcast.playlist != null)
				{
					int currentTrack = podcast.playlist.indexOf(fromUri);
					if (currentTrack != -1)
					{
						Toast.makeText(podcast, R.string.downloaded_file_deleted, 
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		else if ("com.mivorio.dev86290.app208700.AudioCache.broadcast.LOADED".equals(action))
		{
			 String fromFileName = 
					 intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FILENAME");
			 // Only this one cache name triggers a refresh; LOADED broadcasts for any other name
			 // are ignored.
			 if (fromFileName != null && fromFileName.equals("Podcast2504_cache.dat"))
			 {
				 // Starts a new refresh task and redraws the list at once, without waiting for the
				 // task to finish.
				 Podcast2504.startCacheRefresh(podcast);

				 BaseAdapter adapter = (BaseAdapter)podcast.getListAdapter();
				 if (adapter != null)
					 adapter.notifyDataSetChanged();
			}
		}
		else if ("com.mivorio.dev86290.app208700.AudioCache.broadcast.CANCELLED".equals(action))
		{
			// Nothing to do when a download is cancelled
		}
		else if ("com.mivorio.dev86290.app208700.AudioCache.broadcast.ERROR".equals(action))
		{
			String errorMessage = 
					intent.getStringExtra("com.mivorio.dev86290.app208700.extra.ERROR_MESSAGE");

			// A missing or empty message shows no toast.
			if (errorMessage != null && errorMessage.length() > 0)
			{
				Toast.makeText(podcast, errorMessage, Toast.LENGTH_LONG).show();
			}
		}
	}
}
