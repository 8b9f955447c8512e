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
  final ActivityChooserView chooserView;
  private ChooserModel dataModel;
  private boolean highlightDefault;
  /**
   * The list shows at most 4 activity rows by default; the footer row is added on top of that.
   */
  private int maxActivityCount = 4;
  private boolean showDefault = true;
  private boolean showFooter;
  
  ActivityListAdapter(ActivityChooserView paramActivityChooserView)
  {
    this.chooserView = paramActivityChooserView;
  }
  
  /**
   * Measures every row with no limit, for example all 10 activities when the limit is 4, so the
   * width fits the widest row. The limit is restored afterwards.
   */
  public final int measureContentWidth()
  {
    int i = 0;
    int j = this.maxActivityCount;
    this.maxActivityCount = Integer.MAX_VALUE;
    int k = 0;
    // Both specs are UNSPECIFIED with size 0, so each row reports its natural width.
    int m = View.MeasureSpec.makeMeasureSpec(0, 0);
    int n = View.MeasureSpec.makeMeasureSpec(0, 0);
    int i1 = getCount();
    View localView = null;
    while (k < i1)
    {
      // Passes the previous row view back in for reuse. A null parent means no container layout
      // params apply.
      localView = getView(k, localView, null);
      localView.measure(m, n);
      i = Math.max(i, localView.getMeasuredWidth());
      k++;
    }
    this.maxActivityCount = j;
    return i;
  }
  
  public final void setMaxActivityCount(int paramInt)
  {
    if (this.maxActivityCount != paramInt)
    {
      this.maxActivityCount = paramInt;
      notifyDataSetChanged();
    }
  }
  
  public final void setDataModel(ChooserModel paramModel)
  {
    ChooserModel localModel = this.chooserView.adapter.dataModel;
    // The observer is registered only while the view is shown, so it is also unregistered only
    // then.
    if ((localModel != null) && (this.chooserView.isShown())) {
      try
      {
        localModel.unregisterObserver(this.chooserView.modelObserver);
      }
      catch (IllegalStateException localIllegalStateException)
      {
        // observer was not registered
      }
    }
    this.dataModel = paramModel;
    if ((paramModel != null) && (this.chooserView.isShown())) {
      paramModel.registerObserver(this.chooserView.modelObserver);
    }
    notifyDataSetChanged();
  }
  
  public final void setShowFooter(boolean paramBoolean)
  {
    if (this.showFooter != paramBoolean)
    {
      this.showFooter = paramBoolean;
      notifyDataSetChanged();
    }
  }
  
  public final void setShowDefault(boolean paramBoolean1, boolean paramBoolean2)
  {
    if ((this.showDefault != paramBoolean1) || (this.highlightDefault != paramBoolean2))
    {
      this.showDefault = paramBoolean1;
      this.highlightDefault = paramBoolean2;
      notifyDataSetChanged();
    }
  }
  
  public final ResolveInfo getDefaultActivity()
  {
    // The count and item accessors need a non-null model set through setDataModel first.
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
  
  public final int getCount()
  {
    // Example: 5 activities, default hidden, limit 4, footer on gives 5-1=4, then min(4,4)=4, then
    // 5 with the footer.
    int i = this.dataModel.getActivityCount();
    if ((!this.showDefault) && (this.dataModel.getDefaultActivity() != null)) {
      i--;
    }
    int j = Math.min(i, this.maxActivityCount);
    if (this.showFooter) {
      j++;
    }
    return j;
  }
  
  public final Object getItem(int paramInt)
  {
    switch (getItemViewType(paramInt))
    {
    case 0: 
      int i = paramInt;
      // With the default hidden, each list position maps to the model index one higher, which
      // skips the first model entry.
      if ((!this.showDefault) && (this.dataModel.getDefaultActivity() != null)) {
        i = paramInt + 1;
      }
      return this.dataModel.getActivity(i);
    case 1: 
      return null;
    default: 
      throw new IllegalArgumentException();
    }
  }
  
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  public final int getItemViewType(int paramInt)
  {
    // The footer is always the last row.
    if ((this.showFooter) && (paramInt == -1 + getCount())) {
      return 1;
    }
    return 0;
  }
  
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    switch (getItemViewType(paramInt))
    {
    case 0: 
      // Footer views carry id 1, so a recycled footer is never reused as an activity row.
      if ((paramView == null) || (paramView.getId() != R.id.abs__list_item)) {
        paramView = LayoutInflater.from(this.chooserView.getContext()).inflate(R.layout.abs__activity_chooser_view_list_item, paramViewGroup, false);
      }
      PackageManager localPackageManager = this.chooserView.context.getPackageManager();
      ImageView localImageView = (ImageView)paramView.findViewById(R.id.abs__icon);
      ResolveInfo localResolveInfo = (ResolveInfo)getItem(paramInt);
      localImageView.setImageDrawable(localResolveInfo.loadIcon(localPackageManager));
      ((TextView)paramView.findViewById(R.id.abs__title)).setText(localResolveInfo.loadLabel(localPackageManager));
      // Marks the default activity when it is shown first and highlighting is on
      if (ActivityChooserView.canSetActivated)
      {
        if ((this.showDefault) && (paramInt == 0) && (this.highlightDefault)) {
          paramView.setActivated(true);
        } else {
          paramView.setActivated(false);
        }
      }
      return paramView;
    case 1: 
      // The footer view is inflated and titled once, then tagged with id 1 for reuse.
      if ((paramView == null) || (paramView.getId() != 1))
      {
        paramView = LayoutInflater.from(this.chooserView.getContext()).inflate(R.layout.abs__activity_chooser_view_list_item, paramViewGroup, false);
        paramView.setId(1);
        ((TextView)paramView.findViewById(R.id.abs__title)).setText(this.chooserView.context.getString(R.string.activity_chooser_view_see_all));
      }
      return paramView;
    default: 
      throw new IllegalArgumentException();
    }
  }
  
  public final int getViewTypeCount()
  {
    // Must be at least the number of types returned by getItemViewType, which are 0 and 1.
    return 3;
  }
}
