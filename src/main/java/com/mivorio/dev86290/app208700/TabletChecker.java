/*
 * Inverts the tall-screen check, so a null context gives false.
 */
package com.mivorio.dev86290.app208700;

import android.content.Context;

public final class TabletChecker
{
  public static boolean isSmallScreen(Context context)
  {
    return !ScreenHeightChecker.isTallScreen(context);
  }
}
