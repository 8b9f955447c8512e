/*
 * Forwards model onChanged to the chooser view's onModelDataChanged. Invalidation keeps the base
 * DataSetObserver behaviour, because it is not overridden.
 */
package com.mivorio.dev86290.app208700;

import android.database.DataSetObserver;

final class ChooserDataObserver
  extends DataSetObserver
{
  final ActivityChooserView chooserView;
  
  ChooserDataObserver(ActivityChooserView chooserView)
  {
    this.chooserView = chooserView;
  }
  
  public final void onChanged()
  {
    super.onChanged();
    this.chooserView.onModelDataChanged();
  }
}
