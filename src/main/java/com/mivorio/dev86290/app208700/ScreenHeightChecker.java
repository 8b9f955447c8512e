/*
 * Reports whether the display is taller than 500 raw pixels. An Activity context reads the
 * window's default display. Any other context reads resource display metrics.
 */
package com.mivorio.dev86290.app208700;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class ScreenHeightChecker
{
  // Without a context the screen counts as tall
  public static boolean isTallScreen(Context context)
  {
    DisplayMetrics metrics = new DisplayMetrics();
    Resources resources;
    if (context != null)
    {
      if ((context instanceof Activity))
      {
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
      }
      else
      {
        // If resources are null, metrics stays a fresh DisplayMetrics whose height is 0, so the
        // result is false.
        resources = context.getResources();
        metrics = new DisplayMetrics();
        if (resources != null) {
          metrics = resources.getDisplayMetrics();
        }
      }
    }
    if ((context != null) && (metrics != null)) {
      // Raw pixels, not dp: a height of 480 gives false and 800 gives true.
      return metrics.heightPixels > 500;
    }
    return true;
  }
}
