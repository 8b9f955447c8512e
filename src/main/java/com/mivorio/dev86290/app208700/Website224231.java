package com.mivorio.dev86290.app208700;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Single screen showing one web page in a WebView, with action bar list navigation and a refresh
 * item that can turn into a progress indicator.
 */
public class Website224231 extends SherlockActivity {
	WebView webView;

    private MenuItem refreshItem;

    /**
     * Selected navigation index; -1 until it is resolved in onCreate
     */
    int navigationIndex = -1;

    /**
     * A helper class used to look up the list resource
     */
    private static ListResourceHelper listProvider = new ListResourceHelper();

    private int pendingIndex = -1;
    boolean keepHistory = false;

    boolean showProgress = false;
    /**
     * Read once in onCreate; false here leaves the WebView's default geolocation setting
     * untouched.
     */
    boolean geolocationEnabled = false;
    /**
     * Drives all four zoom and viewport settings in onCreate together.
     */
    private boolean zoomEnabled = true;

    /**
     * Invokes a WebView method on the current webview (if it exists)
     * @param methodName Name of method to invoke
     */
    private void invokeWebViewMethod(String methodName) {
        // Only proceed if webview exists
        if (webView != null) {
            try {
                // Looked up by name at run time, so a method the running platform's WebView lacks
                // is skipped instead of failing. Exceptions thrown by the method itself are
                // swallowed as well.
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
                // Ignore this method, not available on the current SDK
            } catch (IllegalAccessException e) {
                // Ignore
            } catch (InvocationTargetException e) {
                // Ignore
            }
        }
    }

    /**
     * Displays the progress indicator
     */
    protected final void showProgressIndicator() {
        // refreshItem stays null until onCreateOptionsMenu runs, so earlier calls do nothing.
        if (refreshItem != null) {
            refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
        }
    }

    /**
     * Hides the progress indicator
     */
    protected final void hideProgressIndicator() {
        if (refreshItem != null) {
            refreshItem.setActionView(null);
        }
    }

    @Override
    public void onBackPressed() {
        // Notify the lifecycle helper
        LifecycleHelper.onBackPressed(this);

        // Continue processing
        super.onBackPressed();
    }

    /**
     * Load activity and handle internal navigation
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set content view
        setContentView(R.layout.website224231);

        // Start analytics tracking
        AnalyticsHelper.startSession(this);

        // Only resolved while still -1, so a value assigned before onCreate is kept.
        if (this.navigationIndex == -1) {
            this.navigationIndex = MenuHelper.getNavigationIndex(this);
        }

        // Prepare the action bar and its list navigation
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            MenuHelper.setupActionBar(actionBar, false, listProvider.lookup(this, "list"));
            MenuHelper.setupListNavigation(this, actionBar, this.navigationIndex);
        }

        // Must run before the getInstance calls in onResume and onPause, which fail if no instance
        // has been created.
        CookieSyncManager.createInstance(this);

        webView = (WebView)findViewById(R.id.webView1);
        webView.setWebChromeClient(new Website224231ChromeClient(this));

        if(geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new Website224231ViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true); // Enable Javascript

        // Enable JS and DOM storage for HTML5
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Example: package com.mivorio.dev86290.app208700 gives
        // /data/data/com.mivorio.dev86290.app208700/databases/.
        webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        // Enable plugins such as Flash
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) // Plugin state is available from FroYo on
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // Enable zoom controls
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        webView.setDownloadListener(new Website224231DownloadHandler(this));

        // Internal navigation page requested by the caller
        String url = "";

        // Fetch init data
        Intent intent = getIntent();

        // See if internal navigation was requested
        if (intent != null) {
            url = intent.getStringExtra("com.mivorio.dev86290.app208700.NAVIGATION_PAGE");
        }

        // See if an empty partial Uri was passed in
        if (url == null || url.equals("")) {
            // Not a href but potential orientation state change (i.e.: rotation) so restore if saved
            if (savedInstanceState != null) {
                // Saved state is used only when no page extra is present. The same intent returns
                // after a rotation, so a screen opened with a page reloads that page instead of
                // restoring its history.
                webView.restoreState(savedInstanceState);
            } else {
		// Default to the initial url
                webView.loadUrl(getString(R.string.Website224231_webview_content));
            }
        } else {
            // Internal asset so assume a partial uri that starts with "/" and append to asset folder
            url = "file:///android_asset/Website224231" + url;

            // Navigate to requested url
            webView.loadUrl(url);
        }

        // Set up the content layout
        LifecycleHelper.setupLayout(this, (LinearLayout)findViewById(R.id.contentLayout), SlideDirection.NONE, false);

        // Run app startup code
        AppStartup.run(this);
    }

    /**
     * Id 0 is the About dialog; every other id goes to the platform default.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        // Display the About dialog
        switch (id) {
            case 0:
                dialog = AboutDialogHelper.createAboutDialog(this);
                break;

            default:
                dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate menu items
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);

        // Hook up the ActionBar menu items
        MenuHelper.addMenuItems(inflater, menu);

        // Captured after inflation so the progress methods can swap its action view. A
        // showProgress set before the menu existed takes effect here.
        refreshItem = menu.findItem(R.id.refresh);
        if (showProgress) {
            showProgressIndicator();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Notify the lifecycle helper
        LifecycleHelper.onDestroy(this);

        // Continue processing event
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back first walks the WebView history and consumes the key. Only with no history left can
        // it reach onBackPressed and its lifecycle notification.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // True reports the item as handled. It stays true for refresh and for items MenuHelper
        // consumes.
        boolean result = true;

        // Handle click by passing it to the appropriate handler
        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    webView.reload();
                }
                break;

            default:
                // MenuHelper gets the first chance at every item except refresh; only items it
                // declines reach the superclass.
                if (!MenuHelper.handleMenuItem(this, item)) {
                result = super.onOptionsItemSelected(item);
                }
        }

        return result;
    }

    @Override
    protected void onPause() {
        // Notify the lifecycle helper
        LifecycleHelper.onPause(this);

        // Continue processing event
        super.onPause();
        // Pauses the WebView through reflection, so the call is skipped where the method is
        // unavailable.
        invokeWebViewMethod("onPause");
 
    	// Paired with startSync in onResume; relies on createInstance in onCreate.
    	CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);

        switch (id) {
            case 0:
                // Prepare the About dialog
                AboutDialogHelper.updateAnalyticsNotice(dialog);
                break;
        }
    }

    @Override
    protected void onResume() {
        // Continue processing event
        super.onResume();
        // Mirrors onPause: the WebView resumes before cookie syncing restarts and before the
        // lifecycle helper is told.
        invokeWebViewMethod("onResume");
		
		CookieSyncManager.getInstance().startSync();
        // Notify the lifecycle helper
        LifecycleHelper.onResume(this);
    }

    /**
     * The bundle filled here is what onCreate restores when the screen is recreated without a page
     * extra.
     */
    @Override
    protected void onSaveInstanceState(Bundle outstate) {
        // Save the webView state
        webView.saveState(outstate);
    }

    @Override
    protected void onStart() {
        // Reselected on every start so the list shows this screen again after returning from
        // another one.
        super.onStart();
        LifecycleHelper.onStart(this);

        // Prepare the list menu
        MenuHelper.selectNavigationItem(getSupportActionBar(), navigationIndex);

        // Log page view
        AnalyticsHelper.logPage(this, "Website");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LifecycleHelper.onStop(this);

        // Stop analytics tracking
        AnalyticsHelper.stopSession(this);
    }
}
