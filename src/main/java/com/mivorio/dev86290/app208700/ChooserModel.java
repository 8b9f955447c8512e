package com.mivorio.dev86290.app208700;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.DataSetObservable;

final class ChooserModel extends DataSetObservable {
	int getActivityCount() { throw new UnsupportedOperationException("placeholder"); }
	ResolveInfo getActivity(int index) { throw new UnsupportedOperationException("placeholder"); }
	ResolveInfo getDefaultActivity() { throw new UnsupportedOperationException("placeholder"); }
	int getActivityIndex(ResolveInfo activity) { throw new UnsupportedOperationException("placeholder"); }
	Intent chooseActivity(int index) { throw new UnsupportedOperationException("placeholder"); }
	void setDefaultActivity(int index) { throw new UnsupportedOperationException("placeholder"); }
}
