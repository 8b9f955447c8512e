/*
 * Shows downloader progress, cancellation and errors on the episode screen, acting only on
 * broadcasts whose FROM_URI is non-empty and equals the URI of the track shown. Progress writes a
 * byte count into the status text and drives a progress bar scaled to kilobytes. Cancel and error
 * hide that bar. Each handled action ends by refreshing the options menu through updateMenuItems.
 * The episode registers this receiver in onStart and unregisters it in onStop.
 */
package com.mivorio.dev86290.app208700;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

public class Podcast2504_Episode$FileDownloaderReceiver extends BroadcastReceiver {
    final Podcast2504_Episode episode;

    public Podcast2504_Episode$FileDownloaderReceiver(Podcast2504_Episode pod) {
        episode = pod;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.mivorio.dev86290.app208700.FileDownloader.broadcast.PROGRESS".equals(action)) {
            String uri = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FROM_URI");
            if (uri != null  &&  uri.length() > 0  &&
                    uri.equals(episode.getCurrentUri())) {
                long downloaded = intent.getLongExtra("com.mivorio.dev86290.app208700.extra.PROGRESS_BYTES", 0);
                long total = intent.getLongExtra("com.mivorio.dev86290.app208700.extra.TOTAL_BYTES", 0);
                // With an unknown total (zero or a missing extra) only the downloaded size is
                // shown and the bar keeps its previous state.
                if (total > 0) {
                    episode.setStatusText(FormatUtils.formatProgress(context, downloaded, total,
                            context.getString(R.string.downloading_x_of_y_bytesize)));

                    // Both counts go through toKilobytes so the bar's int max and its progress are
                    // in the same unit.
                    int downloadedKB = FormatUtils.toKilobytes(downloaded);
                    int totalKB = FormatUtils.toKilobytes(total);

                    // Looked up lazily and kept on the episode, so later broadcasts reuse the same
                    // reference.
                    if (episode.downloadProgress == null) {
                        episode.downloadProgress = (ProgressBar) episode.findViewById(R.id.download_progress);
                    }
                    if (episode.downloadProgress != null) {
                        episode.downloadProgress.setMax(totalKB);
                        episode.downloadProgress.setProgress(downloadedKB);
                        // The bar hides itself once the scaled counts meet; for example 51200 of
                        // 51200 KB gives GONE while 100 of 51200 stays VISIBLE.
                        episode.downloadProgress.setVisibility(downloadedKB < totalKB ? View.VISIBLE : View.GONE);
                    }
                }
                else {
                    episode.setStatusText(FormatUtils.formatSize(context, downloaded,
                            context.getString(R.string.downloading_x_bytesize)));
                }

                episode.updateMenuItems();
            }
        }
        else if ("com.mivorio.dev86290.app208700.FileDownloader.broadcast.CANCELLED".equals(action)) {
            String uri = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FROM_URI");
            if (uri != null  &&  uri.length() > 0  &&
                    uri.equals(episode.getCurrentUri())) {
                // Cancellation shows the CANCELLED status and hides the bar left over from
                // progress broadcasts.
                episode.setStatus(CacheValue.CANCELLED);

                if (episode.downloadProgress == null) {
                    episode.downloadProgress = (ProgressBar) episode.findViewById(R.id.download_progress);
                }
                if (episode.downloadProgress != null) {
                    episode.downloadProgress.setVisibility(View.GONE);
                }
                episode.updateMenuItems();
            }
        }
        else if ("com.mivorio.dev86290.app208700.FileDownloader.broadcast.ERROR".equals(action)) {
            String uri = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FROM_URI");
            if (uri != null  &&  uri.length() > 0  &&
                    uri.equals(episode.getCurrentUri())) {
                String message = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.ERROR_MESSAGE");
                // A missing or empty message falls back to the generic ERROR status text;
                // otherwise the message is formatted into error_message.
                if (message == null  ||  message.length() <= 0) {
                    episode.setStatus(CacheValue.ERROR);
                }
                else {
                    episode.setStatusText(context.getString(R.string.error_message, message));
                }

                if (episode.downloadProgress == null) {
                    episode.downloadProgress = (ProgressBar) episode.findViewById(R.id.download_progress);
                }
                if (episode.downloadProgress != null) {
                    episode.downloadProgress.setVisibility(View.GONE);
                }
                episode.updateMenuItems();
            }
        }
    }
}
