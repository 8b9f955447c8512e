/*
 * Builds the share widget's two buttons and the popup list behind them, all driven by one
 * ActivityListAdapter over the chooser model. The adapter's changes reach ChooserDataObserver,
 * while the model itself is observed through AdapterChangeObserver only while the view is
 * attached. Clicks, long clicks, item clicks and dismissal of the popup all go to one
 * ChooserClickListener. The popup is created on first use and reused after that.
 */
package com.mivorio.dev86290.app208700;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.database.DataSetObserver;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.actionbarsherlock.internal.widget.IcsListPopupWindow;
import com.actionbarsherlock.view.ActionProvider;

/**
 * A share item's view: a button for the default activity and a button that opens the list of all
 * the activities (ActivityListAdapter in a popup). A long press on the default button opens the
 * list to choose another default.
 */
final class ActivityChooserView extends LinearLayout {
	/**
	 * True from API 11 (Honeycomb) on; evaluated once, when the class loads.
	 */
	static boolean canSetActivated = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

	ActivityListAdapter adapter;
	Context context;
	DataSetObserver modelObserver;
	ActionProvider provider;
	View defaultActivityButton;
	View expandButton;
	int initialActivityCount = 4;
	boolean selectingDefaultActivity;
	PopupWindow.OnDismissListener onDismissListener;

	private final ChooserClickListener clickListener;
	private final ChooserLayoutListener layoutListener;
	private IcsListPopupWindow popup;

	ActivityChooserView(Context context, ChooserModel model) {
		super(context);
		this.context = context;
		// The listeners are built before the buttons because the buttons take them straight away.
		clickListener = new ChooserClickListener(this);
		layoutListener = new ChooserLayoutListener(this);
		modelObserver = new AdapterChangeObserver(this);
		final ImageButton defaultButton = new ImageButton(context);
		defaultButton.setOnClickListener(clickListener);
		defaultButton.setOnLongClickListener(clickListener);
		defaultActivityButton = defaultButton;
		final ImageButton expand = new ImageButton(context);
		expand.setImageResource(R.drawable.abs__ic_menu_share_holo_dark);
		expand.setOnClickListener(clickListener);
		expandButton = expand;
		addView(defaultActivityButton);
		addView(expandButton);
		adapter = new ActivityListAdapter(this);
		adapter.registerDataSetObserver(new ChooserDataObserver(this));
		adapter.setDataModel(model);
		// Gives the buttons their first state from the model now that the adapter holds it.
		onModelDataChanged();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The model is observed only while the view is attached; the matching unregister on detach
		// keeps a detached view from receiving the model's changes.
		adapter.getDataModel().registerObserver(modelObserver);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		adapter.getDataModel().unregisterObserver(modelObserver);
		// A popup anchored to a detached view is closed with it.
		dismissPopup();
	}

	/** Shows the default activity's icon, while there is one. */
	void onModelDataChanged() {
		final ResolveInfo defaultActivity = adapter.getDefaultActivity();
		// Without a default activity the button is GONE rather than invisible, so it takes no
		// room.
		defaultActivityButton.setVisibility(defaultActivity != null ? VISIBLE : GONE);
		if (defaultActivity != null) {
			((ImageButton) defaultActivityButton).setImageDrawable(defaultActivity.loadIcon(context.getPackageManager()));
		}
		// The expand button is enabled only when the adapter has at least one activity.
		expandButton.setEnabled(adapter.getActivityCount() > 0);
	}

	/** Lists the activities, at most the given number of them before a "See all" row. */
	void showPopup(int maxActivityCount) {
		// The footer takes one of the rows. Example: 6 activities and a maximum of 4 give 3 rows
		// plus the footer; Integer.MAX_VALUE, or a count within the maximum, lists every activity
		// with no footer.
		if (maxActivityCount != Integer.MAX_VALUE && adapter.getActivityCount() > maxActivityCount) {
			adapter.setShowFooter(true);
			adapter.setMaxActivityCount(maxActivityCount - 1);
		} else {
			adapter.setShowFooter(false);
			adapter.setMaxActivityCount(maxActivityCount);
		}
		adapter.setShowDefault(true, defaultActivityButton.getVisibility() == VISIBLE);
		final IcsListPopupWindow window = getListPopupWindow();
		// An open popup only takes the adapter settings above; the layout listener, width and show
		// happen once per opening.
		if (!window.isShowing()) {
			getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
			// The width comes from measuring the adapter's rows, so the popup fits its widest
			// entry.
			window.setContentWidth(adapter.measureContentWidth());
			window.show();
			if (provider != null) {
				provider.subUiVisibilityChanged(true);
			}
		}
	}

	/**
	 * Always returns true, whether or not a popup was open; the layout listener added in showPopup
	 * is removed only when one was.
	 */
	boolean dismissPopup() {
		if (isShowingPopup()) {
			getListPopupWindow().dismiss();
			getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		}
		return true;
	}

	boolean isShowingPopup() {
		return popup != null && popup.isShowing();
	}

	/**
	 * Created lazily and then kept, so the same window and listeners serve every opening.
	 */
	IcsListPopupWindow getListPopupWindow() {
		if (popup == null) {
			popup = new IcsListPopupWindow(context);
			popup.setAdapter(adapter);
			popup.setAnchorView(this);
			popup.setModal(true);
			popup.setOnItemClickListener(clickListener);
			popup.setOnDismissListener(clickListener);
		}
		return popup;
	}
}
