/*
 * Runs on every global layout while the chooser popup is showing. It dismisses the popup once the
 * chooser view is no longer shown. Otherwise it calls show() again to pick up the new layout and
 * reports the sub UI as visible to the provider.
 */
package com.mivorio.dev86290.app208700;

import android.view.ViewTreeObserver;

final class ChooserLayoutListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final ActivityChooserView chooserView;
  
  ChooserLayoutListener(ActivityChooserView chooserView)
  {
    this.chooserView = chooserView;
  }
  
  public final void onGlobalLayout()
  {
    if (this.chooserView.isShowingPopup())
    {
      if (!this.chooserView.isShown())
      {
        this.chooserView.getListPopupWindow().dismiss();
        return;
      }
      this.chooserView.getListPopupWindow().show();
      if (this.chooserView.provider != null) {
        this.chooserView.provider.subUiVisibilityChanged(true);
      }
    }
  }
}
