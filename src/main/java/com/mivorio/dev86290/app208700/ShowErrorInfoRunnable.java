/*
 * Shows the track-info dialog with only the item's title and description, after the load failed.
 */
package com.mivorio.dev86290.app208700;

final class ShowErrorInfoRunnable implements Runnable {

	final Podcast2504 podcast;
	final AudioItem item;
	
	ShowErrorInfoRunnable(final Podcast2504 podcast, final AudioItem item) {
		super();
		this.podcast = podcast;
		this.item = item;
	}

	@Override
	public final void run() {
		// The loading dialog and load state are cleared before the info fields are filled.
		podcast.removeDialog(3);
		Podcast2504.clearTrackInfoLoadTask(podcast);
		Podcast2504.clearTrackInfoItem(podcast);
		podcast.trackInfoTitle = item.getTitle();
		// Fields with no source are blanked so that values from an earlier track don't show.
		podcast.trackInfoArtist = "";
		podcast.trackInfoAlbum = "";
		podcast.trackInfoYear = "";
		podcast.trackInfoShoutcast = "";
		podcast.trackInfoDescription = item.getDescription();
		Podcast2504.resetTrackInfoScrollY(podcast);
		podcast.showingTrackInfo = true;
		podcast.showDialog(2);
		AnalyticsHelper.trackEvent("Podcast", "Show Track Info", "Error (AssetFileDescriptor)");
	}
}
