package com.mivorio.dev86290.app208700;

import android.app.Activity;
import android.view.View;

/**
 * Callbacks for attaching to an activity and its view, and for detaching.
 */
public abstract interface ActivityViewListener
{
  public abstract void onAttached(Activity activity, View view);
  
  public abstract void onDetached();
}
