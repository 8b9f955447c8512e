/*
 * Downloads one file per request on an IntentService worker thread and reports each stage by
 * broadcast. onHandleIntent reads the source URL, target path and options from the intent, calls
 * downloadFile, and then broadcasts DOWNLOADED or CANCELLED. An ERROR broadcast comes from bad
 * parameters or from an IOException in downloadFile. Cancellation arrives through onStartCommand
 * on the main thread and reaches the worker through the volatile cancelled flag, currentUrl and
 * the cancelled field of the running DownloadTask. onDestroy sets the same flags.
 */
package com.mivorio.dev86290.app208700;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;

public class FileDownloader extends IntentService {

  /**
   * Written on the main thread and read on the worker thread, hence volatile; once set it makes
   * onHandleIntent report a cancel even when a file was returned.
   */
  private volatile boolean cancelled;
  DownloadTask currentTransfer;
  /**
   * The URL of the download in progress, which a CANCEL request must match.
   */
  private volatile String currentUrl;

  public FileDownloader() {
    super("FileDownloader");
  }

  /**
   * Returns null when either argument is null or on an IOException, which is also broadcast as an
   * error. Returns the existing file without downloading when overwrite is false and the file
   * exists. Otherwise returns the target file after saving to it.
   */
  private File downloadFile(String fromUri, String toPath, String acceptedMimeTypes, Collection<String> unacceptableMimeTypes, boolean overwrite) {
    if ((fromUri == null) || (toPath == null)) {
      return null;
    }

    File file;
    File targetFile = new File(toPath);
    // A directory target gets a file name guessed from the URL; an IllegalArgumentException thrown
    // here is not caught by this method.
    if (targetFile.isDirectory()) {
      String filename = URLUtil.guessFileName(fromUri, null, null);
      if (filename == null) {
        throw new IllegalArgumentException(getString(R.string.unable_to_determine_filename));
      } else {
        file = new File(targetFile, filename);
      }
    } else {
      file = targetFile;
    }

    // Break if the file already exists and we are not overwriting them.
    if (!overwrite && file.exists()) {
      return file;
    }

    WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
    // Not reference counted, so the single release in finally frees the lock fully; a failed
    // acquire is only printed, and the download goes ahead without the lock.
    WifiLock wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "Mivorio-FileDownloader");
    try {
      if (wifiLock != null) {
        wifiLock.setReferenceCounted(false);
        try {
          wifiLock.acquire();
        } catch (UnsupportedOperationException ex) {
          ex.printStackTrace();
        }
      }

      String path = file.getAbsolutePath();

      // Broadcast filedownloader is downloading
      Intent intent = new Intent();
      intent.setAction("com.mivorio.dev86290.app208700.FileDownloader.broadcast.DOWNLOADING");
      intent.addCategory(Intent.CATEGORY_DEFAULT);
      intent.putExtra("com.mivorio.dev86290.app208700.extra.FROM_URI", fromUri);
      intent.putExtra("com.mivorio.dev86290.app208700.extra.TO_PATH", path);
      sendBroadcast(intent);

      // Create new download session
      currentTransfer = new DownloadTask(this, fromUri);
      DownloadTask transfer = currentTransfer;
      if (fromUri == null) {
        throw new IllegalArgumentException("spec cannot be null");
      }
      // Start the download of file
      HttpURLConnection connection = HttpDownloader.openConnection(fromUri, acceptedMimeTypes, null, 30000, 60000);
      if (connection != null) {
        if (unacceptableMimeTypes != null && HttpDownloader.hasContentType(connection, unacceptableMimeTypes)) {
          connection.disconnect();
          throw new FileNotFoundException("Unacceptable content-type.");
        }
        HttpDownloader.saveToFile(connection, file, transfer);
      } else {
        throw new FileNotFoundException("No connection to " + fromUri);
      }
    } catch (IOException ex) {
      ex.printStackTrace();
      broadcastError(fromUri, ex.getMessage());
      return null;
    } finally {
      // Released only while held, which covers the case where acquire failed.
      if (wifiLock != null &&
          wifiLock.isHeld()) {
        wifiLock.release();
      }
    }
    return file;
  }

  private void broadcastCancelled(String uri) {
    Intent intent = new Intent();
    intent.setAction("com.mivorio.dev86290.app208700.FileDownloader.broadcast.CANCELLED");
    intent.putExtra("com.mivorio.dev86290.app208700.extra.FROM_URI", uri);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    sendBroadcast(intent);
  }

  private void broadcastError(String uri, String errorText) {
    Intent intent = new Intent();
    intent.setAction("com.mivorio.dev86290.app208700.FileDownloader.broadcast.ERROR");
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.putExtra("com.mivorio.dev86290.app208700.extra.FROM_URI", uri);
    intent.putExtra("com.mivorio.dev86290.app208700.extra.ERROR_MESSAGE", errorText);
    sendBroadcast(intent);
  }

  final void broadcastProgress(String fromUri, long progress, long total) {
    Intent intent = new Intent();
    intent.setAction("com.mivorio.dev86290.app208700.FileDownloader.broadcast.PROGRESS");
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.putExtra("com.mivorio.dev86290.app208700.extra.FROM_URI", fromUri);
    intent.putExtra("com.mivorio.dev86290.app208700.extra.PROGRESS_BYTES", progress);
    intent.putExtra("com.mivorio.dev86290.app208700.extra.TOTAL_BYTES", total);
    sendBroadcast(intent);
  }

  @Override
  public void onDestroy() {
    cancelled = true;
    if (currentTransfer != null) {
      currentTransfer.cancelled = true;
    }

    super.onDestroy();
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    // A cancel was handled in onStartCommand; it is no download.
    if ("com.mivorio.dev86290.app208700.FileDownloader.action.CANCEL".equals(intent.getAction())) {
      return;
    }
    currentUrl = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FROM_URI");
    String toPath = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.TO_PATH");
    String acceptedMimeTypes = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.ACCEPT_HEADER");
    ArrayList<String> unacceptableMimeTypes = intent.getStringArrayListExtra("com.mivorio.dev86290.app208700.extra.UNACCEPTABLE_MIME_TYPES");
    // Defaults to true, so an existing file is replaced unless the sender asks otherwise.
    boolean overwrite = intent.getBooleanExtra("com.mivorio.dev86290.app208700.extra.OVERWRITE", true);

    // Validate that we have a url and file path before continuing!
    if (currentUrl == null || toPath == null) {
      broadcastError(currentUrl, getString(R.string.error_invalid_parameters));
    } else {
      File file = this.downloadFile(currentUrl, toPath, acceptedMimeTypes, unacceptableMimeTypes, overwrite);
      // The cancel check runs first, so a cancel that lands after downloadFile returns still
      // broadcasts CANCELLED instead of DOWNLOADED.
      if (cancelled) {
        broadcastCancelled(currentUrl);
      } else if (file != null) {
        boolean autoplay = intent.getBooleanExtra("com.mivorio.dev86290.app208700.extra.AUTOPLAY", false);
        String fromUri = currentUrl;
        String path = file.getAbsolutePath();
        Intent downloadedIntent = new Intent();
        downloadedIntent.setAction("com.mivorio.dev86290.app208700.FileDownloader.broadcast.DOWNLOADED");
        downloadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
        downloadedIntent.putExtra("com.mivorio.dev86290.app208700.extra.FROM_URI", fromUri);
        downloadedIntent.putExtra("com.mivorio.dev86290.app208700.extra.TO_PATH", path);
        downloadedIntent.putExtra("com.mivorio.dev86290.app208700.extra.AUTOPLAY", autoplay);
        sendBroadcast(downloadedIntent);
      }
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Runs on the main thread while the worker may be mid-download, so the cancel takes effect at
    // once instead of waiting its turn in the queue.
    if (intent != null) {
      final String action = intent.getAction();
      if (action != null && action.equals("com.mivorio.dev86290.app208700.FileDownloader.action.CANCEL")) {
        String url = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FROM_URI");
        // A null URL cancels whatever is running; otherwise the URL must equal the current one,
        // and an empty string never matches.
        if (url == null || (url.length() > 0 && url.equals(currentUrl))) {
          cancelled = true;
          if (currentTransfer != null) {
            currentTransfer.cancelled = true;
          }
          broadcastCancelled(currentUrl);
          stopSelf();
        }
      }
    }

    return super.onStartCommand(intent, flags, startId);
  }
}
