package com.mivorio.dev86290.app208700;

final class StreamErrorListener implements ResultListener {
	final AudioService service;
	
	StreamErrorListener(AudioService s) {
		service = s;
	}

	// ResultListener Interface Implementation    
	@Override
    public final void onResult(ResolveResult result) {
		// If the return is not valid then set the error state
		if ((null == result) || (result == ResolveResult.failed())) {
    		service.reportError(service.getString(R.string.error_accessing_audio_file));
    		return;
		}
		// Check whether the stream is online
		if (!result.isOnline()) {
			service.reportError(service.getString(R.string.shoutcast_stream_offline));
			return;
		}
		// Only the first online failure is retried. The retry is posted 100 ms ahead, then the
		// player is reset and the state set to Stopped before it runs.
		if (!service.retryAttempted) {
			service.handler.postDelayed(service.retryRunnable, 100);
			// Reset the player
			service.player.reset();
			service.state = PlaybackState.Stopped;
			service.onPlaybackStopped();
		} else {
			service.reportError(service.getString(R.string.error_accessing_audio_file));
			return;
		}
	}
}
