/*
 * Receives resolved metadata and fills the track-info fields, then shows dialog 2.
 */
package com.mivorio.dev86290.app208700;

final class ShowMetadataCallback implements RemoteResolveListener {
    final Podcast2504 podcast;
    final AudioItem item;

    ShowMetadataCallback(Podcast2504 podcast, AudioItem item) {
        super();
        this.podcast = podcast;
        this.item = item;
    }

    @Override
    public final void onResolved(RemoteTrack track) {
        this.podcast.removeDialog(3);
        Podcast2504.clearTrackInfoLoadTask(this.podcast);
        this.podcast.trackInfoTitle = this.item.getTitle();
        // A null track leaves artist, album and year blank.
        if(track != null) {
            this.podcast.trackInfoArtist = track.getArtist();
            this.podcast.trackInfoAlbum = track.getAlbum();
            this.podcast.trackInfoYear = track.getYear();
        }
        else {
            this.podcast.trackInfoArtist = "";
            this.podcast.trackInfoAlbum = "";
            this.podcast.trackInfoYear = "";
        }

        this.podcast.trackInfoShoutcast = "";
        this.podcast.trackInfoDescription = this.item.getDescription();
        Podcast2504.resetTrackInfoScrollY(this.podcast);
        this.podcast.showingTrackInfo = true;
        // The shared item is cleared only after the fields are set, though this object keeps its
        // own item reference.
        Podcast2504.clearTrackInfoItem(this.podcast);
        this.podcast.showDialog(2);
        // The event label records that metadata was the source.
        AnalyticsHelper.trackEvent("Podcast", "Show Track Info", "MediaMetadata");
    }
}
