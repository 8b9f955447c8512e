/*
 * Checks the shell around a web screen. It loads its own asset page and offers seven screens in a
 * list navigation, with its own entry at index 3 selected. Choosing another entry opens that
 * screen, and the about item shows a dialog with the app's version.
 */
package com.mivorio.dev86290.app208700;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

	@Test
	public void webScreenStartsWithItsPageAndNavigation() {
		final Website95071 screen = Robolectric.buildActivity(Website95071.class).setup().get();
		final WebView webView = (WebView) screen.findViewById(R.id.webView1);
		assertEquals("file:///android_asset/Website95071/index.html", shadowOf(webView).getLastLoadedUrl());
		final ActionBar actionBar = screen.getSupportActionBar();
		assertEquals(ActionBar.NAVIGATION_MODE_LIST, actionBar.getNavigationMode());
		assertEquals(7, actionBar.getNavigationItemCount());
		assertEquals(3, actionBar.getSelectedNavigationIndex());
	}

	@Test
	public void navigationOpensTheChosenScreen() {
		final Website95071 screen = Robolectric.buildActivity(Website95071.class).setup().get();
		screen.getSupportActionBar().setSelectedNavigationItem(4);
		// Lets any work the selection posted run before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		final Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(Website99384.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void aboutItemOpensTheAboutDialogWithTheVersion() {
		final Website95071 screen = Robolectric.buildActivity(Website95071.class).setup().get();
		assertTrue(shadowOf(screen).clickMenuItem(R.id.about));
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The version text is looked up by id inside the dialog's own view.
		final TextView version = (TextView) dialog.findViewById(R.id.app_version);
		assertEquals("Version 4.5.1", version.getText().toString());
	}
}
