package com.mivorio.dev86290.app208700;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class ScreenHeightChecker
{
  // Without a context the screen counts as tall
  public static boolean isTallScreen(Context paramContext)
  {
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    Resources localResources;
    if (paramContext != null)
    {
      // An activity reports its window's display metrics; other contexts use resource metrics.
      if ((paramContext instanceof Activity))
      {
        ((Activity)paramContext).getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
      }
      else
      {
        localResources = paramContext.getResources();
        localDisplayMetrics = new DisplayMetrics();
        if (localResources != null) {
          localDisplayMetrics = localResources.getDisplayMetrics();
        }
      }
    }
    if ((paramContext != null) && (localDisplayMetrics != null)) {
      // The threshold is in raw pixels, not density-independent units: 501 counts as tall, 500
      // does not.
      return localDisplayMetrics.heightPixels > 500;
    }
    return true;
  }
}
