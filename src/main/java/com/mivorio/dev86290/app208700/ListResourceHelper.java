/*
 * Resolves a drawable id by name at run time and falls back to the launcher icon.
 */
package com.mivorio.dev86290.app208700;

import android.app.Activity;

/**
 * Looks up the action bar's logo for a style name: the drawable named "logo_&lt;style&gt;", or the
 * app's icon when there is none.
 */
final class ListResourceHelper {

	int lookup(Activity activity, String style) {
		final int id = activity.getResources().getIdentifier("logo_" + style, "drawable",
				activity.getPackageName());
		// getIdentifier returns 0 when no resource has that name: style "dark" with no logo_dark
		// gives ic_launcher_icon.
		return (id != 0) ? id : R.drawable.ic_launcher_icon;
	}
}
