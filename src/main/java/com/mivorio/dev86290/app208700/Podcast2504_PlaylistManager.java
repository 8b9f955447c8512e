package com.mivorio.dev86290.app208700;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.format.DateUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/* ======================================================================================
   ===============  PlaylistManager INTERFACE ===========================================
   ====================================================================================== */

/**
 * A service to load, expand and save a playlist.
 * The playlist is cached in an internal storage file, and the
 * current status of the service is kept in shared preferences.
 */

public class Podcast2504_PlaylistManager extends IntentService {

	   /* ======================================================================================
	   ===============  INTENT ACTIONS ======================================================
	   ====================================================================================== */

   /**
    * Action to cancel the playlist manager service.
    * This cancels any active loading or expansion and stops the service.
    */
   public static final String ACTION_CANCEL =
      "com.mivorio.dev86290.app208700.Podcast2504.PlaylistManager.action.CANCEL";
   
   /**
    * Action to request that the playlist manager LOAD a playlist 
    * from local storage into memory, using an
    * {@link Intent} with this action and extra
    * data EXTRA_FILENAME and EXTRA_MAX_AGE_MILLISECS
    */
   public static final String ACTION_LOAD =
      "com.mivorio.dev86290.app208700.Podcast2504.PlaylistManager.action.LOAD";
  
   /**
    * Action to request that the playlist manager EXPAND the current playlist, using an
    * {@link Intent} with this action and extra
    * data EXTRA_FILES_RES_ID, EXTRA_TITLES_RES_ID, EXTRA_DESCRIPTIONS_RES_ID and EXTRA_TRACK_TYPES_RES_ID
    */
   public static final String ACTION_EXPAND =
      "com.mivorio.dev86290.app208700.Podcast2504.PlaylistManager.action.EXPAND";
   
   
   /**
    * Action to request that the playlist manager SAVE the current playlist, using an
    * {@link Intent} with this action and extra data EXTRA_FILENAME
    */
   public static final String ACTION_SAVE =
      "com.mivorio.dev86290.app208700.Podcast2504.PlaylistManager.action.SAVE";
   

   /* ======================================================================================
      ===============  INTENT EXTRAS ========================================================
      ====================================================================================== */


   /**
    * The Resource ID of an array of document file names.
    */
   public static final String EXTRA_FILES_RES_ID =
      "com.mivorio.dev86290.app208700.PlaylistManager.extra.FILES_RES_ID";
   
   /**
    * The Resource ID of an array of document title strings.
    */
   public static final String EXTRA_TITLES_RES_ID =
      "com.mivorio.dev86290.app208700.PlaylistManager.extra.TITLES_RES_ID";

   /**
    * The Resource ID of an array of document description strings.
    */
   public static final String EXTRA_DESCRIPTIONS_RES_ID =
      "com.mivorio.dev86290.app208700.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
   
   /**
    * The Resource ID of an array of document TrackTypes strings.
    */
   public static final String EXTRA_TRACK_TYPES_RES_ID =
      "com.mivorio.dev86290.app208700.PlaylistManager.extra.TRACK_TYPES_RES_ID";
   
   /**
    * The filename used for the {@link Podcast2504_PlaylistManager} service to load or save a data file.
    */
   public static final String EXTRA_FILENAME = 
      "com.mivorio.dev86290.app208700.PlaylistManager.extra.FILENAME";
   
   
   /**
    * An indicator as to whether the expanded playlist should be saved
    * to the file named by EXTRA_FILENAME.
    */
   public static final String EXTRA_SAVE_AFTER_EXPANDING = 
      "com.mivorio.dev86290.app208700.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
   
   /**
    * A maximum age of a cached playlist that is considered fresh.
    * This is used by {@link Podcast2504_PlaylistManager}. 
    * When loading a pre-saved playlist, an {@link Intent} 
    * with the action {@link Podcast2504_PlaylistManager#ACTION_LOAD}
    * may contain this extra - maximum age in milliseconds (since the last update)
    * to treat the saved data as "fresh".
    */
   public static final String EXTRA_MAX_AGE_MILLISECS = 
      "com.mivorio.dev86290.app208700.PlaylistManager.extra.MAX_AGE_MILLISECS";
   
   /**
    * The playlist Status
    */
   public static final String EXTRA_STATUS = 
      "com.mivorio.dev86290.app208700.PlaylistManager.extra.STATUS";
      
   /**
    * The playlist id
    */
   public static final String EXTRA_PLAYLIST_ID = 
      "com.mivorio.dev86290.app208700.PlaylistManager.extra.PLAYLIST_ID";
   
   /**
    * The status is kept in private shared preferences so that other components can query it
    * through readStatus without binding to the service.
    */
   public static final String SHARED_PREFERENCES_NAME =
         "com.mivorio.dev86290.app208700.Podcast2504.PlaylistManager";
   
   /**
    * The stored value is CacheState.name() and is parsed back with valueOf.
    */
   public static final String SHARED_PREFERENCES_KEY_STATUS = "STATUS";
   

   /* ======================================================================================
   ===============  BROADCAST ACTIONS ====================================================
   ====================================================================================== */
  
   /**
    * Intent indicating that an error has occurred.
    */
   public static final String BROADCAST_ERROR =
         "com.mivorio.dev86290.app208700.Podcast2504.PlaylistManager.broadcast.ERROR";
   
   /**
    * Intent indicating that the playlist could not be loaded.
    */
   public static final String BROADCAST_PLAYLIST_NOT_LOADED =
      "com.mivorio.dev86290.app208700.Podcast2504.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
   
   /**
    * Intent indicating that the playlist was successfully loaded.
    */
   public static final String BROADCAST_PLAYLIST_LOADED =
      "com.mivorio.dev86290.app208700.Podcast2504.PlaylistManager.broadcast.PLAYLIST_LOADED";
   
   
   /**
    * Intent indicating that the playlist was successfully saved.
    */
   public static final String BROADCAST_PLAYLIST_SAVED =
      "com.mivorio.dev86290.app208700.Podcast2504.PlaylistManager.broadcast.PLAYLIST_SAVED";
   
   
   /**
    * Intent indicating that the playlist was successfully expanded.
    */
   public static final String BROADCAST_PLAYLIST_EXPANDED =
      "com.mivorio.dev86290.app208700.Podcast2504.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
   
   
   /* ======================================================================================
   ===============  PRIVATE MEMBERS =====================================================
   ====================================================================================== */
   /**
    * The playlistStore is the local persistent storage record of the playlist.
    */
   private volatile PlaylistStore playlistStore;
   
   private volatile PlaylistExpander playlistExpander;

   private volatile boolean cancelled;

   /**
    * This is static, so it is shared by every service instance and by callers through
    * getCurrentPlaylist and setCurrentPlaylist. EXPAND and SAVE work on whatever playlist it holds
    * at that moment.
    */
   private static Playlist currentPlaylist;
   
   
   /* ======================================================================================
   ===============  GETTERS AND SETTERS ==================================================
   ====================================================================================== */
   static Playlist getCurrentPlaylist() {
      return currentPlaylist;
   }


   static void setCurrentPlaylist(Playlist currentPlaylist) {
      Podcast2504_PlaylistManager.currentPlaylist = currentPlaylist;
   }

   static CacheState readStatus(ContextWrapper context) {
      CacheState result = CacheState.UNKNOWN;
      SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
      if (prefs != null) {
         if (prefs.contains(SHARED_PREFERENCES_KEY_STATUS)) {
             String statusString = prefs.getString(SHARED_PREFERENCES_KEY_STATUS, CacheState.UNKNOWN.name());
             // valueOf throws IllegalArgumentException for a stored name that no longer matches a
             // CacheState constant, so renaming a constant breaks previously stored status values.
             result = CacheState.valueOf(statusString);
         }
      }
      return result;
   }


   /**
    * This mirrors the last value passed to setStatus and is what the broadcasts report.
    */
   private volatile CacheState status = CacheState.UNKNOWN;
   
   /* ======================================================================================
   ===============  CONSTRUCTOR ==========================================================
   ====================================================================================== */

   /**
    * Creates the service with its worker thread name.
    */
   public Podcast2504_PlaylistManager() {
      // The name identifies the single worker thread, which handles queued intents one at a time.
      super("Podcast2504_PlaylistManager");
   }

   
   /* ======================================================================================
   ===============  PRIVATE INSTANCE METHODS =====================================
   ====================================================================================== */

   /**
    * Loads a {@link Playlist} from device local storage.
    * This method blocks for I/O operations.
    * 
    * @param filename
    *      The name of the file storing the playlist data.
    * @param maxCacheAgeMilliseconds
    *      The maximum age of the playlist to be considered "fresh".
    * @return 
    *      A loaded playlist, or null if the file was not found on local storage,
    *      loading was cancelled or failed, or the playlist data was found to be
    *      stale (and maxCacheAgeMilliseconds is greater than zero). 
    */
   private Playlist loadPlaylist(String filename, long maxCacheAgeMilliseconds) {
      Playlist result = null;
      // Each load uses a new store held in the field, so a cancel reaches the store currently
      // being read.
      this.playlistStore = new PlaylistStore();
      boolean isCancelledOrError = false;
      if (playlistStore != null) {
         try {
            // The time is taken before reading, so I/O time does not add to the age. For example,
            // a timestamp of 1,000 and now = 5,000 give an age of 4,000 ms, which is fresh under
            // the one-day default of 86,400,000.
            long now = System.currentTimeMillis();
            this.playlistStore.load(this, filename);
            // A store marked CANCELLED by onStartCommand or onDestroy yields no playlist and
            // leaves the status at LOADING. The caller reports the cancellation.
            isCancelledOrError = playlistStore.isCancelled();
            if (!isCancelledOrError && playlistStore.state == TaskState.ERROR) {
               isCancelledOrError = true;
               setStatus(CacheState.ERROR_LOADING);
            }
            if (!isCancelledOrError) {
               long age = now - playlistStore.timestamp;
               // with a positive maximum age, stale or future-dated data is rejected
               if ((maxCacheAgeMilliseconds > 0) && (age < 0 || age > maxCacheAgeMilliseconds)) {
                  // This returns null with STALE. A maximum age of zero or less accepts data of
                  // any age, including future-dated data.
                  setStatus(CacheState.STALE);
               }
               else {
                  result = new Playlist(this.playlistStore, this);
                  setStatus(CacheState.FRESH);
               }
            }
         }
         catch (FileNotFoundException fnfe) {
            // A missing file returns null with NOT_FOUND and is not treated as an error.
            setStatus(CacheState.NOT_FOUND);
         }
         catch (IOException ioex) {
            ioex.printStackTrace();
            setStatus(CacheState.ERROR_LOADING);
         }
      }
      return result;
   }
   
   
   /**
    * Save the in memory playlist to storage.
    * This method blocks.
    * It should always be called from within a background
    * service.
    * @param playlist
    *      The playlist to be written.
    * @param filename
    *      The name of the file to be written.
    */
   private void savePlaylist(Playlist playlist, String filename) {
      // A null playlist or a null or empty file name skips the write and falls through to
      // ERROR_SAVING.
      if (playlist != null && filename != null && !"".equals(filename)) {
         setStatus(CacheState.SAVING);
         // A new store replaces the field, so a cancel during the save marks this store.
         playlistStore = new PlaylistStore(playlist);
         try {
            if (playlistStore != null) {
               playlistStore.state = TaskState.RUNNING;
               DataOutputStream out = null;
               try {
                  out = new DataOutputStream(
                        new BufferedOutputStream(openFileOutput(filename,
                              Context.MODE_PRIVATE)));
                  this.playlistStore.write(out);
                  playlistStore.state = TaskState.DONE;

               }
               catch (IOException ioex) {
                  playlistStore.state = TaskState.ERROR;
                  throw ioex;
               }
               finally {
                  if (out != null) {
                     try {
                        // An IOException from flush or close is rethrown and replaces any
                        // exception thrown by the write.
                        out.flush(); out.close();
                     }
                     catch (IOException ioex) {
                        throw ioex;
                     }
                  }            
               }
               // This is reached only after the write, flush and close have all succeeded.
               setStatus(CacheState.SAVED);
               broadcastPlaylistSaved(filename);
            }
            // The return skips the error reporting below. Any IOException instead falls through to
            // ERROR_SAVING.
            return;
         }
         catch (IOException ioex) {
            ioex.printStackTrace();
         }
      }

      setStatus(CacheState.ERROR_SAVING);
      broadcastError(filename, null);
   }

   /**
    * These checks read the stored status, not the field. If the service stops without writing a
    * final state, the last written state remains.
    */
   static boolean isExpanding(ContextWrapper c) {
      CacheState status = readStatus(c);
      return (status == CacheState.EXPANDING);
   }
   
   static boolean isLoadingOrExpanding(ContextWrapper c) {
      CacheState status = readStatus(c);
      return (status == CacheState.LOADING || status == CacheState.EXPANDING);
   }
   
   static boolean isSavingOrExpanding(ContextWrapper c) {
      CacheState status = readStatus(c);
      return (status == CacheState.SAVING || status == CacheState.EXPANDING);
   }
      
   /* ======================================================================================
   ===============  ANDROID SERVICE LIFECYCLE METHODS ====================================
   ====================================================================================== */


   /**
    * {@inheritDoc}
    */
   @Override
   public void onCreate() {
      super.onCreate();
   }
   

   /**
    * {@inheritDoc}
    */
   @Override
   public void onDestroy() {
      // A pending or running load is cancelled, unless the playlist is being saved.
      if (status != CacheState.SAVING) {
         if (playlistStore != null) {
            if (playlistStore.state == TaskState.PENDING || 
               playlistStore.state == TaskState.RUNNING) {
               playlistStore.state = TaskState.CANCELLED;
            }
         }
      }
      // Stop any active expansion task
      if (playlistExpander != null) {
         if (playlistExpander.isPending() || 
             playlistExpander.isRunning()) {
            playlistExpander.cancel();
         }
      }
      super.onDestroy();
   }


   /**
    * {@inheritDoc}
    */
   @Override
   protected void onHandleIntent(Intent intent) {
         if (intent != null) {
            final String action = intent.getAction();
            // LOAD
            if (ACTION_LOAD.equals(action)) {
               setStatus(CacheState.LOADING);
               final String filename =
                  intent.getStringExtra(EXTRA_FILENAME);
               final long maxCacheAgeMilliseconds =
                  intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, DateUtils.DAY_IN_MILLIS);
               Playlist playlist = null;
               // load playlist only if a file name was given
               if (filename != null && !"".equals(filename)) {
                  playlist = loadPlaylist(filename, maxCacheAgeMilliseconds);
                  // Loading may have been cancelled in the meantime.
                  if (cancelled
                        || (playlistStore != null && playlistStore.isCancelled())
                        || (playlistExpander != null && playlistExpander.isCancelled())) {
                     setStatus(CacheState.CANCELLED_LOADING);
                     broadcastError(filename, null);
                  }
                  else {
                     if (playlist != null) {
                        broadcastPlaylistLoaded(playlist, filename);
                     }
                     else {
                        // status is whatever loadPlaylist last set, for example STALE or
                        // NOT_FOUND, and it is sent to receivers as EXTRA_STATUS.
                        broadcastPlaylistNotLoaded(filename, status);
                     }
                  }   
               }               
               else {
                  setStatus(CacheState.ERROR_LOADING);
                  broadcastError(filename, null);
               }
            }
            //EXPAND
            else if (ACTION_EXPAND.equals(action)) {
               // Every path below replaces EXPANDING with a final state before broadcasting.
               setStatus(CacheState.EXPANDING);
               Playlist playlist = currentPlaylist;
               String playlistId = null;
               if (playlist != null) {
                  playlistId = playlist.getId();
               
               // Every resource id defaults to 0, which is not a valid resource, so getStringArray
               // throws unless the caller supplies all four ids.
               final int filesResourceId =
                  intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
               final int titlesResourceId =
                  intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
               final int descriptionsResourceId =
                  intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
               final int trackTypesResourceId =
                  intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
               String savefilename =
                  intent.getStringExtra(EXTRA_FILENAME);
               // An empty file name turns saving off. A null name with the flag set still reaches
               // savePlaylist, which reports ERROR_SAVING.
               boolean saveAfterExpanding = "".equals(savefilename) ? false : 
                  intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
               Playlist expandedPlaylist = null;
               
               // A cancel that arrives before expansion starts skips building the expander; it is
               // reported below, once, like a cancel during the expansion.
               if (!cancelled) {
                  if (playlist != null) {
                     Resources res = getResources();
                     if (res != null) {
                           // The expander is stored in a field so that onStartCommand and
                           // onDestroy can cancel it while expand() runs.
                           playlistExpander = new PlaylistExpander(playlist.getId(), playlist.getTitle());
                           if (playlistExpander != null) {
                              String [] files = res.getStringArray(filesResourceId);
                              String [] titles = res.getStringArray(titlesResourceId);
                              String[] descriptions = res.getStringArray(descriptionsResourceId);
                              String[] trackTypes = res.getStringArray(trackTypesResourceId);
                              expandedPlaylist = playlistExpander
                                    .withTracks(playlist.getTracks())
                                    .withDescription(playlist.getDescription())
                                    .withLink(playlist.getLink())
                                    .withImageUrl(playlist.getImageUrl())
                                    .withDocuments(files, titles, descriptions, trackTypes)
                                    .expand();
                           }
                    
                     }
                  }
               }
               
               // The expansion may have been cancelled in the meantime.
               if (cancelled || (playlistExpander != null && 
                    playlistExpander.isCancelled())) {
                  setStatus(CacheState.CANCELLED_EXPANDING);
                  broadcastError(null, playlistId);
               }
               else {
                  if (expandedPlaylist != null) {
                     setStatus(CacheState.EXPANDED);
                     broadcastPlaylistExpanded(expandedPlaylist);
                     if (saveAfterExpanding) {
                        // The save runs only after the EXPANDED broadcast, so receivers see the
                        // expansion before SAVING and SAVED.
                        savePlaylist(expandedPlaylist, savefilename);
                     }   
                  }
                  else {
                     setStatus(CacheState.ERROR_EXPANDING);
                     broadcastError(null, playlistId);
                  }
               } 
               }
               else {
                  // There is no current playlist to expand, so the error carries no playlist id.
                  setStatus(CacheState.ERROR_EXPANDING);
                  broadcastError(null, null);
               }
            }
              
            // SAVE
            else if (ACTION_SAVE.equals(action)) {
               // savePlaylist sets SAVING again itself. This call only marks the state before the
               // file name is read.
               setStatus(CacheState.SAVING);
               final String filename =
                  intent.getStringExtra(EXTRA_FILENAME);
               // This saves the shared current playlist. If it is null, or the file name is null
               // or empty, the result is ERROR_SAVING.
               savePlaylist(currentPlaylist, filename);
            }  
            else if (ACTION_CANCEL.equals(action)) {
               // Cancellation is handled in onStartCommand().
            }
         }
   }
   
   
   /**
    * {@inheritDoc}
    */
   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      if (intent != null) {
         final String action = intent.getAction();
      // This runs on the main thread as soon as the intent arrives, not after earlier intents
      // finish, so a CANCEL can stop a load or expansion that the worker thread is still running.
      // The cancelled flag is never reset, so any LOAD or EXPAND already queued behind it in this
      // service instance reports a cancellation.
      if (ACTION_CANCEL.equals(action)) {
         cancelled = true;
         if (playlistStore != null) {
            playlistStore.state = TaskState.CANCELLED;
         }
            // Stop any active expansion task
         if (playlistExpander != null) {
            playlistExpander.cancel();
         }
         stopSelf();
      }
      }
      // The superclass queues the intent for onHandleIntent, so a CANCEL intent also reaches the
      // worker thread later, where it does nothing.
      return super.onStartCommand(intent, flags, startId);
   }


   /* ======================================================================================
   ===============  PRIVATE BROADCAST METHODS ============================================
   ====================================================================================== */

   /**
    * @param filename
    */
   private void broadcastPlaylistSaved(String filename) {
      Intent playlistSavedIntent = new Intent();
      playlistSavedIntent.setAction(BROADCAST_PLAYLIST_SAVED);
      playlistSavedIntent.addCategory(Intent.CATEGORY_DEFAULT);
      playlistSavedIntent.putExtra(EXTRA_FILENAME, filename);
      sendBroadcast(playlistSavedIntent);
   }   
   
   /**
    * @param playlist
    */
   private void broadcastPlaylistExpanded(Playlist playlist) {
      Intent playlistExpanded = new Intent();
      playlistExpanded.setAction(BROADCAST_PLAYLIST_EXPANDED);
      playlistExpanded.addCategory(Intent.CATEGORY_DEFAULT);
      // The current playlist is replaced before sending, so a receiver that calls
      // getCurrentPlaylist sees the expanded playlist.
      currentPlaylist = playlist;
      playlistExpanded.putExtra(EXTRA_PLAYLIST_ID, playlist.getId());
      sendBroadcast(playlistExpanded);
   }   
 
   /**
    * @param filename
    * @param status
    */
   private void broadcastPlaylistNotLoaded(String filename, CacheState status) {
      Intent playlistNotLoadedIntent = new Intent();
      playlistNotLoadedIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
      playlistNotLoadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
      // status must be non-null here, because name() is called on it.
      playlistNotLoadedIntent.putExtra(EXTRA_STATUS, status.name());
      playlistNotLoadedIntent.putExtra(EXTRA_FILENAME, filename);
      sendBroadcast(playlistNotLoadedIntent);
   }
   

   /**
    * @param playlist
    * @param filename
    */
   private void broadcastPlaylistLoaded(Playlist playlist, String filename) {
      Intent playlistLoaded = new Intent();
      playlistLoaded.setAction(BROADCAST_PLAYLIST_LOADED);
      playlistLoaded.addCategory(Intent.CATEGORY_DEFAULT);
      // The current playlist is replaced before sending, so a receiver that calls
      // getCurrentPlaylist sees the loaded playlist.
      currentPlaylist = playlist;
      playlistLoaded.putExtra(EXTRA_FILENAME, filename);
      sendBroadcast(playlistLoaded);
   }
   
   /**
    * @param filename
    * @param playlistId 
    */
   private void broadcastError(String filename, String playlistId) {
      Intent errorIntent = new Intent();
      errorIntent.setAction(BROADCAST_ERROR);
      errorIntent.addCategory(Intent.CATEGORY_DEFAULT);
      // The broadcast reports the status field as it stands, so every caller must call setStatus
      // with the failure state before calling this.
      errorIntent.putExtra(EXTRA_STATUS, status.name());
      if (filename != null) {
         errorIntent.putExtra(EXTRA_FILENAME, filename);
      }
      if (playlistId != null) {
         errorIntent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
      }
      sendBroadcast(errorIntent);
   }


   /**
    * @param newStatus
    */
   private void setStatus(CacheState newStatus) {
      status = newStatus;
      SharedPreferences prefs = getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
      if (prefs != null) {
         SharedPreferences.Editor prefsEditor = prefs.edit();
         if (prefsEditor != null) {
            prefsEditor.putString(SHARED_PREFERENCES_KEY_STATUS, newStatus.name());
            // commit() writes synchronously, so the new status is already stored when the
            // broadcast that follows is sent, and a receiver calling readStatus sees it. It
            // blocks, which is acceptable on the worker thread.
            prefsEditor.commit();
         }
      }
   }
}
