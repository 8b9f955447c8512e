/*
 * Shared action bar set-up for all screens. A screen finds its index by matching its class's
 * simple name against R.array.activity_000_classes, and the same index picks its title from
 * R.array.activity_000_titles. setupListNavigation installs an IconOwner as both the list adapter
 * and the navigation listener, then selects that index. The options menu is inflated from
 * R.menu.common_options_menu, and handleMenuItem answers its About item.
 */
package com.mivorio.dev86290.app208700;

import android.app.Activity;
import android.content.Context;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

/**
 * The action bar and options menu shared by every screen: list navigation between the screens of
 * R.array.activity_000_classes, and the About item.
 */
final class MenuHelper {

	/**
	 * Index of the given screen in the navigation arrays; -1 when it is not one of them.
	 */
	static int getNavigationIndex(Context context) {
		return getTitleId(context, context.getClass().getName());
	}

	static int getTitleId(Context context, String className) {
		// Strips the package; lastIndexOf gives -1 when there is no dot, so the whole name is
		// kept. "a.b.Foo" gives "Foo".
		final String simpleName = className.substring(className.lastIndexOf('.') + 1);
		final String[] classes = context.getResources().getStringArray(R.array.activity_000_classes);
		// The first matching entry wins if a name appears twice.
		for (int i = 0; i < classes.length; i++) {
			if (classes[i].equals(simpleName)) {
				return i;
			}
		}
		return -1;
	}

	static String getTitle(Context context, int index) {
		final String[] titles = context.getResources().getStringArray(R.array.activity_000_titles);
		// An index out of range, including the -1 of an unlisted screen, gives a null title.
		return (index >= 0 && index < titles.length) ? titles[index] : null;
	}

	static void setActionBarTitle(ActionBar actionBar, String title) {
		actionBar.setTitle(title);
	}

	static void setupActionBar(ActionBar actionBar, boolean showTitle, int logoResId) {
		actionBar.setLogo(logoResId);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowTitleEnabled(showTitle);
	}

	static void setupListNavigation(Activity activity, ActionBar actionBar, int index) {
		// The one IconOwner object serves as both the SpinnerAdapter and the OnNavigationListener.
		final IconOwner navigation = new IconOwner(activity, index);
		// List mode is set before the selection so that the navigation items exist when
		// selectNavigationItem checks their count.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		actionBar.setListNavigationCallbacks(navigation, navigation);
		selectNavigationItem(actionBar, index);
	}

	static void selectNavigationItem(ActionBar actionBar, int index) {
		// An index of -1 or one past the last item is ignored, and the bar keeps its current
		// selection.
		if (actionBar != null && index >= 0 && index < actionBar.getNavigationItemCount()) {
			actionBar.setSelectedNavigationItem(index);
		}
	}

	static void addMenuItems(MenuInflater inflater, Menu menu) {
		inflater.inflate(R.menu.common_options_menu, menu);
	}

	/**
	 * Opens the About dialog (dialog id 0) for the About item; false for every other item.
	 */
	@SuppressWarnings("deprecation")
	static boolean handleMenuItem(Activity activity, MenuItem item) {
		if (item.getItemId() == R.id.about) {
			// The activity's onCreateDialog must build the dialog for id 0.
			activity.showDialog(0);
			// True tells the menu the item was consumed.
			return true;
		}
		return false;
	}
}
