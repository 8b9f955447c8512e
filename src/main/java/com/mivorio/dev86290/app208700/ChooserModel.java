/*
 * Keeps the activities that resolve an intent, ordered so the ones chosen most recently come
 * first. The constructor loads the history file's lines, and setIntent queries the package manager
 * and sorts. chooseActivity and setDefaultActivity append the choice, rewrite the whole file and
 * sort again. Every sort calls notifyChanged so registered observers redraw. setIntent must come
 * before chooseActivity, which copies the stored intent.
 */
package com.mivorio.dev86290.app208700;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.DataSetObservable;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The activities that can take an intent, the most recently chosen first. Each choice is kept in
 * a history file in the app's private storage, which a model for the same file reads back.
 */
final class ChooserModel extends DataSetObservable {
	private final Context context;
	private final String historyFileName;
	/** Chosen activities' component names, the most recent last. */
	private final List<String> history = new ArrayList<String>();
	private final List<ResolveInfo> activities = new ArrayList<ResolveInfo>();
	private Intent intent;

	ChooserModel(Context context, String historyFileName) {
		this.context = context;
		this.historyFileName = historyFileName;
		try {
			// Each line of the file is one flattened component name, read as UTF-8, the same
			// encoding record writes.
			final BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput(historyFileName), "UTF-8"));
			try {
				for (String line; (line = reader.readLine()) != null; ) {
					history.add(line);
				}
			} finally {
				reader.close();
			}
		} catch (FileNotFoundException e) {
			// Nothing chosen yet
		} catch (IOException e) {
			// Other read errors are only logged, and the lines read before the failure are kept.
			e.printStackTrace();
		}
	}

	void setIntent(Intent intent) {
		this.intent = intent;
		activities.clear();
		activities.addAll(context.getPackageManager().queryIntentActivities(intent, 0));
		sort();
	}

	private static String name(ResolveInfo activity) {
		return new ComponentName(activity.activityInfo.packageName, activity.activityInfo.name).flattenToString();
	}

	/** The most recently chosen activities first; the others keep the package manager's order. */
	private void sort() {
		final List<ResolveInfo> sorted = new ArrayList<ResolveInfo>();
		// Walking the history from its end puts the newest choice first. The contains check skips
		// names already placed, since a name repeats in the history each time it is chosen.
		// Example: history A, B, A with activities B, C, A gives A, B, C.
		for (int i = history.size() - 1; i >= 0; i--) {
			for (ResolveInfo activity : activities) {
				if (name(activity).equals(history.get(i)) && !sorted.contains(activity)) {
					sorted.add(activity);
				}
			}
		}
		for (ResolveInfo activity : activities) {
			if (!sorted.contains(activity)) {
				sorted.add(activity);
			}
		}
		activities.clear();
		activities.addAll(sorted);
		notifyChanged();
	}

	int getActivityCount() {
		return activities.size();
	}

	ResolveInfo getActivity(int index) {
		return activities.get(index);
	}

	ResolveInfo getDefaultActivity() {
		return activities.isEmpty() ? null : activities.get(0);
	}

	int getActivityIndex(ResolveInfo activity) {
		return activities.indexOf(activity);
	}

	/**
	 * Records the choice and gives the intent aimed at that activity.
	 */
	Intent chooseActivity(int index) {
		final ResolveInfo activity = activities.get(index);
		final Intent chosen = new Intent(intent);
		chosen.setComponent(new ComponentName(activity.activityInfo.packageName, activity.activityInfo.name));
		record(activity);
		return chosen;
	}

	/** Makes the activity the default: the first one. */
	void setDefaultActivity(int index) {
		record(activities.get(index));
	}

	private void record(ResolveInfo activity) {
		// The history only grows: each choice appends a line, even for a name already in it.
		history.add(name(activity));
		try {
			// MODE_PRIVATE replaces the file, so the whole history is written again each time. A
			// failed write is only logged, and the in-memory history still keeps the choice.
			final OutputStream out = context.openFileOutput(historyFileName, Context.MODE_PRIVATE);
			try {
				for (String line : history) {
					out.write((line + "\n").getBytes("UTF-8"));
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		sort();
	}
}
