/*
 * Applies playlist-manager results to the activity. When a load or an expansion finishes, it takes
 * the manager's current playlist and gives it the default repeat mode and the activity's shuffle
 * mode. It then syncs the playlist into the audio service, rebuilds the list and refreshes the
 * options menu. A failed load triggers an expansion, and the end of an expansion or an expansion
 * error hides the refresh spinner. A loaded playlist is saved back here, while expandPlaylist
 * sends SAVE_AFTER_EXPANDING with its own request.
 */
package com.mivorio.dev86290.app208700;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Podcast2504$PlaylistManagerReceiver extends BroadcastReceiver 
{
	final Podcast2504 podcast;

	public Podcast2504$PlaylistManagerReceiver(Podcast2504 podcast2504)
	{
		podcast = podcast2504;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();

      boolean playlistsEqual = false;

      if ("com.mivorio.dev86290.app208700.Podcast2504.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action))
      {
		// Computed before podcast.playlist is replaced: true when the service has no playlist or
		// holds one matching the old activity list. Moving it below the assignment would compare
		// against the new list instead.
		playlistsEqual = (podcast.audioService != null 
				&& (podcast.audioService.getPlaylist() == null ||
				podcast.audioService.getPlaylist().isSameAs(podcast.playlist)));
	    
	  	// Repeat is reset to OFF on every load, while shuffle carries over because getShuffleMode
	  	// still reads the old playlist here.
	  	RepeatMode repeatMode = Podcast2504.getDefaultRepeatMode();
	  	ShuffleMode shuffleMode = podcast.getShuffleMode();
	  	
	  	Playlist updatedPlaylist = Podcast2504_PlaylistManager.getCurrentPlaylist();
	  	// A null result leaves the activity's playlist and UI untouched.
	  	if (updatedPlaylist != null)
      	{
      		podcast.playlist = updatedPlaylist;
    			
      		podcast.playlist.setRepeatMode(repeatMode);
    		podcast.playlist.setShuffleMode(shuffleMode);
    		
    		// syncServicePlaylist may already hand the new list to the service; the playlistsEqual
    		// branch below sets it again and syncs state.
    		Podcast2504.syncServicePlaylist(podcast, podcast.playlist);

        	// Refresh the list
    		Podcast2504.updateList(podcast, podcast.getListView());
        	// Publishes the list as the manager's current playlist and starts a SAVE.
        	podcast.savePlaylist();
        	
        	// If the service was using our playlist, give it the new one
        	if (playlistsEqual)
			{
        		podcast.audioService.setPlaylist(podcast.playlist);
        		podcast.audioService.syncState();
			}
           
          
    		// Rebuilding the menu makes onPrepareOptionsMenu re-check whether goto-current-track
    		// is shown.
    		podcast.invalidateOptionsMenu();
		}
      }
      else if ("com.mivorio.dev86290.app208700.Podcast2504.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action))
      {
    	  // Note: we don't stop the refresh animation until expanding ends (success or failure)
		  podcast.expandPlaylist();
      }
      else if ("com.mivorio.dev86290.app208700.Podcast2504.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action))
      {
		  // Must run before the assignment below, for the same reason as in the PLAYLIST_LOADED
		  // branch.
		  playlistsEqual = (podcast.audioService != null 
				  && (podcast.audioService.getPlaylist() == null ||
				  podcast.audioService.getPlaylist().isSameAs(podcast.playlist)));
          
    	RepeatMode repeatMode = Podcast2504.getDefaultRepeatMode();

    	ShuffleMode shuffleMode = podcast.getShuffleMode();
        
    	Playlist updatedPlaylist = Podcast2504_PlaylistManager.getCurrentPlaylist();
        if (updatedPlaylist != null)
        {
        	podcast.playlist = updatedPlaylist;
        	
        	podcast.playlist.setRepeatMode(repeatMode);
        	podcast.playlist.setShuffleMode(shuffleMode);
        	
        	Podcast2504.syncServicePlaylist(podcast, podcast.playlist);

        	// Refresh the list
    		Podcast2504.updateList(podcast, podcast.getListView());
           
        	// If the service was using our playlist, give it the new one
        	if (playlistsEqual)
        	{
        		podcast.audioService.setPlaylist(podcast.playlist);
        		podcast.audioService.syncState();
        	}
    		

    		podcast.invalidateOptionsMenu();
        }
        
        // Runs whether or not a playlist came back, ending the spinner that expandPlaylist
        // started.
        podcast.hideRefreshProgress();
      } 
      else if ("com.mivorio.dev86290.app208700.Podcast2504.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action))
      {
    	  // Nothing to do after saving
      } 
      else if ("com.mivorio.dev86290.app208700.Podcast2504.PlaylistManager.broadcast.ERROR".equals(action))
      {
    	  String statusTextValue = intent.getStringExtra("com.mivorio.dev86290.app208700.PlaylistManager.extra.STATUS");
    	  if (statusTextValue != null)
    	  {
    		  // The extra must be a CacheState constant name; valueOf throws
    		  // IllegalArgumentException otherwise. Only ERROR_EXPANDING has an effect.
    		  CacheState cacheState = CacheState.valueOf(statusTextValue);
    		  switch (cacheState)
    		  {
    		  case ERROR_EXPANDING:
    			  podcast.hideRefreshProgress();
    			  break;
    		  default:
    			  break;
    		  }
    	  }
      } 
    }
}
