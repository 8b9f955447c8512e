/*
 * Runs one activity of the app under Robolectric with native graphics and reports what it would
 * show. The test starts a local content host unless one already holds the port. It builds the
 * activity by class name from the screen property and lets the ServiceHost idle for five seconds
 * so loading can settle. It then lays the decor view out at a fixed 480 by 800 size, prints the
 * action bar label and every visible text, and draws the same view into a PNG under target.
 */
package com.mivorio.dev86290.app208700;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.app.SherlockPreferenceActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;

import host.ContentHost;

/**
 * Starts the app under Robolectric: `mvn test -Dtest=AppStart` launches Podcast2504, or
 * -Dscreen=ClassName another screen of the manifest. It prints the screen's visible text and
 * writes target/screenshot-ClassName.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		final String screen = System.getProperty("screen", "Podcast2504");
		final ServiceHost host = new ServiceHost();
		HttpServer contentHost = null;
		// A BindException means the port is taken, so contentHost stays null and this test never
		// stops a host it did not start.
		try {
			contentHost = ContentHost.start(ContentHost.PORT);
		} catch (BindException alreadyRunning) {
			// the content host was started on its own
		}
		// The screen name is resolved inside this test's package. An unknown name fails with
		// ClassNotFoundException, and a class that is not an Activity fails with
		// ClassCastException.
		final Class<? extends Activity> cls = Class.forName(getClass().getPackage().getName() + "." + screen)
				.asSubclass(Activity.class);
		final Activity activity = Robolectric.buildActivity(cls).setup().get();
		host.idle(5000);

		System.out.println("== " + screen + " ==");
		final ActionBar actionBar = actionBar(activity);
		if (actionBar != null) {
			// In list navigation mode the visible label is the selected entry, looked up by index
			// through MenuHelper, rather than the bar's title.
			System.out.println("action bar: " + (actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_LIST
					? MenuHelper.getTitle(activity, actionBar.getSelectedNavigationIndex()) : actionBar.getTitle()));
		}
		final View root = activity.getWindow().getDecorView();
		// Measure and layout give every view a size before the draw below, and the bitmap uses the
		// same 480 by 800 so the picture fills it exactly.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		printTexts(root, "");

		final Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		final File file = new File("target/screenshot-" + screen + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
		if (contentHost != null) {
			contentHost.stop(0);
		}
	}

	private static ActionBar actionBar(Activity activity) {
		if (activity instanceof SherlockActivity) {
			return ((SherlockActivity) activity).getSupportActionBar();
		} else if (activity instanceof SherlockListActivity) {
			return ((SherlockListActivity) activity).getSupportActionBar();
		} else if (activity instanceof SherlockPreferenceActivity) {
			return ((SherlockPreferenceActivity) activity).getSupportActionBar();
		}
		return null;
	}

	/**
	 * Walks the tree depth first. A view that is not shown is skipped together with its children.
	 * Children of an AdapterView get two extra spaces of indent, so list rows stand out in the
	 * output.
	 */
	private static void printTexts(View view, String indent) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof WebView) {
			// A WebView holds no text views, so the URL Robolectric recorded as last loaded is
			// printed instead.
			System.out.println(indent + "page: " + shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i), indent + (view instanceof android.widget.AdapterView ? "  " : ""));
			}
		}
	}
}
