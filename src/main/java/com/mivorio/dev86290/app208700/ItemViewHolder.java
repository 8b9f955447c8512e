/*
 * Plain holder for one row's date, summary, title and thumbnail views plus an int position. Fields
 * start as null and 0.
 */
package com.mivorio.dev86290.app208700;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder
{
  TextView dateView = null;
  int position = 0;
  TextView summaryView = null;
  TextView titleView = null;
  ImageView thumbView = null;
  
  protected ItemViewHolder() {}
}
