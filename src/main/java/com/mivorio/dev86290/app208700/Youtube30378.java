package com.mivorio.dev86290.app208700;

import com.actionbarsherlock.app.SherlockListActivity;

public class Youtube30378 extends SherlockListActivity {
	void refresh(boolean force) { throw new UnsupportedOperationException("placeholder"); }
}
