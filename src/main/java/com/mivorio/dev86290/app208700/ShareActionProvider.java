package com.mivorio.dev86290.app208700;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.actionbarsherlock.view.ActionProvider;

public class ShareActionProvider extends ActionProvider {
	public ShareActionProvider(Context context) {
		super(context);
	}

	@Override
	public View onCreateActionView() { throw new UnsupportedOperationException("placeholder"); }
	void a(String historyFileName) { throw new UnsupportedOperationException("placeholder"); }
	void a(Intent shareIntent) { throw new UnsupportedOperationException("placeholder"); }
}
