/*
 * Swaps a view for a freshly inflated layout in the same parent and at the same child index, and
 * returns the new view. Returns null and changes nothing when the view is null, has no inflater or
 * has no parent.
 */
package com.mivorio.dev86290.app208700;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils
{
  public static View inflateReplace(View view, int layoutResId)
  {
    LayoutInflater inflater;
    ViewGroup parent;
    int index;
    if (view != null)
    {
      inflater = (LayoutInflater)view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      if (inflater != null)
      {
        parent = (ViewGroup)view.getParent();
        if (parent != null)
        {
          index = parent.indexOfChild(view);
          parent.removeView(view);
          // Inflating against the parent without attaching gives the replacement layout params
          // from the parent. Adding it at the saved index keeps sibling order: a view at index 2
          // is replaced at index 2.
          View replacement = inflater.inflate(layoutResId, parent, false);
          parent.addView(replacement, index);
          return replacement;
        }
      }
    }
    return null;
  }
}
