/*
 * Callback pair: one receives the activity and view on attach, the other is a no-argument detach
 * notice.
 */
package com.mivorio.dev86290.app208700;

import android.app.Activity;
import android.view.View;

public interface ActivityViewListener
{
  void onAttached(Activity activity, View view);
  
  void onDetached();
}
