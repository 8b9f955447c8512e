/*
 * Builds the about dialog. It inflates a layout under a dialog theme, fills in or hides each of
 * that layout's optional views, and wraps it in an AlertDialog with a single OK button. Every view
 * lookup is null-checked, so a layout that lacks any of these ids still gives a working dialog.
 * The analytics notice is set when the dialog is built and can be refreshed later on a live dialog
 * through updateAnalyticsNotice.
 */
package com.mivorio.dev86290.app208700;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

final class AboutDialogHelper {
	/**
	 * Returns the dialog without showing it, so the caller must call show(). The activity context
	 * supplies strings and package info. The themed wrapper is used for both inflation and the
	 * builder, so the AboutDialog style reaches both the layout and the dialog frame.
	 */
	static AlertDialog createAboutDialog(Context activityContext) {

    	// Get the dialog title
    	String dialogTitle = activityContext.getString(R.string.about_dialog_title, activityContext.getString(R.string.app_name));
    	
    	// Create a custom theme
		ContextThemeWrapper dialogContext = new ContextThemeWrapper(activityContext, R.style.AboutDialog);
		
    	// Create the dialog view
		View aboutView = View.inflate(dialogContext, R.layout.about_dialog, null);
		
        // Display the application version
        TextView version = (TextView) aboutView.findViewById(R.id.app_version);
        if (null != version) {
            // getAppVersion returns an empty string when the package lookup fails, and the version
            // line then shows no number.
            String html = activityContext.getString(R.string.about_dialog_app_version, getAppVersion(activityContext));
            version.setText(Html.fromHtml(html));
        }

        // Display the developer information
        TextView developer = (TextView) aboutView.findViewById(R.id.app_developer);
        if (null != developer) {
            // Without this movement method the link inside the HTML text would render but would
            // not respond to taps.
            developer.setMovementMethod(LinkMovementMethod.getInstance());
            String owner = "<b><a href=\"http://developer.example\">Sample Apps</a></b>";
            developer.setText(Html.fromHtml(activityContext.getString(R.string.about_dialog_developed_by, owner)));
            developer.setVisibility(View.VISIBLE);
        }

        // Display the build information
        TextView build = (TextView) aboutView.findViewById(R.id.build_version);
        if (null != build) {
        	build.setText(activityContext.getString(R.string.about_dialog_build_version, "4.5.1/329"));
        }
        
        // Display the copyright year
        TextView copyright = (TextView) aboutView.findViewById(R.id.copyright);
        if (null != copyright) {
        	copyright.setText(activityContext.getString(R.string.about_dialog_copyright, "2015"));
        }

        // Ensure the separator is visible
        View separator = aboutView.findViewById(R.id.about_separator);
        if (null != separator) {
        	separator.setVisibility(View.VISIBLE);
        }
        
        // Hide the Mivorio information
        View mivorio = aboutView.findViewById(R.id.about_mivorio);
        if (null != mivorio) {
        	mivorio.setVisibility(View.GONE);
        }
        // Hide the logo
        View logo = aboutView.findViewById(R.id.mivorio_logo);
        if (null != logo) {
        	logo.setVisibility(View.GONE);
        }
        // Hide the banner
        View banner = aboutView.findViewById(R.id.mivorio_banner);
        if (null != banner) {
        	banner.setVisibility(View.GONE);
        }
        // Hide the custom text
        TextView customText = (TextView) aboutView.findViewById(R.id.custom_text);
        if (null != customText) {
        	customText.setVisibility(View.GONE);
        }
        // Display the analytics notice (if necessary)
        AnalyticsInit.initialize();
        View analytics = aboutView.findViewById(R.id.analytics_notice);
        if (null != analytics) {
        	boolean analyticsHelp = AnalyticsHelper.isAnalyticsEnabled(activityContext);
        	analytics.setVisibility(analyticsHelp ? View.VISIBLE : View.GONE);
        }
        // Track the event
        AnalyticsHelper.trackEvent("About Dialog", "Shown", null);
        
        return new AlertDialog.Builder(dialogContext)
            .setTitle(dialogTitle)
            .setView(aboutView)
            .setPositiveButton(android.R.string.ok, null)
            .setIcon(R.drawable.ic_launcher_icon)
            .create(); 
    }

    /**
     * Re-applies the analytics visibility rule to a dialog that already exists. It does nothing
     * when analytics is unavailable or the dialog has no notice view.
     */
    static void updateAnalyticsNotice(Dialog dialog) {
    	if (AnalyticsHelper.isAvailable()) {
	    	View analytics = dialog.findViewById(R.id.analytics_notice);
	        if (null != analytics) {
	        	boolean analyticsHelp = AnalyticsHelper.isAnalyticsEnabled(dialog.getContext());
	        	analytics.setVisibility(analyticsHelp ? View.VISIBLE : View.GONE);
	        }
    	}
    }

    private static String getAppVersion(Context context) {
        // Starts empty so that a failed package lookup returns an empty string.
        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            // ignore
        }
        return version;
    }
}
