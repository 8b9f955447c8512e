/*
 * Runnable that shows a short toast with a fixed message when run. Toast.show needs a thread with
 * a Looper.
 */
package com.mivorio.dev86290.app208700;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable
  implements Runnable
{
  private final Context appContext;
  private final String message;
  
  public ToastRunnable(String message, Context context)
  {
    this.message = message;
    // Keeps only the application context, so the passed context must be non-null here. run skips
    // the toast if getApplicationContext returned null.
    this.appContext = context.getApplicationContext();
  }
  
  public final void run()
  {
    if (this.appContext != null) {
      Toast.makeText(this.appContext, this.message, Toast.LENGTH_SHORT).show();
    }
  }
}
