/*
 * Html.ImageGetter that returns the same shared FeedImages.placeholder drawable whatever the image
 * source is.
 */
package com.mivorio.dev86290.app208700;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class PlaceholderImageGetter
  implements Html.ImageGetter
{
  public final Drawable getDrawable(String source)
  {
    return FeedImages.placeholder;
  }
}
