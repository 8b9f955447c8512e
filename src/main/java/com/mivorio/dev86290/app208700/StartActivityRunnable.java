/*
 * Runnable that keeps a context and an intent and starts the intent from that context when run.
 * This lets the launch be deferred to whatever executes the runnable.
 */
package com.mivorio.dev86290.app208700;

import android.content.Context;
import android.content.Intent;

public final class StartActivityRunnable
  implements Runnable
{
  private final Context context;
  private final Intent intent;
  
  public StartActivityRunnable(Context context, Intent intent)
  {
    this.context = context;
    this.intent = intent;
  }
  
  public final void run()
  {
    this.context.startActivity(this.intent);
  }
}
