package com.mivorio.dev86290.app208700;

final class PlaylistResultListener implements ResultListener {
	final AudioService service;
	
	PlaylistResultListener(AudioService s) {
		service = s;
	}

	// ResultListener Interface Implementation    
    // This callback signals the completion of resolving a playlist. The result
    // either contains the URL of the stream or signals a failure.
	@Override
    public final void onResult(ResolveResult result) {
		// Stop the watchdog timer
		service.stopWatchdogTimer();
		// If the return is not good then fall back to the original item
		if ((null == result) || (result == ResolveResult.failed()) || (null == result.getStreamUrl()) || ("".equals(result.getStreamUrl()))) {
			// Null, the failed sentinel (compared by identity) and a null or empty URL all fall
			// back to preparing the original item's location.
			if (null != service.originalItem) {
				service.prepareStream(service.originalItem.getUri());
			}
			return;
		}
		String url = result.getStreamUrl();
		// The item is rebuilt only when the URL changed, which avoids redundant metadata updates
		// and notifications.
		if ((null == service.currentItem) || (!url.equals(service.currentItem.getUri()))) {
			AudioItemBuilder builder = new AudioItemBuilder(service.currentItem);
			builder.url = url;
			service.currentItem = builder.build();
			service.updateMetadata(service.buildMetadata());
			service.notifyItemChanged();
		}
		// Start the stream
		long delay = NetworkPrefs.isWifiConnected(service) ? AudioService.WIFI_START_DELAY : AudioService.MOBILE_START_DELAY; 
		service.startStreamDelayed(service.currentItem.getUri(), delay);
	}
}
