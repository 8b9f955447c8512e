package com.mivorio.dev86290.app208700;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable
  implements Runnable
{
  private final Context appContext;
  private final String message;
  
  public ToastRunnable(String paramString, Context paramContext)
  {
    this.message = paramString;
    // Keeps the application context, so a pending toast does not hold a shorter-lived context.
    this.appContext = paramContext.getApplicationContext();
  }
  
  public final void run()
  {
    if (this.appContext != null) {
      // Duration 0 is Toast.LENGTH_SHORT.
      Toast.makeText(this.appContext, this.message, 0).show();
    }
  }
}
