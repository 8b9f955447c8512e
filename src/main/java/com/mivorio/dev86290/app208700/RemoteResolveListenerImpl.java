package com.mivorio.dev86290.app208700;

final class RemoteResolveListenerImpl implements RemoteResolveListener {
	final AudioService service;
	
	RemoteResolveListenerImpl(AudioService s) {
		service = s;
	}
	
    // RemoteResolveListener Interface Callback Method
	@Override
    public final void onResolved(RemoteTrack track) {
    	// Update the current track
		if ((null != track) && (track != RemoteTrack.empty())) {
			// Update the track URL
			AudioItemBuilder builder = new AudioItemBuilder(service.currentItem);
			builder.url = track.getTrackUrl();
			service.currentItem = builder.build();
			// Update the metadata
			service.updateMetadata(service.buildMetadata());
			service.notifyItemChanged();
		}
		// Always called, so the resolve finishes even when no track was returned.
		service.finishRemoteResolve();
    }
}
