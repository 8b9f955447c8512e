/*
 * Declares how the banner slot restarts and steps through its fallback ad networks.
 */
package com.mivorio.dev86290.app208700;

import android.app.Activity;
import android.view.View;

/**
 * Holds the banner slot and chooses which ad network fills it.
 */
interface AdContainer {
	void resetFallbackIndex();

	void showNextFallback(Activity activity, View view);
}
