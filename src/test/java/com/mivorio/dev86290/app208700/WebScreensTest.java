/*
 * Checks the behaviour shared by the web screens through the shadow of their WebView. This covers
 * which page a screen loads, the refresh item's progress and reload, back through history, how
 * each kind of link is handled, downloads, load errors and geolocation prompts. Tests call the
 * clients and listeners the screen installed directly, as the view would. They read results from
 * the shadows, the latest toast, the download manager or the latest alert dialog.
 */
package com.mivorio.dev86290.app208700;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

import com.actionbarsherlock.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

	/**
	 * Each call builds a new screen through create, start and resume.
	 */
	private static Website95071 website() {
		return Robolectric.buildActivity(Website95071.class).setup().get();
	}

	/**
	 * Every screen keeps its page in a view with the same id, so one helper serves both screen
	 * classes.
	 */
	private static ShadowWebView web(android.app.Activity screen) {
		return shadowOf((WebView) screen.findViewById(R.id.webView1));
	}

	@Test
	public void screensLoadTheirPageOrTheRequestedOne() {
		assertEquals("file:///android_asset/Website95071/index.html", web(website()).getLastLoadedUrl());
		// The extra names a path that replaces the index page inside the screen's asset folder.
		final Intent intent = new Intent().putExtra("com.mivorio.dev86290.app208700.NAVIGATION_PAGE", "/page2.html");
		assertEquals("file:///android_asset/Website95071/page2.html",
				web(Robolectric.buildActivity(Website95071.class, intent).setup().get()).getLastLoadedUrl());
		assertEquals("file:///android_asset/Facebook19546/index.html",
				web(Robolectric.buildActivity(Facebook19546.class).setup().get()).getLastLoadedUrl());
	}

	@Test
	public void refreshItemShowsTheProgressWhileAPageLoads() throws Exception {
		final Website95071 screen = website();
		// The refresh item is private, so it is read by reflection; renaming the field breaks this
		// test.
		final java.lang.reflect.Field field = Website95071.class.getDeclaredField("refreshItem");
		field.setAccessible(true);
		final MenuItem refresh = (MenuItem) field.get(screen);
		final WebView webView = (WebView) screen.findViewById(R.id.webView1);
		// Progress below 100 puts a progress view in the item, and 100 removes it.
		web(screen).getWebChromeClient().onProgressChanged(webView, 10);
		assertNotNull(refresh.getActionView());
		web(screen).getWebChromeClient().onProgressChanged(webView, 100);
		assertNull(refresh.getActionView());
	}

	@Test
	public void refreshItemReloadsThePage() {
		final Website95071 screen = website();
		assertTrue(shadowOf(screen).clickMenuItem(R.id.refresh));
		assertEquals(1, web(screen).getReloadInvocations());
	}

	@Test
	public void backWalksTheHistoryThenCloses() {
		final Website95071 screen = website();
		// With history to walk, the back key goes back once instead of closing; onBackPressed
		// afterwards closes the screen.
		web(screen).pushEntryToHistory("file:///android_asset/Website95071/index.html");
		web(screen).pushEntryToHistory("file:///android_asset/Website95071/page2.html");
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, web(screen).getGoBackInvocations());
		assertFalse(screen.isFinishing());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void linksAreHandledByTheirKind() {
		final Website95071 screen = website();
		final WebView webView = (WebView) screen.findViewById(R.id.webView1);
		final android.webkit.WebViewClient client = web(screen).getWebViewClient();
		// A phone link starts a call carrying the same data.
		assertTrue(client.shouldOverrideUrlLoading(webView, "tel:5551234"));
		final Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5551234", call.getDataString());
		// The app's own scheme carries a URL-encoded message, which is shown decoded as a toast.
		assertTrue(client.shouldOverrideUrlLoading(webView, "mivorio:message:Hello%20there"));
		assertEquals("Hello there", ShadowToast.getTextOfLatestToast());
		// A map link's place coordinates are turned into a navigation intent.
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://www.google.com/maps/place/@52.1,4.3"));
		assertEquals("google.navigation:q=52.1,4.3", shadowOf(screen).getNextStartedActivity().getDataString());
		// Pages on the content host are left to the view, so the client returns false.
		assertFalse(client.shouldOverrideUrlLoading(webView, "http://localhost:8910/7.html"));
	}

	@Test
	public void downloadLinkGoesToTheDownloadManager() {
		final Website95071 screen = website();
		// The file name comes from the Content-Disposition header; 8437 is the content length.
		web(screen).getDownloadListener().onDownloadStart("http://localhost:8910/episodes/1.mp3", "agent",
				"attachment; filename=\"hello.mp3\"", "audio/mpeg", 8437);
		final DownloadManager manager = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
		final ShadowDownloadManager downloads = shadowOf(manager);
		assertEquals(1, downloads.getRequestCount());
		final ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
		assertEquals("http://localhost:8910/episodes/1.mp3", request.getUri().toString());
		// Only the ending is checked, since the download folder's path depends on the environment.
		assertTrue(request.getDestination().toString().endsWith("/hello.mp3"));
	}

	@Test
	public void loadErrorShowsTheFailingUrlAndGoesBack() {
		final Website95071 screen = website();
		final WebView webView = (WebView) screen.findViewById(R.id.webView1);
		web(screen).pushEntryToHistory("file:///android_asset/Website95071/index.html");
		web(screen).pushEntryToHistory("http://nowhere.test/");
		// -2 is WebViewClient's code for a failed host lookup.
		web(screen).getWebViewClient().onReceivedError(webView, -2, "unreachable", "http://nowhere.test/");
		final AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(alert).getMessage().toString().contains("http://nowhere.test/. Please check your connection"));
		// Confirming the alert goes back once, away from the failing page.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, web(screen).getGoBackInvocations());
	}

	@Test
	public void geolocationIsGrantedWhenTheUserAllowsIt() {
		final Website99384 screen = Robolectric.buildActivity(Website99384.class).setup().get();
		final String[] granted = new String[1];
		// The callback keeps the origin when access is allowed and null when it is refused, so the
		// assertion tells a grant from a refusal.
		web(screen).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://maps.test",
				(origin, allow, retain) -> granted[0] = allow ? origin : null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://maps.test", granted[0]);
	}
}
