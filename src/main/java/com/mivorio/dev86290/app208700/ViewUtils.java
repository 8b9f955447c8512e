package com.mivorio.dev86290.app208700;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils
{
  /**
   * Replaces a view with a newly inflated layout at the same index in its parent. Returns null if
   * there is no view, inflater or parent.
   */
  public static View inflateReplace(View paramView, int paramInt)
  {
    LayoutInflater localLayoutInflater;
    ViewGroup localViewGroup;
    int i;
    if (paramView != null)
    {
      localLayoutInflater = (LayoutInflater)paramView.getContext().getSystemService("layout_inflater");
      if (localLayoutInflater != null)
      {
        localViewGroup = (ViewGroup)paramView.getParent();
        if (localViewGroup != null)
        {
          i = localViewGroup.indexOfChild(paramView);
          localViewGroup.removeView(paramView);
          // attachToRoot is false, so addView below can insert at the old index instead of
          // appending.
          View localView = localLayoutInflater.inflate(paramInt, localViewGroup, false);
          localViewGroup.addView(localView, i);
          return localView;
        }
      }
    }
    return null;
  }
}
