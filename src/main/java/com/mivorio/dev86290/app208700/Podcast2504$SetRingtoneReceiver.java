/*
 * Listens for the ringtone service's success and error broadcasts while the activity is started.
 * Both branches are empty, so receiving either has no visible effect.
 */
package com.mivorio.dev86290.app208700;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Podcast2504$SetRingtoneReceiver extends BroadcastReceiver 
{
	/**
	 * The activity that registers this receiver in onStart and unregisters it in onStop.
	 */
	final Podcast2504 podcast;

	public Podcast2504$SetRingtoneReceiver(Podcast2504 podcast2504)
	{
		podcast = podcast2504;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
    	String action = intent.getAction();

    	if ("com.mivorio.dev86290.app208700.SetRingtoneService.RINGTONE_SET".equals(action))
	    {
			// Nothing to do once the ringtone is set
	    }
    	else if ("com.mivorio.dev86290.app208700.SetRingtoneService.ERROR".equals(action))
	    {
			// Errors are not reported here
	    }
	}
}
