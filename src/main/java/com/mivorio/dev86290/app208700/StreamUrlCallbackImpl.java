/*
 * Handles resolved stream URLs. It uses the primary URL when that URL is usable and otherwise the
 * fallback, and it rewrites the service's current item only if the URL changed. It then stops
 * playback and schedules a delayed prepare while retries remain. The delay depends on whether
 * Wi-Fi is connected and on whether the primary URL failed.
 */
package com.mivorio.dev86290.app208700;

// URL Resolution Callback Implementation

final class StreamUrlCallbackImpl implements StreamUrlCallback {
	final AudioService service;
	
	StreamUrlCallbackImpl(AudioService s) {
		service = s;
	}

	// StreamUrlCallback Interface Implementation  
	@Override
	public final void onUrlsResolved(String primary, String fallback) {
		// Adjust the next delay based on network type
		long delay = 10000;
		boolean isListeningOverWifi = NetworkPrefs.isWifiConnected(service);
		delay = isListeningOverWifi ? AudioService.WIFI_REFRESH_DELAY : AudioService.MOBILE_REFRESH_DELAY;
		// The refresh delay is floored at 10 seconds, so a 5000 ms setting becomes 10000.
		if (delay < 10000) {
			delay = 10000;
		}
		// Set the resolved value
		if ((null == primary) || ("".equals(primary)) || "unspecified".equalsIgnoreCase(primary)) {
			if ((null != fallback) && (!"".equals(fallback)) && !"unspecified".equalsIgnoreCase(fallback)) {
				if ((null == service.currentItem) || (!fallback.equals(service.currentItem.getUri()))) {
					AudioItemBuilder builder = new AudioItemBuilder(service.currentItem);
					builder.url = fallback;
					service.currentItem = builder.build();
					service.updateMetadata(service.buildMetadata());
					service.notifyItemChanged();
				}
			}
			// A missing primary URL counts as a retry even when the fallback URL is usable.
			service.retryCount++;
			// Use the retry delay for the network type
			delay = isListeningOverWifi ? AudioService.WIFI_RETRY_DELAY : AudioService.MOBILE_RETRY_DELAY;
			// The retry delay is capped at 60000 ms but has no lower bound.
			if (delay > 60000) {
				delay = 60000;
			}
		} else {
			if ((null == service.currentItem) || (!primary.equals(service.currentItem.getUri()))) {
				AudioItemBuilder builder = new AudioItemBuilder(service.currentItem);
				builder.url = primary;
				service.currentItem = builder.build();
				service.updateMetadata(service.buildMetadata());
				service.notifyItemChanged();
			}
			service.onPrimaryUrlResolved();
		}
		// Prepare the audio stream
		service.stopPlayback();
		int retryLimit = isListeningOverWifi ? AudioService.WIFI_MAX_RETRIES : AudioService.MOBILE_MAX_RETRIES;
		// With a limit of 3, if retryCount was 2 before this call and the primary was missing, the
		// count reaches 3 and no prepare is scheduled, although playback has already been stopped.
		if (service.retryCount < retryLimit && service.currentItem != null) {
			service.prepareStreamDelayed(service.currentItem.getUri(), delay);
		}
		service.onUrlResolutionComplete();
	}
}
