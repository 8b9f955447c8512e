/*
 * Adapter for the action bar's navigation list, built from the parallel title and class-name
 * arrays; the class array must be at least as long as the title array or the constructor throws.
 * getView fills in the title and queues the row's icon with the IconLoader. Selecting another row
 * launches the activity named by that row's class name.
 */
package com.mivorio.dev86290.app208700;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The action bar's navigation list: one entry per screen, with its title and icon. The icons are
 * loaded by an IconLoader in the background. Choosing another screen launches it.
 */
final class IconOwner extends BaseAdapter implements ActionBar.OnNavigationListener {
	private final Activity activity;
	private final int selfIndex;
	private final List<IconEntry> entries = new ArrayList<IconEntry>();
	private final IconLoader loader;

	IconOwner(Activity activity, int selfIndex) {
		this.activity = activity;
		this.selfIndex = selfIndex;
		final String[] titles = activity.getResources().getStringArray(R.array.activity_000_titles);
		final String[] classes = activity.getResources().getStringArray(R.array.activity_000_classes);
		for (int i = 0; i < titles.length; i++) {
			final IconEntry entry = new IconEntry(this);
			entry.label = titles[i];
			entry.className = classes[i];
			entries.add(entry);
		}
		loader = new IconLoader(new LruDrawableCache(activity), activity);
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public IconEntry getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view = (convertView != null) ? convertView
				: LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_item, parent, false);
		((TextView) view.findViewById(R.id.navigation_title)).setText(getItem(position).label);
		loadIcon((ImageView) view.findViewById(R.id.navigation_icon), position);
		return view;
	}

	private void loadIcon(ImageView view, int position) {
		// Shows whatever the cache holds for the position at once, before the background load.
		view.setImageDrawable(loader.cache.get(position));
		// The tag records the position the view now shows; a recycled convertView gets a new tag
		// on its next getView.
		view.setTag(Integer.valueOf(position));
		final IconRequest request = new IconRequest(loader);
		// The position itself is stored in resId.
		request.resId = position;
		request.callback = new ImageViewDrawableTarget(view, position);
		// Queue additions hold the worker object's lock, so any code reading the queue must take
		// the same lock.
		synchronized (loader.worker) {
			loader.queue.add(request);
		}
		// The worker drains the queue and ends; each request gets a thread that drains it again.
		loader.thread = new Thread(loader.worker);
		loader.thread.start();
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		if (itemPosition == selfIndex) {
			// Returning false for the current screen launches nothing and leaves the event
			// unhandled.
			return false;
		}
		final IconEntry entry = getItem(itemPosition);
		ActivityLauncher.launchActivityByName(activity, entry.className, entry.label);
		return true;
	}
}
