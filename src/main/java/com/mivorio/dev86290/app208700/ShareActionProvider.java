/*
 * Builds a new ChooserModel each time the action bar asks for a view, using the history file name
 * and share intent set so far. setShareIntent reaches only the most recent model.
 * setShareHistoryFileName affects only views created after it.
 */
package com.mivorio.dev86290.app208700;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.actionbarsherlock.view.ActionProvider;

/**
 * The share item's action: an ActivityChooserView over the activities that take the share
 * intent, the most recently chosen first (their history kept in the named file).
 */
public class ShareActionProvider extends ActionProvider {
	private final Context context;
	private String historyFileName = "share_history.xml";
	private Intent shareIntent;
	private ChooserModel model;

	public ShareActionProvider(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View onCreateActionView() {
		model = new ChooserModel(context, historyFileName);
		// An intent set before the view existed is kept and applied here.
		if (shareIntent != null) {
			model.setIntent(shareIntent);
		}
		final ActivityChooserView view = new ActivityChooserView(context, model);
		// Lets the view call back into this provider.
		view.provider = this;
		return view;
	}

	/** Names the history file. */
	void setShareHistoryFileName(String historyFileName) {
		this.historyFileName = historyFileName;
	}

	/** Sets the intent to share. */
	void setShareIntent(Intent shareIntent) {
		this.shareIntent = shareIntent;
		if (model != null) {
			model.setIntent(shareIntent);
		}
	}
}
