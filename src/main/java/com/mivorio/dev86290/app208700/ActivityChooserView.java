package com.mivorio.dev86290.app208700;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.actionbarsherlock.internal.widget.IcsListPopupWindow;
import com.actionbarsherlock.view.ActionProvider;

final class ActivityChooserView extends ViewGroup {
	static boolean canSetActivated;

	ActivityListAdapter adapter;
	Context context;
	DataSetObserver modelObserver;
	ActionProvider provider;
	View defaultActivityButton;
	View expandButton;
	int initialActivityCount;
	boolean selectingDefaultActivity;
	PopupWindow.OnDismissListener onDismissListener;

	ActivityChooserView(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) { throw new UnsupportedOperationException("placeholder"); }
	boolean dismissPopup() { throw new UnsupportedOperationException("placeholder"); }
	void showPopup(int maxActivityCount) { throw new UnsupportedOperationException("placeholder"); }
	boolean isShowingPopup() { throw new UnsupportedOperationException("placeholder"); }
	IcsListPopupWindow getListPopupWindow() { throw new UnsupportedOperationException("placeholder"); }
	void onModelDataChanged() { throw new UnsupportedOperationException("placeholder"); }
}
