/*
 * Banner network that never shows. It reports itself unavailable, returns 0 for its layout and
 * view-stub ids, and answers false to every show and inflation call; AdFallbackManager types its
 * tenth network slot with it.
 */
package com.mivorio.dev86290.app208700;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullFallbackNetwork extends AbstractBannerAd {

	@Override
	protected final int getLayoutResId() {
		return 0;
	}

	@Override
	protected final int getViewStubId() {
		return 0;
	}

	@Override
	protected final boolean isAvailable() {
		return false;
	}

	@Override
	public final boolean showIn(Activity activity) {
		return false;
	}

	@Override
	protected final boolean onViewInflated(Activity activity,
			View inflatedView) {
		return false;
	}

	@Override
	public final boolean showAnimated(Activity activity,
			ViewGroup container, SlideDirection listener) {
		return false;
	}
}
