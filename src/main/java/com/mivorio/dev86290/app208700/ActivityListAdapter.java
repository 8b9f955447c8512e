/*
 * Adapts a ChooserModel into the rows of the activity chooser's popup list. It has one row per
 * activity and an optional trailing footer row. Row count depends on the model plus the
 * showDefault, maxActivityCount and showFooter settings. getItem and getView map a list position
 * back to a model index with the same rules. Each setter calls notifyDataSetChanged only when its
 * value really changes. setDataModel also moves the chooser view's model observer from the old
 * model to the new one.
 */
package com.mivorio.dev86290.app208700;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class ActivityListAdapter
  extends BaseAdapter
{
  /**
   * Owning chooser view; its context, adapter, observer and visibility are read here.
   */
  final ActivityChooserView chooserView;
  private ChooserModel dataModel;
  private boolean highlightDefault;
  /**
   * Caps the number of activity rows, not counting the footer.
   */
  private int maxActivityCount = 4;
  private boolean showDefault = true;
  private boolean showFooter;
  
  ActivityListAdapter(ActivityChooserView chooserView)
  {
    this.chooserView = chooserView;
  }
  
  /**
   * Returns the widest measured row, measuring every activity with unconstrained specs. One row
   * view is reused across positions, as the list would reuse it. maxActivityCount is lifted for
   * the loop and restored afterwards, so rows beyond the cap are also measured.
   */
  public final int measureContentWidth()
  {
    int contentWidth = 0;
    int oldMaxActivityCount = this.maxActivityCount;
    this.maxActivityCount = Integer.MAX_VALUE;
    int position = 0;
    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    int count = getCount();
    View itemView = null;
    while (position < count)
    {
      itemView = getView(position, itemView, null);
      itemView.measure(widthMeasureSpec, heightMeasureSpec);
      contentWidth = Math.max(contentWidth, itemView.getMeasuredWidth());
      position++;
    }
    // Restores the cap without calling notifyDataSetChanged, so observers never see the temporary
    // unlimited count.
    this.maxActivityCount = oldMaxActivityCount;
    return contentWidth;
  }
  
  public final void setMaxActivityCount(int maxActivityCount)
  {
    if (this.maxActivityCount != maxActivityCount)
    {
      this.maxActivityCount = maxActivityCount;
      notifyDataSetChanged();
    }
  }
  
  public final void setDataModel(ChooserModel dataModel)
  {
    // Takes the model from the view's adapter field, not this.dataModel, to find what to
    // unregister from.
    ChooserModel oldModel = this.chooserView.adapter.dataModel;
    // Observers are only attached while the view is shown. Unregistering a never-registered
    // observer throws IllegalStateException, which is swallowed.
    if ((oldModel != null) && (this.chooserView.isShown())) {
      try
      {
        oldModel.unregisterObserver(this.chooserView.modelObserver);
      }
      catch (IllegalStateException e)
      {
        // observer was not registered
      }
    }
    this.dataModel = dataModel;
    if ((dataModel != null) && (this.chooserView.isShown())) {
      dataModel.registerObserver(this.chooserView.modelObserver);
    }
    notifyDataSetChanged();
  }
  
  public final void setShowFooter(boolean showFooter)
  {
    if (this.showFooter != showFooter)
    {
      this.showFooter = showFooter;
      notifyDataSetChanged();
    }
  }
  
  public final void setShowDefault(boolean showDefault, boolean highlightDefault)
  {
    if ((this.showDefault != showDefault) || (this.highlightDefault != highlightDefault))
    {
      this.showDefault = showDefault;
      this.highlightDefault = highlightDefault;
      notifyDataSetChanged();
    }
  }
  
  public final ResolveInfo getDefaultActivity()
  {
    return this.dataModel.getDefaultActivity();
  }
  
  public final int getActivityCount()
  {
    return this.dataModel.getActivityCount();
  }
  
  public final int getMaxActivityCount()
  {
    return this.maxActivityCount;
  }
  
  public final ChooserModel getDataModel()
  {
    return this.dataModel;
  }
  
  public final boolean isShowDefault()
  {
    return this.showDefault;
  }
  
  /**
   * Expects a model to be set. Example: 6 activities, showDefault false with a default present
   * gives 5. The cap of 4 gives 4. With the footer the count is 5, and the footer sits at position
   * 4.
   */
  public final int getCount()
  {
    int activityCount = this.dataModel.getActivityCount();
    if ((!this.showDefault) && (this.dataModel.getDefaultActivity() != null)) {
      activityCount--;
    }
    int count = Math.min(activityCount, this.maxActivityCount);
    if (this.showFooter) {
      count++;
    }
    return count;
  }
  
  public final Object getItem(int position)
  {
    switch (getItemViewType(position))
    {
    case 0: 
      int index = position;
      // When the default is hidden, list position 0 maps to model index 1, position 1 to 2, and so
      // on.
      if ((!this.showDefault) && (this.dataModel.getDefaultActivity() != null)) {
        index = position + 1;
      }
      return this.dataModel.getActivity(index);
    case 1: 
      return null;
    default: 
      throw new IllegalArgumentException();
    }
  }
  
  public final long getItemId(int position)
  {
    return position;
  }
  
  /**
   * Type 1 is only the last position, and only when the footer is on. Every other position is type
   * 0.
   */
  public final int getItemViewType(int position)
  {
    if ((this.showFooter) && (position == -1 + getCount())) {
      return 1;
    }
    return 0;
  }
  
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    switch (getItemViewType(position))
    {
    case 0: 
      // A recycled view is reused only if it still carries the list-item id. A footer view, whose
      // id was changed to 1, is re-inflated.
      if ((convertView == null) || (convertView.getId() != R.id.abs__list_item)) {
        convertView = LayoutInflater.from(this.chooserView.getContext()).inflate(R.layout.abs__activity_chooser_view_list_item, parent, false);
      }
      PackageManager packageManager = this.chooserView.context.getPackageManager();
      ImageView iconView = (ImageView)convertView.findViewById(R.id.abs__icon);
      ResolveInfo activity = (ResolveInfo)getItem(position);
      iconView.setImageDrawable(activity.loadIcon(packageManager));
      ((TextView)convertView.findViewById(R.id.abs__title)).setText(activity.loadLabel(packageManager));
      // Marks the default activity when it is shown first and highlighting is on
      if (ActivityChooserView.canSetActivated)
      {
        if ((this.showDefault) && (position == 0) && (this.highlightDefault)) {
          convertView.setActivated(true);
        } else {
          convertView.setActivated(false);
        }
      }
      return convertView;
    case 1: 
      // The footer inflates the same item layout and is marked by setting its id to 1. Its title
      // is set only on inflation, because a reused footer already has it.
      if ((convertView == null) || (convertView.getId() != 1))
      {
        convertView = LayoutInflater.from(this.chooserView.getContext()).inflate(R.layout.abs__activity_chooser_view_list_item, parent, false);
        convertView.setId(1);
        ((TextView)convertView.findViewById(R.id.abs__title)).setText(this.chooserView.context.getString(R.string.activity_chooser_view_see_all));
      }
      return convertView;
    default: 
      throw new IllegalArgumentException();
    }
  }
  
  public final int getViewTypeCount()
  {
    return 3;
  }
}
