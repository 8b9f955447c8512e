/*
 * Relays change and invalidation events from whatever it observes to the chooser view's adapter.
 * This lets the adapter's own observers, such as its list, refresh or reset.
 */
package com.mivorio.dev86290.app208700;

import android.database.DataSetObserver;

final class AdapterChangeObserver
  extends DataSetObserver
{
  final ActivityChooserView chooserView;
  
  AdapterChangeObserver(ActivityChooserView chooserView)
  {
    this.chooserView = chooserView;
  }
  
  public final void onChanged()
  {
    super.onChanged();
    this.chooserView.adapter.notifyDataSetChanged();
  }
  
  public final void onInvalidated()
  {
    super.onInvalidated();
    this.chooserView.adapter.notifyDataSetInvalidated();
  }
}
