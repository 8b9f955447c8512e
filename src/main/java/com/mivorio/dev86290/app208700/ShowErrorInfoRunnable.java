package com.mivorio.dev86290.app208700;

/**
 * Fallback when track info fails: shows only the item's title and description.
 */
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
		podcast.removeDialog(3);
		Podcast2504.access$4200(podcast);
		Podcast2504.access$4900(podcast);
		podcast.trackInfoTitle = item.getTitle();
		podcast.trackInfoArtist = "";
		podcast.trackInfoAlbum = "";
		podcast.trackInfoYear = "";
		podcast.trackInfoShoutcast = "";
		podcast.trackInfoDescription = item.getDescription();
		Podcast2504.access$4600(podcast);
		podcast.showingTrackInfo = true;
		podcast.showDialog(2);
		AnalyticsHelper.trackEvent("Podcast", "Show Track Info", "Error (AssetFileDescriptor)");
	}
}
