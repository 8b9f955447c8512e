// Stand-in for ad network 11: the ad networks are not rebuilt. Like NullFallbackNetwork, it is
// never available, so it shows no banner.
package com.mivorio.dev86290.app208700;

import android.app.Activity;
import android.view.View;

public final class FallbackAdNetwork11 extends AbstractBannerAd {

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
