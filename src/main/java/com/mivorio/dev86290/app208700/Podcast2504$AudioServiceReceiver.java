/*
 * Mirrors audio-player broadcasts in the activity's UI, but only while the activity's playlist is
 * the one the audio service holds. A state change redraws the list, and a position change moves
 * the seek bar and the current-time label. An error message goes to the status text.
 */
package com.mivorio.dev86290.app208700;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

public class Podcast2504$AudioServiceReceiver extends BroadcastReceiver 
{
	final Podcast2504 podcast;

	public Podcast2504$AudioServiceReceiver(Podcast2504 podcast2504)
	{
		podcast = podcast2504;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String action = intent.getAction();
		
		// isPlayingPlaylist is false when the service or playlist is null or when the two lists
		// differ, so every action, errors included, is dropped then.
		if (!podcast.isPlayingPlaylist())
			return;

		if ("com.mivorio.dev86290.app208700.broadcast.STATE_CHANGED".equals(action))
		{
			intent.getStringExtra("com.mivorio.dev86290.app208700.extra.STATE");
			intent.getIntExtra("com.mivorio.dev86290.app208700.extra.PLAYER_TYPE", 0);
		
	        BaseAdapter adapter = (BaseAdapter)podcast.getListAdapter();
	        if (adapter != null)
	        	adapter.notifyDataSetChanged();
		}
		else if ("com.mivorio.dev86290.app208700.broadcast.POSITION_CHANGED".equals(action))
		{
			// seekBar is cleared in onStop, so position updates arriving after that change
			// nothing.
			if (podcast.seekBar != null)
			{
				// The same integer sets the bar's progress and, through formatTime, the time text;
				// a missing extra gives 0.
				int progress = intent.getIntExtra("com.mivorio.dev86290.app208700.extra.SEEK_POSITION", 0);
				podcast.seekBar.setProgress(progress);
				
				Podcast2504.setCurrentTimeText(podcast, Podcast2504.formatTime(progress));
			}
		}
		else if ("com.mivorio.dev86290.app208700.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action))
		{
			// Now-playing text changes need no handling here
		}
		else if ("com.mivorio.dev86290.app208700.broadcast.TRACK_CHANGED".equals(action))
		{
			// Track changes need no handling here
		}
		else if ("com.mivorio.dev86290.app208700.broadcast.ERROR".equals(action))
		{
			String errorMessage = 
					intent.getStringExtra("com.mivorio.dev86290.app208700.extra.ERROR_MESSAGE");
			
			// Only a null message is skipped; an empty one still replaces the status text.
			if (errorMessage != null)
			{
				Podcast2504.setStatusText(podcast, errorMessage);
			}
		}
	}
}
