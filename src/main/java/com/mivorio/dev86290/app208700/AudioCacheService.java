/*
 * Runs an Android service that owns one in-memory audio cache map and passes most CacheStore calls
 * straight to it, returning fixed fallbacks once the map is gone. Saving, loading and downloading
 * are handed to the separate AudioCacheSaver, AudioCacheLoader and FileDownloader services through
 * startService. Their results come back as broadcasts to three inner receivers, which are
 * registered in onCreate and unregistered in onDestroy. The receivers update entry states in the
 * map and send AudioCache.* broadcasts to the rest of the app. The fields pendingFile, savingFile,
 * loadingFile and loadedFile carry a cache-file switch across these asynchronous steps: the
 * current file is saved first, and the pending one is loaded when the save reports back.
 */
package com.mivorio.dev86290.app208700;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;

public class AudioCacheService extends Service  implements CacheStore {
    /**
     * Set by addListener instead of being forwarded, so the map keeps the listener that onCreate
     * or the loader receiver attached.
     */
    CacheEntryListener listener;
    /**
     * Cache file that switchCacheFile queued to load once the running save reports back; empty
     * when nothing is queued.
     */
    String pendingFile = "";
    /**
     * Set only when the loader reports LOADED for the file in progress. While it is empty,
     * switchCacheFile loads directly instead of saving first, and onDestroy's final save does
     * nothing.
     */
    String loadedFile = "";
    /**
     * File of the load in progress, or empty. Loader broadcasts naming any other file are ignored,
     * and a repeat request for the same file is skipped. It is null until onCreate sets it, and
     * equals(null) is false, so the first loadCache still goes ahead.
     */
    String loadingFile;
    boolean loading;
    /**
     * Same role as loadingFile, but for the save in progress and the saver broadcasts.
     */
    String savingFile;
    boolean saving;
    private FileDownloaderReceiver downloaderReceiver;
    private AudioCacheSaverReceiver saverReceiver;
    private AudioCacheLoaderReceiver loaderReceiver;
    /**
     * Starts as a fresh map and is replaced by the map the loader sends back. It is null after
     * onDestroy, which is why each delegating method below checks for null.
     */
    CacheStore cache = new AudioCacheMap();

    private final Handler handler = new Handler();

    public AudioCacheService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder that wraps this service.
        return new AudioCacheBinder<>(this);
    }

    @Override
    public void onCreate() {
        // The shared EMPTY sentinel is swapped for a real map, so writes have somewhere to go.
        if (cache == null || cache == AudioCacheMap.EMPTY) {
            cache = new AudioCacheMap();
        }
        // This listener belongs to the map it is added to; a map delivered later by the loader
        // gets a CacheLoaderListener instead.
        cache.addListener(new AudioCacheServiceListener(this));
        // The null checks keep a repeated onCreate from registering the same receiver twice.
        if (downloaderReceiver == null) {
            // All four FileDownloader result actions reach one receiver, which tells them apart by
            // action. Senders must use CATEGORY_DEFAULT or no category to match.
            IntentFilter filter = new IntentFilter("com.mivorio.dev86290.app208700.FileDownloader.broadcast.DOWNLOADED");
            filter.addAction("com.mivorio.dev86290.app208700.FileDownloader.broadcast.DOWNLOADING");
            filter.addAction("com.mivorio.dev86290.app208700.FileDownloader.broadcast.CANCELLED");
            filter.addAction("com.mivorio.dev86290.app208700.FileDownloader.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            downloaderReceiver = new FileDownloaderReceiver(this);
            if (downloaderReceiver != null) {
                registerAppReceiver(downloaderReceiver, filter);
            }
        }
        if (saverReceiver == null) {
            IntentFilter filter = new IntentFilter("com.mivorio.dev86290.app208700.AudioCacheSaver.broadcast.SAVED");
            filter.addAction("com.mivorio.dev86290.app208700.AudioCacheSaver.broadcast.CANCELLED");
            filter.addAction("com.mivorio.dev86290.app208700.AudioCacheSaver.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            saverReceiver = new AudioCacheSaverReceiver(this);
            if (saverReceiver != null) {
                registerAppReceiver(saverReceiver, filter);
                // The save state is cleared at the moment its receiver starts listening, so no
                // earlier file name can match an incoming result.
                saving = false;
                savingFile = "";
            }
        }
        if (loaderReceiver == null) {
            IntentFilter filter = new IntentFilter("com.mivorio.dev86290.app208700.AudioCacheLoader.broadcast.LOADED");
            filter.addAction("com.mivorio.dev86290.app208700.AudioCacheLoader.broadcast.CANCELLED");
            filter.addAction("com.mivorio.dev86290.app208700.AudioCacheLoader.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            loaderReceiver = new AudioCacheLoaderReceiver(this);
            if (loaderReceiver != null) {
                registerAppReceiver(loaderReceiver, filter);
                loading = false;
                loadingFile = "";
            }
        }
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 the export flag can be passed; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps from reaching these receivers. Older versions only have the two-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        // Each receiver is unregistered before cache is set to null, so the receivers never run
        // against a null map.
        if (downloaderReceiver != null) {
            unregisterReceiver(downloaderReceiver);
            downloaderReceiver = null;
        }
        if (saverReceiver != null) {
            unregisterReceiver(saverReceiver);
            saverReceiver = null;
            saving = false;
            savingFile = "";
        }
        if (loaderReceiver != null) {
            unregisterReceiver(loaderReceiver);
            loaderReceiver = null;
            loading = false;
            loadingFile = "";
        }
        // Starts one last save of the loaded file. It must run before cache is nulled below,
        // because saveCache needs the map. An empty loadedFile makes it do nothing.
        saveCache(loadedFile);
        if (cache != null) {
            // Detaches the service's listener from the map before the service lets the map go.
            cache.addListener(null);
        }
        cache = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Actions not named below, and START and SET_ITEM, fall through with no effect.
        String action = intent.getAction();
        if (action.equals("com.mivorio.dev86290.app208700.AudioCache.action.START")) {
            // No action needed
        } else if (action.equals("com.mivorio.dev86290.app208700.AudioCache.action.SAVE_CACHE")) {
            String filename = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FILENAME");
            if (filename == null || filename.length() == 0) {
                // An absent or empty FILENAME extra falls back to the fixed default cache file
                // name; LOAD_CACHE below does the same.
                filename = "com.mivorio.dev86290.app208700_cache.dat";
            }
            saveCache(filename);
        } else if (action.equals("com.mivorio.dev86290.app208700.AudioCache.action.LOAD_CACHE")) {
            String filename = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FILENAME");
            if (filename == null || filename.length() == 0) {
                filename = "com.mivorio.dev86290.app208700_cache.dat";
            }
            loadCache(filename);
        } else if (action.equals("com.mivorio.dev86290.app208700.AudioCache.action.SET_ITEM")) {
            // No action needed
        } else if (action.equals("com.mivorio.dev86290.app208700.AudioCache.action.DOWNLOAD")) {
            String fromUri = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FROM_URI");
            boolean overwrite = intent.getBooleanExtra("com.mivorio.dev86290.app208700.extra.OVERWRITE", false);
            boolean autoplay = intent.getBooleanExtra("com.mivorio.dev86290.app208700.extra.AUTOPLAY", false);
            // A missing FROM_URI arrives as null, and startDownload then returns false without
            // touching the map.
            startDownload(fromUri, overwrite, autoplay);
        } else if (intent.getAction().equals("com.mivorio.dev86290.app208700.AudioCache.action.DELETE")) {
            String uri = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FROM_URI");
            deleteItem(uri);
        }
        // START_NOT_STICKY: if the process is killed, the system does not restart the service just
        // to redeliver nothing.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true asks the system to call onRebind when a client binds again later.
        return true;
    }

    @Override
    public final CacheItem get(String key) {
        // Each getter below returns a fixed fallback when the map is null: empty item, empty
        // string, false, -1 or CacheValue.NONE.
        return cache != null ? cache.get(key) : CacheItem.empty();
    }

    @Override
    public final String getName() {
        return cache != null ? cache.getName() : "";
    }


    @Override
    public final void addListener(CacheEntryListener listener) {
        // Replaces any previous listener; only one is kept.
        this.listener = listener;
    }

    @Override
    public final void putInt(String key, int value) {
        if (cache != null) {
            cache.putInt(key, value);
        }
    }

    @Override
    public final void putIntWithValue(String key, int value, CacheValue status) {
        if (cache != null) {
            cache.putIntWithValue(key, value, status);
        }
    }

    @Override
    public final void put(String key, CacheValue status) {
        if (cache != null) {
            cache.put(key, status);
        }
    }

    @Override
    public final void putString(String key, String value) {
        if (cache != null) {
            cache.putString(key, value);
        }
    }

    @Override
    public final void putBoolean(String key, boolean value) {
        if (cache != null) {
            cache.putBoolean(key, value);
        }
    }

    @Override
    public final boolean containsKey(String key) {
        return cache != null ? cache.containsKey(key) : false;
    }

    @Override
    public final boolean isStale(String key) {
        return cache != null ? cache.isStale(key) : false;
    }

    @Override
    public final int getInt(String key) {
        return cache != null ? cache.getInt(key) : -1;
    }

    @Override
    public final CacheValue getValue(String key) {
        return cache != null ? cache.getValue(key) : CacheValue.NONE;
    }

    @Override
    public final String getPath(String key) {
        return cache != null ? cache.getPath(key) : "";
    }

    @Override
    public final String getString(String key) {
        return cache != null ? cache.getString(key) : "";
    }

    @Override
    public final String getUrl(String key) {
        return cache != null ? cache.getUrl(key) : "";
    }

    /**
     * The broadcast helpers below all send an implicit intent with CATEGORY_DEFAULT, and the file
     * or URI travels as an extra.
     */
    final void broadcastSaved(String filename) {
        Intent broadcast = new Intent();
        broadcast.setAction("com.mivorio.dev86290.app208700.AudioCache.broadcast.SAVED");
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra("com.mivorio.dev86290.app208700.extra.FILENAME", filename);
        sendBroadcast(broadcast);
    }

    final void broadcastCancelled(String filename) {
        Intent broadcast = new Intent();
        broadcast.setAction("com.mivorio.dev86290.app208700.AudioCache.broadcast.CANCELLED");
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra("com.mivorio.dev86290.app208700.extra.FILENAME", filename);
        sendBroadcast(broadcast);
    }

    /**
     * FILE is sent empty, so listeners cannot tell which file failed; broadcastErrorFile and
     * broadcastErrorMessage name it.
     */
    final void broadcastError() {
        Intent broadcast = new Intent();
        broadcast.setAction("com.mivorio.dev86290.app208700.AudioCache.broadcast.ERROR");
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra("com.mivorio.dev86290.app208700.extra.FILE", "");
        sendBroadcast(broadcast);
    }

    /**
     * The status travels as the enum constant's name, e.g. CacheValue.READY becomes the string
     * READY.
     */
    final void broadcastStatusChange(String file, CacheValue value) {
        Intent broadcast = new Intent();
        broadcast.setAction("com.mivorio.dev86290.app208700.AudioCache.broadcast.STATUS_CHANGE");
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra("com.mivorio.dev86290.app208700.extra.STATUS", value.name());
        broadcast.putExtra("com.mivorio.dev86290.app208700.extra.FILE", file);
        sendBroadcast(broadcast);
    }

    /**
     * Does nothing for a null or empty name, with no map, or while a save of the same file is
     * already pending. For example, two calls for a.dat before SAVED arrives start only one saver.
     * The whole map goes along as an extra, so the saver writes the state as it was at this
     * moment.
     */
    final void saveCache(String filename) {
        if (filename != null && filename.length() > 0) {
            if (cache != null) {
                if (!filename.equals(savingFile)) {
                    // Start the saver with the cache
                    Intent serviceIntent = new Intent(AudioCacheService.this, AudioCacheSaver.class);
                    // The cast holds for maps this service creates in onCreate and for those the
                    // loader delivers.
                    serviceIntent.putExtra("com.mivorio.dev86290.app208700.extra.AUDIO_CACHE", (AudioCacheMap) cache);
                    serviceIntent.putExtra("com.mivorio.dev86290.app208700.extra.FILENAME", filename);
                    // The state is set before startService, so a result broadcast can match
                    // savingFile.
                    saving = true;
                    savingFile = filename;
                    startService(serviceIntent);
                }
            }
        }
    }
    /**
     * Same guards as saveCache, keyed on loadingFile. Only the file name is sent; the map arrives
     * later through the LOADED broadcast.
     */
    final void loadCache(String filename) {
        if (filename != null && filename.length() > 0) {
            if (cache != null) {
                if (!filename.equals(loadingFile)) {
                    // Start the cache loader
                    Intent serviceIntent = new Intent(AudioCacheService.this, AudioCacheLoader.class);
                    serviceIntent.putExtra("com.mivorio.dev86290.app208700.extra.FILENAME", filename);
                    loading = true;
                    loadingFile = filename;
                    startService(serviceIntent);
                    // Clearing a matching pendingFile stops the saver receiver from starting this
                    // same load a second time.
                    if (filename.equals(pendingFile)) {
                        pendingFile = "";
                    }
                }
            }
        }
    }

    // Switches the cache to the given file: the current cache is saved first, then the new one is loaded
    public final void switchCacheFile(String url) {
        // Trace: loadedFile a.dat and url b.dat set pendingFile to b.dat and save a.dat, and SAVED
        // for a.dat then loads b.dat. With url equal to loadedFile, only the queued switch is
        // dropped. With nothing loaded yet, url is loaded directly and nothing is saved.
        if (url != null && url.length() > 0) {
            if (loadedFile != null && loadedFile.length() != 0) {
                if (!url.equals(loadedFile)) {
                    pendingFile = url;
                    saveCache(loadedFile);
                } else {
                    pendingFile = "";
                }
            } else {
                loadCache(url);
            }
        }
    }

    /**
     * Returns true when the file is already on disk or a download was started. It returns false
     * with no map, an empty URI, or no network.
     */
    public final boolean startDownload(String fromUri, boolean overwrite, boolean autoplay) {
        boolean result = false;
        if (cache != null) {
            if (fromUri != null && fromUri.length() > 0) {
                // Only when overwrite is false and isStale reports true does it look for an
                // existing file at getPath. If the file is there, the entry becomes READY and
                // ALREADY_IN_CACHE is sent instead of a download.
                if (!overwrite && cache.isStale(fromUri)) {
                    // Check whether the file is already on disk
                    String toFile = cache.getPath(fromUri);
                    if (new File(toFile).exists()) {
                        cache.put(fromUri, CacheValue.READY);
                        // The file is already on disk, so report that
                        Intent broadcast = new Intent();
                        broadcast.setAction("com.mivorio.dev86290.app208700.AudioCache.broadcast.ALREADY_IN_CACHE");
                        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                        broadcast.putExtra("com.mivorio.dev86290.app208700.extra.FROM_URI", fromUri);
                        broadcast.putExtra("com.mivorio.dev86290.app208700.extra.TO_PATH", toFile);
                        broadcast.putExtra("com.mivorio.dev86290.app208700.extra.AUTOPLAY", autoplay);
                        sendBroadcast(broadcast);
                        return true;
                    }
                }
                // With no network the entry's state is left unchanged.
                if (NetworkUtil.isAvailable()) {
                    // QUEUED comes first; the downloader's DOWNLOADING broadcast later moves the
                    // entry on through the receiver.
                    cache.put(fromUri, CacheValue.QUEUED);
                    // Make sure the download directory exists.
                    String cacheDir = cache.getName();
                    // getName is used as the download directory. mkdirs returns false when the
                    // directory already exists, and that result is not checked.
                    new File(cacheDir).mkdirs();
                    // Start the file download in the background
                    String toFile = cache.getUrl(fromUri);
                    cache.putString(fromUri, toFile);
                    Intent serviceIntent = new Intent(AudioCacheService.this, FileDownloader.class);
                    serviceIntent.putExtra("com.mivorio.dev86290.app208700.extra.FROM_URI", fromUri);
                    serviceIntent.putExtra("com.mivorio.dev86290.app208700.extra.TO_PATH", cache.getPath(fromUri));
                    serviceIntent.putExtra("com.mivorio.dev86290.app208700.extra.ACCEPT_HEADER", "audio/*");
                    serviceIntent.putExtra("com.mivorio.dev86290.app208700.extra.AUTOPLAY", autoplay);
                    // The overwrite argument only decides whether the on-disk shortcut above is
                    // tried; the downloader itself is always sent OVERWRITE false.
                    serviceIntent.putExtra("com.mivorio.dev86290.app208700.extra.OVERWRITE", false);
                    // A text/html response is refused, for example an error page served in place
                    // of audio.
                    ArrayList<String> forbiddenMimes = new ArrayList<>();
                    forbiddenMimes.add("text/html");
                    serviceIntent.putStringArrayListExtra("com.mivorio.dev86290.app208700.extra.UNACCEPTABLE_MIME_TYPES",
                            forbiddenMimes);
                    AudioCacheService.this.startService(serviceIntent);
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Only an entry in DOWNLOADING gets a CANCEL request sent to the downloader. QUEUED entries,
     * and entries in any other state, are left as they are, and nothing is returned to say which
     * case happened.
     */
    public final void cancelDownload(String fromUrl) {
        if (cache != null) {
            if (fromUrl != null && fromUrl.length() > 0){
                CacheValue value = cache.getValue(fromUrl);
                if (value != CacheValue.QUEUED) {
                    if (value == CacheValue.DOWNLOADING) {
                        Intent serviceIntent = new Intent("com.mivorio.dev86290.app208700.FileDownloader.action.CANCEL", null,
                                getApplicationContext(), FileDownloader.class);
                        serviceIntent.putExtra("com.mivorio.dev86290.app208700.extra.FROM_URI", fromUrl);
                        AudioCacheService.this.startService(serviceIntent);
                    }
                }
            }
        }

    }

    /**
     * Returns false with no map, an empty URI, no network, or when isStale reports false.
     * Otherwise it returns true, even when the path is empty and nothing is done. An existing file
     * is removed on a background DeleteTask, and its callback gets the URI and path. A missing
     * file only resets the entry to flag false and READY.
     */
    public final boolean deleteItem(String fromUri) {
        boolean result = true;
        if (cache != null) {
            if (fromUri != null && fromUri.length() > 0) {
                if (NetworkUtil.isAvailable()) {
                    if (cache.isStale(fromUri)) {
                        String path = cache.getPath(fromUri);
                        if (path != null && path.length() > 0) {
                            if (new File(path).exists()) {
                                new DeleteTask(new DeleteFileCallback(AudioCacheService.this,
                                        fromUri, path)).execute(path);
                            } else {
                                // Reverses the putBoolean(true) that the downloader receiver sets
                                // on DOWNLOADED.
                                cache.putBoolean(fromUri, false);
                                cache.put(fromUri, CacheValue.READY);
                            }
                        }
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Sends the source URI together with the removed local path.
     */
    final void broadcastDeleted(String fromUri, String toPath) {
        Intent broadcast = new Intent();
        broadcast.setAction("com.mivorio.dev86290.app208700.AudioCache.broadcast.DELETED");
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra("com.mivorio.dev86290.app208700.extra.FROM_URI", fromUri);
        broadcast.putExtra("com.mivorio.dev86290.app208700.extra.TO_PATH", toPath);
        sendBroadcast(broadcast);
    }

    final void broadcastDownloading(String fromUri, String toPath) {
        Intent broadcast = new Intent();
        broadcast.setAction("com.mivorio.dev86290.app208700.AudioCache.broadcast.DOWNLOADING");
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra("com.mivorio.dev86290.app208700.extra.FROM_URI", fromUri);
        broadcast.putExtra("com.mivorio.dev86290.app208700.extra.TO_PATH", toPath);
        sendBroadcast(broadcast);
    }

    final void broadcastDownloaded(String fromUri, String toPath, boolean autoplay) {
        Intent broadcast = new Intent();
        broadcast.setAction("com.mivorio.dev86290.app208700.AudioCache.broadcast.DOWNLOADED");
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra("com.mivorio.dev86290.app208700.extra.FROM_URI", fromUri);
        broadcast.putExtra("com.mivorio.dev86290.app208700.extra.TO_PATH", toPath);
        broadcast.putExtra("com.mivorio.dev86290.app208700.extra.AUTOPLAY", autoplay);
        sendBroadcast(broadcast);
    }

    final void broadcastLoaded(String filename) {
        Intent broadcast = new Intent();
        broadcast.setAction("com.mivorio.dev86290.app208700.AudioCache.broadcast.LOADED");
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra("com.mivorio.dev86290.app208700.extra.FILENAME", filename);
        sendBroadcast(broadcast);
    }

    final void broadcastErrorMessage(String filename, String message) {
        Intent broadcast = new Intent();
        broadcast.setAction("com.mivorio.dev86290.app208700.AudioCache.broadcast.ERROR");
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra("com.mivorio.dev86290.app208700.extra.ERROR_MESSAGE", message);
        broadcast.putExtra("com.mivorio.dev86290.app208700.extra.FILE", filename);
        sendBroadcast(broadcast);
    }

    final void broadcastErrorFile(String filename) {
        Intent broadcast = new Intent();
        broadcast.setAction("com.mivorio.dev86290.app208700.AudioCache.broadcast.ERROR");
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra("com.mivorio.dev86290.app208700.extra.FILE", filename);
        sendBroadcast(broadcast);
    }

    public static class FileDownloaderReceiver extends BroadcastReceiver {

        final AudioCacheService service;

        public FileDownloaderReceiver(AudioCacheService service){
            super();
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // The actions are exclusive, so a separate if here behaves like the else-if chain
            // below. In every branch, a URI the current map does not hold is dropped, which
            // includes a map loaded in after the download began.
            if ("com.mivorio.dev86290.app208700.FileDownloader.broadcast.DOWNLOADING".equals(action)) {
                String fromUri = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FROM_URI");
                if (fromUri != null && fromUri.length() > 0) {
                    if (service.cache.containsKey(fromUri)) {
                        String downloadingTo = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.TO_PATH");
                        service.cache.put(fromUri, CacheValue.DOWNLOADING);
                        service.broadcastDownloading(fromUri, downloadingTo);
                    }
                }
            }
            if ("com.mivorio.dev86290.app208700.FileDownloader.broadcast.DOWNLOADED".equals(action)) {
                String uri = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FROM_URI");
                if (uri != null && uri.length() > 0) {
                    if (service.cache.containsKey(uri)) {
                        String to = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.TO_PATH");
                        // The flag set here is cleared again by deleteItem when the file is gone.
                        service.cache.putBoolean(uri, true);
                        service.cache.put(uri, CacheValue.DOWNLOADED);
                        boolean autoplay = intent.getBooleanExtra("com.mivorio.dev86290.app208700.extra.AUTOPLAY", false);
                        service.broadcastDownloaded(uri, to, autoplay);
                    }
                }
            } else if ("com.mivorio.dev86290.app208700.FileDownloader.broadcast.CANCELLED".equals(action)) {
                String uri = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FROM_URI");
                if (uri != null && uri.length() > 0) {
                    if (service.cache.containsKey(uri)) {
                        // CANCELLED only updates the entry; no AudioCache broadcast is sent for
                        // it.
                        service.cache.put(uri, CacheValue.CANCELLED);
                    }
                }
            } else if ("com.mivorio.dev86290.app208700.FileDownloader.broadcast.ERROR".equals(action)) {
                String uri = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FROM_URI");
                if (uri != null && uri.length() > 0) {
                    if (service.cache.containsKey(uri)) {
                        service.cache.put(uri, CacheValue.ERROR);
                        String message = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.ERROR_MESSAGE");
                        // A non-empty ERROR_MESSAGE goes out with the track's URI as FILE. Otherwise
                        // ERROR goes out with an empty FILE extra.
                        if (message != null && message.length() > 0) {
                            service.broadcastErrorMessage(uri, message);
                        } else {
                            service.broadcastError();
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles AudioCacheSaver results for savingFile only. SAVED, CANCELLED and ERROR all clear the
     * saving state and then load pendingFile. This way a switch queued by switchCacheFile goes ahead even
     * when the save does not succeed.
     */
    public static class AudioCacheSaverReceiver extends BroadcastReceiver {

        final AudioCacheService service;

        public AudioCacheSaverReceiver(AudioCacheService service){
            super();
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if ("com.mivorio.dev86290.app208700.AudioCacheSaver.broadcast.SAVED".equals(action)) {
                String file = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FILENAME");
                if (file != null) {
                    // Results naming any file other than the save in progress are ignored, so an
                    // older save finishing late cannot clear the state of a newer one.
                    if (file.equals(service.savingFile)) {
                        service.broadcastSaved(file);
                        service.saving = false;
                        service.savingFile = "";
                        if (service.pendingFile != null && service.pendingFile.length() > 0) {
                            // loadCache already clears a matching pendingFile. The explicit clear
                            // also covers a load it skipped because that file was already loading.
                            service.loadCache(service.pendingFile);
                            service.pendingFile = "";
                        }
                    }
                }
            } else if ("com.mivorio.dev86290.app208700.AudioCacheSaver.broadcast.CANCELLED".equals(action)) {
                String file = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FILENAME");
                if (file != null) {
                    if (file.equals(service.savingFile)) {
                        service.broadcastCancelled(file);
                        service.saving = false;
                        service.savingFile = "";
                        if (service.pendingFile != null && service.pendingFile.length() > 0) {
                            service.loadCache(service.pendingFile);
                            service.pendingFile = "";
                        }
                    }
                }
            } else if ("com.mivorio.dev86290.app208700.AudioCacheSaver.broadcast.ERROR".equals(action)) {
                String file = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FILENAME");
                if (file != null) {
                    if (file.equals(service.savingFile)) {
                        service.broadcastError();
                        service.saving = false;
                        service.savingFile = "";
                        if (service.pendingFile != null && service.pendingFile.length() > 0) {
                            service.loadCache(service.pendingFile);
                            service.pendingFile = "";
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles AudioCacheLoader results only for loadingFile. LOADED swaps in the delivered map;
     * CANCELLED and ERROR report the outcome and keep the current map and loadedFile.
     */
    public static class AudioCacheLoaderReceiver extends BroadcastReceiver
    {
        final AudioCacheService service;

        public AudioCacheLoaderReceiver(AudioCacheService service){
            super();
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if ("com.mivorio.dev86290.app208700.AudioCacheLoader.broadcast.LOADED".equals(action)) {
                String loadedFile = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FILENAME");
                if (loadedFile != null) {
                    if (loadedFile.equals(service.loadingFile)) {
                        // loadedFile is updated before the map swap, so the next switchCacheFile
                        // saves back to the file the new map came from.
                        service.loadedFile = loadedFile;
                        // The whole map is replaced, so entries and any listener of the previous
                        // map are dropped. The new map gets a CacheLoaderListener tied to this
                        // receiver.
                        service.cache = (AudioCacheMap) intent.getParcelableExtra("com.mivorio.dev86290.app208700.extra.AUDIO_CACHE");
                        if (loadedFile.equals(service.pendingFile)) {
                            service.pendingFile = "";
                        }
                        service.cache.addListener(new CacheLoaderListener(this));
                        service.broadcastLoaded(loadedFile);
                        service.loading = false;
                        service.loadingFile = "";
                    }
                }
            } else if ("com.mivorio.dev86290.app208700.AudioCacheLoader.broadcast.CANCELLED".equals(action)) {
                String filename = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FILENAME");
                if (filename != null) {
                    // A cancelled or failed load does not start pendingFile; that file stays
                    // queued until a later save result or loadCache picks it up.
                    if (filename.equals(service.loadingFile)) {
                        service.broadcastCancelled(filename);
                        service.loading = false;
                        service.loadingFile = "";
                    }
                }
            } else if ("com.mivorio.dev86290.app208700.AudioCacheLoader.broadcast.ERROR".equals(action)) {
                String filename = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FILENAME");
                if (filename != null) {
                    if (filename.equals(service.loadingFile)) {
                        service.broadcastError();
                        service.loading = false;
                        service.loadingFile = "";
                    }
                }
            }
        }
    }
}
