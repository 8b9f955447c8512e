/*
 * Receives stream status for an item and builds the track-info text from it.
 */
package com.mivorio.dev86290.app208700;

final class ShowStreamInfoCallback implements ResultListener {
    final Podcast2504 podcast;
    final AudioItem item;

    ShowStreamInfoCallback(Podcast2504 podcast, AudioItem item) {
        super();
        this.podcast = podcast;
        this.item = item;
    }

    @Override
    public final void onResult(ResolveResult resolveResult) {
        this.podcast.removeDialog(3);
        Podcast2504.clearTrackInfoLoadTask(this.podcast);
        // A null or empty result gives just the title and no stats.
        if(resolveResult != null && resolveResult != ResolveResult.empty()) {
            String lineSeparator = System.getProperty("line.separator");
            // The stream title follows a blank line. For example, "Show" and "Song" give "Show",
            // an empty line, then "Song".
            if(resolveResult.getStreamTitle().length() > 0) {
                this.podcast.trackInfoTitle = this.item.getTitle() + lineSeparator + lineSeparator + resolveResult.getStreamTitle();
            }
            else {
                this.podcast.trackInfoTitle = this.item.getTitle();
            }
            // A status of 0 shows as offline, and any other value shows as online.
            String status = resolveResult.getStatus() == 0 ? this.podcast.getString(R.string.metadata_status_offline) : this.podcast.getString(R.string.metadata_status_online);
            // Builds five lines: status, current and unique listeners, peak, maximum and bitrate,
            // each from a resource string.
            this.podcast.trackInfoShoutcast = status + lineSeparator + this.podcast.getString(R.string.metadata_current_listeners, new Object[]{Integer.valueOf(resolveResult.getCurrentListeners()), Integer.valueOf(resolveResult.getUniqueListeners())}) + lineSeparator + this.podcast.getString(R.string.metadata_peak_listeners, new Object[]{Integer.valueOf(resolveResult.getPeakListeners())}) + lineSeparator + this.podcast.getString(R.string.metadata_max_listeners, new Object[]{Integer.valueOf(resolveResult.getMaxListeners())}) + lineSeparator + this.podcast.getString(R.string.metadata_bitrate, new Object[]{Integer.valueOf(resolveResult.getBitrate())});
        }
        else {
            this.podcast.trackInfoTitle = this.item.getTitle();
            this.podcast.trackInfoShoutcast = "";
        }

        // Artist, album and year are always blanked, since this result holds none of them.
        this.podcast.trackInfoArtist = "";
        this.podcast.trackInfoAlbum = "";
        this.podcast.trackInfoYear = "";
        this.podcast.trackInfoDescription = this.item.getDescription();
        Podcast2504.resetTrackInfoScrollY(this.podcast);
        this.podcast.showingTrackInfo = true;
        Podcast2504.clearTrackInfoItem(this.podcast);
        this.podcast.showDialog(2);
        AnalyticsHelper.trackEvent("Podcast", "Show Track Info", "7.html");
    }
}
