package com.mivorio.dev86290.app208700;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles AudioCacheSaver results for savingFile only. SAVED, CANCELLED and ERROR all clear the
 * saving state and then load pendingFile. This way a switch queued by playAudio goes ahead even
 * when the save does not succeed.
 */
public class AudioCacheService$AudioCacheSaverReceiver extends BroadcastReceiver {

	final AudioCacheService service;

	public AudioCacheService$AudioCacheSaverReceiver(AudioCacheService service){
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if ("com.mivorio.dev86290.app208700.AudioCacheSaver.broadcast.SAVED".equals(action)) {
			String file = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FILENAME");
			if (file != null) {
				if (file.equals(service.savingFile)) {
					service.broadcastSaved(file);
					service.saving = false;
					service.savingFile = "";
					// savingFile is already cleared here, so loadCache is not blocked by the
					// finished save.
					if (service.pendingFile != null && service.pendingFile.length() > 0) {
						service.loadCache(service.pendingFile);
						service.pendingFile = "";
					}
				}
			}
		} else if ("com.mivorio.dev86290.app208700.AudioCacheSaver.broadcast.CANCELLED".equals(action)) {
			String file = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FILENAME");
			if (file != null) {
				if (file.equals(service.savingFile)) {
					service.broadcastCancelled(file);
					service.saving = false;
					service.savingFile = "";
					if (service.pendingFile != null && service.pendingFile.length() > 0) {
						service.loadCache(service.pendingFile);
						service.pendingFile = "";
					}
				}
			}
		} else if ("com.mivorio.dev86290.app208700.AudioCacheSaver.broadcast.ERROR".equals(action)) {
			String file = intent.getStringExtra("com.mivorio.dev86290.app208700.extra.FILENAME");
			if (file != null) {
				if (file.equals(service.savingFile)) {
					service.broadcastError();
					service.saving = false;
					service.savingFile = "";
					if (service.pendingFile != null && service.pendingFile.length() > 0) {
						service.loadCache(service.pendingFile);
						service.pendingFile = "";
					}
				}
			}
		}
	}
}
