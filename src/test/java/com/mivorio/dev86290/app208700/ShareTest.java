/*
 * Checks the share chooser against two fake apps registered for the same plain-text SEND intent.
 * The first one registered becomes the default; the expanded list and a long press on the default
 * button pick the other. A choice made in the list is kept in a history file, which a fresh
 * ChooserModel reads back. chooser builds the view through ShareActionProvider, and started pops
 * the launched activity after checking that the share text survived.
 */
package com.mivorio.dev86290.app208700;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private static final Intent SHARE = new Intent(Intent.ACTION_SEND).setType("text/plain")
			.putExtra(Intent.EXTRA_TEXT, "Listening to Episode 3: Winter");

	private Activity activity;

	@Before
	public void registerTwoApps() {
		// A bare activity is enough as host; its package manager receives the resolve entries.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		for (String app : new String[] {"first", "second"}) {
			final ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = "test." + app;
			info.activityInfo.name = "test." + app + ".Share";
			info.nonLocalizedLabel = app;
			// Both entries go to the same intent in this order, which is why first is the default
			// before any history exists.
			shadowOf(activity.getPackageManager()).addResolveInfoForIntent(SHARE, info);
		}
	}

	private ActivityChooserView chooser() {
		final ShareActionProvider provider = new ShareActionProvider(activity);
		// The second test reads this same history file name again through ChooserModel.
		provider.setShareHistoryFileName("share_history.xml");
		provider.setShareIntent(SHARE);
		final ActivityChooserView view = (ActivityChooserView) provider.onCreateActionView();
		activity.setContentView(view);
		return view;
	}

	private String started() {
		final Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("Listening to Episode 3: Winter", intent.getStringExtra(Intent.EXTRA_TEXT));
		return intent.getComponent().getPackageName();
	}

	private void choose(ActivityChooserView view, int position) {
		final ListView list = view.getListPopupWindow().getListView();
		list.performItemClick(null, position, position);
		// Runs whatever the click posted to the main looper before anything is asserted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void defaultButtonSharesWithTheFirstApp() {
		final ActivityChooserView view = chooser();
		assertEquals("test.first", view.adapter.getDefaultActivity().activityInfo.packageName);
		view.defaultActivityButton.performClick();
		assertEquals("test.first", started());
	}

	@Test
	public void expandedListSharesWithTheChosenAppWhichThenComesFirst() {
		final ActivityChooserView view = chooser();
		view.expandButton.performClick();
		assertTrue(view.isShowingPopup());
		assertEquals(2, view.adapter.getCount());
		choose(view, 1);
		assertEquals("test.second", started());

		// A new model on the same file shows that the choice was recorded and moved second ahead.
		final ChooserModel again = new ChooserModel(activity, "share_history.xml");
		again.setIntent(SHARE);
		assertEquals("test.second", again.getDefaultActivity().activityInfo.packageName);
	}

	@Test
	public void longPressChoosesAnotherDefault() {
		final ActivityChooserView view = chooser();
		assertTrue(view.defaultActivityButton.performLongClick());
		choose(view, 1);
		assertEquals("test.second", view.adapter.getDefaultActivity().activityInfo.packageName);
		view.defaultActivityButton.performClick();
		assertEquals("test.second", started());
	}
}
