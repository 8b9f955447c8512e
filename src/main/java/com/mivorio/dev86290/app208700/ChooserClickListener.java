/*
 * Handles every user interaction with the chooser view. Taps on the default button launch the
 * default activity. Taps on the expand button open the popup. Long-pressing the default button
 * opens the popup in default-selection mode. Picking a list row either launches or promotes an
 * activity, depending on the view's selectingDefaultActivity flag, which the button handlers set.
 * Popup dismissal is forwarded to the view's listener and provider.
 */
package com.mivorio.dev86290.app208700;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

final class ChooserClickListener
  implements View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener
{
  final ActivityChooserView chooserView;
  
  ChooserClickListener(ActivityChooserView chooserView)
  {
    this.chooserView = chooserView;
  }
  
  public final void onClick(View view)
  {
    if (view == this.chooserView.defaultActivityButton)
    {
      this.chooserView.dismissPopup();
      ResolveInfo defaultActivity = this.chooserView.adapter.getDefaultActivity();
      // The default activity is turned back into its model index, so that chooseActivity receives
      // an index. Nothing is started when the model returns a null intent.
      int index = this.chooserView.adapter.getDataModel().getActivityIndex(defaultActivity);
      Intent intent = this.chooserView.adapter.getDataModel().chooseActivity(index);
      if (intent != null) {
        this.chooserView.context.startActivity(intent);
      }
      return;
    }
    if (view == this.chooserView.expandButton)
    {
      this.chooserView.selectingDefaultActivity = false;
      this.chooserView.showPopup(this.chooserView.initialActivityCount);
      return;
    }
    // Only the two known buttons are expected to be registered with this listener.
    throw new IllegalArgumentException();
  }
  
  public final void onDismiss()
  {
    if (this.chooserView.onDismissListener != null) {
      this.chooserView.onDismissListener.onDismiss();
    }
    if (this.chooserView.provider != null) {
      this.chooserView.provider.subUiVisibilityChanged(false);
    }
  }
  
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    int itemViewType = ((ActivityListAdapter)parent.getAdapter()).getItemViewType(position);
    switch (itemViewType)
    {
    case 0: 
      this.chooserView.dismissPopup();
      if (this.chooserView.selectingDefaultActivity)
      {
        // Position 0 is left as is, so picking the first row in selection mode changes nothing.
        if (position > 0) {
          this.chooserView.adapter.getDataModel().setDefaultActivity(position);
        }
      }
      else
      {
        // With the default hidden, rows start at model index 1, so list position 0 launches model
        // index 1.
        if (!this.chooserView.adapter.isShowDefault()) {
          position++;
        }
        Intent intent = this.chooserView.adapter.getDataModel().chooseActivity(position);
        if (intent != null) {
          this.chooserView.context.startActivity(intent);
        }
      }
      return;
    case 1: 
      // The footer reopens the popup with no cap, listing every activity.
      this.chooserView.showPopup(Integer.MAX_VALUE);
      return;
    default: 
      throw new IllegalArgumentException();
    }
  }
  
  public final boolean onLongClick(View view)
  {
    if (view != this.chooserView.defaultActivityButton) {
      throw new IllegalArgumentException();
    }
    // Selection mode is entered only when the list has at least one row. The long press is
    // consumed either way.
    if (this.chooserView.adapter.getCount() > 0)
    {
      this.chooserView.selectingDefaultActivity = true;
      this.chooserView.showPopup(this.chooserView.initialActivityCount);
    }
    return true;
  }
}
