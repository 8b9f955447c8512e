package com.mivorio.dev86290.app208700;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;

public abstract class AbstractBannerAd {
	private boolean enabled = false;
	boolean shown = false;
	AdContainer adContainer;

	/**
	 * Returns true once the view is added, even when the slide-out is only scheduled for later.
	 */
	public boolean showAnimated(Activity activity, ViewGroup adContainer, SlideDirection position) {
		if ((null == activity) || (null == adContainer)) {
			return false;
		}
		
		// Start with the layout inflater of the context's theme
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		
		// Get the specific layout to use for the ad
		int layoutId = getLayoutResId();

		// Inflate the layout
		View v = null;
		if (isAvailable() && (null != layoutInflater)) {
			v = layoutInflater.inflate(layoutId, null);
			if (null != v) {
				onViewInflated(activity, v);
			}
		}
		
		// Add a display mechanism
		if (null != v) {
			// Insert the inflated view
			adContainer.addView(v);
			
			// Set up the animation
			TranslateAnimation startAnimation;
			Handler handler;
			switch (position) {
				case UP:
					// On small screens the banner slides up by its own height over 500 ms,
					// starting 20000 ms after it is shown.
					if (TabletChecker.isSmallScreen(activity)) {
						handler = new Handler();
				        startAnimation = new TranslateAnimation(
				        	TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				        	TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
				        startAnimation.setDuration(500);
				        startAnimation.setInterpolator(new AccelerateInterpolator(1));
				        startAnimation.setAnimationListener(new AnimationEndListener(v));
				        // Start the animation with a timer
				        handler.postDelayed(
			        		new ViewAnimationStarter(v, startAnimation), 20000);
				        return true;
			        }
					
					break;
				case DOWN:
					// Same as UP, but the banner slides down by its own height.
					if (TabletChecker.isSmallScreen(activity)) {
						handler = new Handler();
				        startAnimation = new TranslateAnimation(
				        	TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				        	TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
				        startAnimation.setDuration(500);
				        startAnimation.setInterpolator(new AccelerateInterpolator(1));
				        startAnimation.setAnimationListener(new AnimationEndListener(v));
				        // Start the animation with a timer
				        handler.postDelayed(
			        		new ViewAnimationStarter(v, startAnimation), 20000);
						return true;
					}
					
					break;
				default:
					break;
			}
			// On larger screens, or with another position, the banner stays in place without
			// animation.
			return true;
		}
		
		return false;
	}
	
	public boolean showIn(Activity activity) {
		if (!isAvailable() || (null == activity)) {
			return false;
		}
		
		// Find the banner stub
		ViewStub adStub = (ViewStub)activity.findViewById(getViewStubId());
		
		// Inflate the advertisement layout (if possible)
		boolean result = (null != activity) && (null != adStub);
		if (!result) {
			return false;
		}
		
		if (ScreenHeightChecker.isTallScreen(activity)) {
			// Create the visible advertisement layout
			int minimumBannerHeight = (int) ((50 * ((null != activity)
				? activity.getResources().getDisplayMetrics().density : 1) + 0.5f));
			adStub.setLayoutResource(getLayoutResId());
			// The inflated layout keeps its own root id.
			adStub.setInflatedId(View.NO_ID);
			View adView = adStub.inflate();

			// Validate the adView
			if (null != adView) {
				// Ensure the minimum height is respected
				if (minimumBannerHeight > 0) {
					adView.setMinimumHeight(minimumBannerHeight);
				}
				// Perform any post-inflated logic
				result = onViewInflated(activity, adView);
			} else {
				result = false;
			}
		} else {
			// Screens that are not tall get no banner.
			result = false;
		}
		
		// Hide the banner stub if not in use
		if (!result) {
			// The stub is hidden whenever no banner is shown, so it takes no space.
			adStub.setVisibility(View.GONE);
		}
		
		// Return
        return result;
	}
	
	protected abstract boolean isAvailable();
	protected abstract int getViewStubId();
	protected abstract int getLayoutResId();
	protected abstract boolean onViewInflated(Activity activity, View inflatedView);
	protected void onCreate(Activity activity) {}
	protected void onDestroy(Activity activity) {}
	protected void onPause(Activity activity) {}
	protected void onResume(Activity activity) {}
}
