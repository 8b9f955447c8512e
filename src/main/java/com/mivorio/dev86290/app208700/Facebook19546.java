/*
 * Shows a web page inside an action-bar activity and wires the page's browser engine to the app's
 * menus, dialogs, downloads and analytics. onCreate configures the WebView, attaches the nested
 * ChromeClient and WebClient, and picks what to load: an asset page named in the launch intent, a
 * saved state, or a default resource URL. ChromeClient turns load progress into a spinner on the
 * refresh menu item and asks the user about location requests. WebClient intercepts special links
 * and shows an error dialog when a page fails. The lifecycle callbacks forward to shared helpers
 * and pause or resume the WebView and cookie syncing together.
 */
package com.mivorio.dev86290.app208700;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Facebook19546 extends SherlockActivity {

  /**
   * Static, so one helper instance is shared by every instance of this activity; onCreate uses it
   * to look up the action-bar list entry.
   */
  private static ListResourceHelper pageHelper = new ListResourceHelper();
  /**
   * Set in onCreateOptionsMenu; the loading-indicator methods do nothing while it is null, so
   * progress reported before the menu exists leaves no spinner.
   */
  private MenuItem refreshItem;

  /**
   * -1 means no navigation entry chosen yet, so onCreate asks MenuHelper for one; onStart then
   * selects this entry in the action bar.
   */
  int navigationIndex = -1;

  /**
   * Holds the highest load progress seen, times 100 (0 to 9999), or -1 when no load is in
   * progress; ChromeClient compares against it to show the spinner only when progress moves
   * forward.
   */
  private int lastValue = -1;

  /**
   * Set to true by WebClient.onPageFinished when the finished URL contains one of the listed host
   * strings.
   */
  boolean keepHistory = false;
  boolean showProgress = false;
  boolean geolocationEnabled = false;
  WebView webView;

  private boolean zoomEnabled = true;

  // Calls a no-argument WebView method by reflection, ignoring any failure.
  private void invokeWebViewMethod(final String methodName) {
    // Reflection is used so a WebView without a public no-argument method of this name is skipped
    // quietly rather than failing; a null WebView is skipped as well.
    if (webView != null) {
      try {
        Method method = WebView.class.getMethod(methodName);
        method.invoke(webView);
      } catch (NoSuchMethodException e) {

      } catch (IllegalAccessException e) {

      } catch (InvocationTargetException e) {

      }
    }
  }

  protected final void showLoadingIndicator() {
    if (refreshItem != null) {
      // Swaps the refresh icon for an indeterminate progress view; hideLoadingIndicator passes
      // null to restore the plain icon.
      refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
    }
  }

  protected final void hideLoadingIndicator() {
    if (refreshItem != null) {
      refreshItem.setActionView(null);
    }
  }

  @Override
  public void onBackPressed() {
    LifecycleHelper.onBackPressed(this);
    super.onBackPressed();
  }

  /**
   * Called when the activity is first created.
   *
   * @see android.app.Activity#onCreate(android.os.Bundle)
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.facebook19546);

    AnalyticsHelper.startSession(this);

    if (navigationIndex == -1) {
      navigationIndex = MenuHelper.getNavigationIndex(this);
    }
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      MenuHelper.setupActionBar(actionBar, false, pageHelper.lookup(this, "list"));
      MenuHelper.setupListNavigation(this, actionBar, navigationIndex);
    }

    // Must run before onPause and onResume call CookieSyncManager.getInstance(), which needs an
    // existing instance.
    CookieSyncManager.createInstance(this);

    webView = (WebView) findViewById(R.id.webView1);

    webView.setWebChromeClient(new ChromeClient());
    // Location access is switched on in the settings only when the flag is already true when this
    // line runs.
    if (geolocationEnabled) {
      webView.getSettings().setGeolocationEnabled(true);
    }
    WebClient webViewClient = new WebClient();
    webView.setWebViewClient(webViewClient);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setLightTouchEnabled(true);

    webView.getSettings().setDatabaseEnabled(true);
    String databasePath = "/data/data/" + getPackageName() + "/databases/";
    webView.getSettings().setDatabasePath(databasePath);
    webView.getSettings().setDomStorageEnabled(true);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
      webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    }

    // The single zoomEnabled flag drives zoom controls, zoom support, overview mode and wide
    // viewport together, so pages are either fully zoomable or not zoomable at all.
    webView.getSettings().setBuiltInZoomControls(zoomEnabled);
    webView.getSettings().setSupportZoom(zoomEnabled);
    webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
    webView.getSettings().setUseWideViewPort(zoomEnabled);

    webView.setDownloadListener(new DownloadHandler(this));

    // Load url if specified by a url parameter
    String url = "";
    Intent launchIntent = getIntent();
    if (launchIntent != null) {
      url = launchIntent.getStringExtra("com.mivorio.dev86290.app208700.NAVIGATION_PAGE");
    }

    // An intent extra takes precedence; saved state is restored only when no extra was given, and
    // the default page loads only on a fresh start with neither.
    if (url == null || url.equals("")) {
      // Not a url parameter, so load page (or restore state) from previous instance
      if (savedInstanceState != null) {
        webView.restoreState(savedInstanceState);

      } else {
        url = getString(R.string.Facebook19546_webview_content);
        webView.loadUrl(url);
      }
    } else {
      url = "file:///android_asset/Facebook19546" + url;
      webView.loadUrl(url);
    }

    LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
    LifecycleHelper.setupLayout(this, layout, SlideDirection.NONE, false);

    AppStartup.run(this);
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog;
    switch (id) {
      // Dialog id 0 is the about dialog; onPrepareDialog refreshes its analytics notice each time
      // it is shown.
      case 0:
        dialog = AboutDialogHelper.createAboutDialog(this);
        break;

      default:
        dialog = super.onCreateDialog(id);
        break;
    }
    return dialog;
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    final MenuInflater menuInflater = getSupportMenuInflater();
    menuInflater.inflate(R.menu.webview_options_menu, menu);

    MenuHelper.addMenuItems(menuInflater, menu);

    // Set up the refresh menu (visible) item
    refreshItem = menu.findItem(R.id.refresh);
    // Restores the spinner if a load was already showing progress before the menu was built.
    if (showProgress) {
      showLoadingIndicator();
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    LifecycleHelper.onDestroy(this);
    super.onDestroy();
  }

  /**
   * Lets the back key navigate back in the web view while it has history.
   *
   * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back steps through page history first; it falls through to the default handling only when
    // the WebView has nothing to go back to.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    // Stays true for the refresh item, marking the event as consumed; other items go to MenuHelper
    // first and to the superclass only when MenuHelper does not handle them.
    boolean result = true;

    switch (item.getItemId()) {
      case R.id.refresh:
        if (webView != null) {
          webView.reload();
        }
        break;

      default:
        if (MenuHelper.handleMenuItem(this, item)) {
          result = true;
        } else {
          result = super.onOptionsItemSelected(item);
        }
        break;
    }

    return result;
  }

  @Override
  protected void onPause() {
    LifecycleHelper.onPause(this);
    super.onPause();
    // The WebView is paused after the superclass, and onResume resumes it after the superclass,
    // keeping it in step with the activity.
    invokeWebViewMethod("onPause");
    CookieSyncManager.getInstance().stopSync();
  }

  @Override
  protected void onPrepareDialog(int id, Dialog dialog) {
    super.onPrepareDialog(id, dialog);
    switch (id) {
      case 0:
        AboutDialogHelper.updateAnalyticsNotice(dialog);
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    invokeWebViewMethod("onResume");
    CookieSyncManager.getInstance().startSync();
    LifecycleHelper.onResume(this);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    webView.saveState(outState);
  }

  @Override
  protected void onStart() {
    super.onStart();
    LifecycleHelper.onStart(this);
    MenuHelper.selectNavigationItem(getSupportActionBar(), navigationIndex);
    AnalyticsHelper.logPage(this, "Website");
  }

  @Override
  protected void onStop() {
    super.onStop();
    LifecycleHelper.onStop(this);
    AnalyticsHelper.stopSession(this);
  }

  private class ChromeClient extends WebChromeClient {

    @Override
    public void onGeolocationPermissionsShowPrompt(
        final String origin, final GeolocationPermissions.Callback callback) {
      final AlertDialog.Builder builder = new AlertDialog.Builder(Facebook19546.this);
      // The dialog cannot be dismissed without a button, so the callback is always answered; the
      // third argument false means the choice is not remembered for the origin.
      builder.setMessage(origin + " would like to use your current location.")
          .setCancelable(false)
          .setPositiveButton(android.R.string.ok,
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                                    int id) {
                  callback.invoke(origin, true, false);
                }
              })
          .setNegativeButton(android.R.string.cancel,
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                                    int id) {
                  callback.invoke(origin, false, false);
                }
              });
      builder.show();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);

      // Scaling by 100 puts completion at 10000; for example newProgress 40 gives 4000, which
      // exceeds -1, shows the spinner and stores 4000, and newProgress 100 hides it and resets
      // lastValue to -1.
      int progress = newProgress * 100;
      // A report at or below the stored value that is still under 10000 changes nothing.
      if (progress > lastValue && progress < 10000) {
        showLoadingIndicator();
        lastValue = progress;

      } else if (progress == 10000) {
        hideLoadingIndicator();
        lastValue = -1;
      }
    }
  }

  private class WebClient extends WebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
      // Optimize keep history for e.g. Facebook
      if (url != null) {
        final String location = url.toLowerCase();
        // Matching is on the lower-cased URL, so letter case in the host does not matter.
        if (location.contains("apple.com") || location.contains("facebook.com") || location.contains("touch.www.cookbook.example")) {
          keepHistory = true;
        }
      }

      // The layout is refreshed after every finished page, but only on API level 5 and above.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
        LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
        LifecycleHelper.refreshLayout(Facebook19546.this, layout);
      }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
      final AlertDialog.Builder builder = new AlertDialog.Builder(Facebook19546.this);
      // The failing URL is placed between two string resources, and the only button steps the
      // WebView back one page.
      String alertText = getString(R.string.url_error_text1) + " "
          + failingUrl + "."
          + getString(R.string.url_error_text2);
      builder.setMessage(alertText).setTitle("Alert")
          .setCancelable(false)
          .setPositiveButton(getString(R.string.url_error_close),
              new Dialog.OnClickListener() {
                public void onClick(DialogInterface dialog,
                                    int id) {
                  webView.goBack();
                }
              });
      builder.show();
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view,
                                            final String url) {
      // Returning true tells the WebView this method handled the URL, so it does not load it;
      // false lets the WebView load it normally.
      boolean result = true;
      AnalyticsHelper.trackNavigation(Facebook19546.this, false);

      if (url == null) {
        Log.v("MIVORIO", "Url is null");
        result = false;

      } else if (url.startsWith("http://www.google.com/maps/")) {
        // Replace google maps url with geo uri to open google navigation!
        int start = url.indexOf('@');
        if (start > 0) {
          int end = url.indexOf('/', start);
          String value = url.substring(start + 1, end < 0 ? url.length() : end);
          String googleUri = "google.navigation:q=" + value;
          final Uri uri = Uri.parse(googleUri);
          final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
          try {
            startActivity(intent);

          } catch (Exception e) {
            // No action
            e.printStackTrace();
          }
        }
      } else if (url.startsWith("mivorio:message")) {
        // Index 16 skips the 15-character prefix plus one following separator, so
        // "mivorio:message:Hello%20there" yields "Hello%20there", which is shown and logged
        // decoded as "Hello there".
        String message = url.substring(16);
        Toast.makeText(Facebook19546.this, Uri.decode(message),
            Toast.LENGTH_SHORT).show();
        AnalyticsHelper.logPage(Facebook19546.this, Uri.decode(message));

      } else if (url.startsWith("tel:")) {
        // Open as phone call
        final Uri uri = Uri.parse(url);
        // ACTION_CALL places the call directly rather than opening the dialer; a failure to start
        // it is only printed, and the link still counts as handled.
        final Intent intent = new Intent(Intent.ACTION_CALL, uri);
        try {
          startActivity(intent);

        } catch (Exception e) {
          // No action
          e.printStackTrace();
        }

      } else {
        result = false;
      }
      return result;
    }
  }
}
