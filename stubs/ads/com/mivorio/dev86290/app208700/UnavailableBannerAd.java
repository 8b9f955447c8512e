// Stand-in for the ad networks, which are not rebuilt: a banner that is never available, like the
// app's own NullFallbackNetwork, so it shows nothing.
package com.mivorio.dev86290.app208700;

import android.app.Activity;
import android.view.View;

abstract class UnavailableBannerAd extends AbstractBannerAd {

	@Override
	protected final boolean isAvailable() {
		return false;
	}

	@Override
	protected final int getViewStubId() {
		return 0;
	}

	@Override
	protected final int getLayoutResId() {
		return 0;
	}

	@Override
	protected final boolean onViewInflated(Activity activity, View inflatedView) {
		return false;
	}
}
