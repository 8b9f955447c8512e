/*
 * Keeps one static set of up to fourteen banner networks and a shared cursor for trying them in
 * turn. The three lifecycle methods forward the activity to every network already created, in
 * order 1 to 14, skipping null slots. showNextFallback moves the cursor on and may pick a network.
 * It then links the network to this container, inflates its layout in place of the given view and
 * passes the inflated view to it. resetFallbackIndex rewinds the cursor. Because all of this state
 * is static, every instance and caller shares the same cursor and networks.
 */
package com.mivorio.dev86290.app208700;

import android.app.Activity;
import android.view.View;

/**
 * Instances hold nothing of their own; they serve as the AdContainer that a chosen network is
 * linked back to.
 */
public final class AdFallbackManager implements AdContainer {

	/**
	 * Compile-time false; showNextFallback picks a network only when this is true, and
	 * maxFallbackIndex reads it as well.
	 */
	private static final boolean adsEnabled = false;

	/**
	 * Each network stays null until created, which is why every lifecycle method null-checks it;
	 * within this class only fallbackAdNetwork6 is assigned, lazily by showNextFallback.
	 */
	private static FallbackAdNetwork1 fallbackAdNetwork1;
	private static FallbackAdNetwork2 fallbackAdNetwork2;
	private static FallbackAdNetwork3 fallbackAdNetwork3;
	private static FallbackAdNetwork4 fallbackAdNetwork4;
	private static FallbackAdNetwork5 fallbackAdNetwork5;
	private static FallbackAdNetwork6 fallbackAdNetwork6;
	private static FallbackAdNetwork7 fallbackAdNetwork7;
	private static FallbackAdNetwork8 fallbackAdNetwork8;
	private static FallbackAdNetwork9 fallbackAdNetwork9;
	/**
	 * The tenth slot is typed NullFallbackNetwork, which refuses to show and reports itself
	 * unavailable.
	 */
	private static NullFallbackNetwork fallbackAdNetwork10;
	private static FallbackAdNetwork11 fallbackAdNetwork11;
	private static FallbackAdNetwork12 fallbackAdNetwork12;
	private static FallbackAdNetwork13 fallbackAdNetwork13;
	private static FallbackAdNetwork14 fallbackAdNetwork14;
	private static int networkSlotA = -1;
	private static int networkSlotB = -1;
	private static int networkSlotC = -1;
	private static int networkSlotD = -1;
	private static int networkSlotE = -1;
	private static int networkSlotF = 0;
	private static int networkSlotG = -1;
	private static int networkSlotH = -1;
	private static int networkSlotI = -1;
	private static int networkSlotJ = -1;
	private static int networkSlotK = -1;
	private static int networkSlotL = -1;
	private static int networkSlotM = -1;
	private static int networkSlotN = -1;
	private static int networkSlotO = -1;
	private static int networkSlotP = -1;
	private static int networkSlotQ = -1;
	private static int networkSlotR = -1;
	private static int networkSlotS = -1;
	private static int networkSlotT = -1;
	private static int networkSlotU = -1;
	private static int networkSlotV = -1;
	private static int networkSlotW = -1;
	private static int networkSlotX = -1;
	private static int networkSlotY = -1;
	private static int networkSlotZ = -1;
	private static int networkSlotAA = -1;
	private static int networkSlotAB = -1;
	private static final boolean testMode = false;
	private static boolean initialized = false;

	/**
	 * Shared cursor, 0 at class load and after resetFallbackIndex. showNextFallback pre-increments
	 * it and never wraps it, so after a reset successive calls scan 1..9, 2..9, and so on up to
	 * 9..9. A tenth call starts at 10, finds no index within the bound, and the cursor keeps
	 * climbing until the next reset.
	 */
	private static int currentFallbackIndex;

	/**
	 * Math.max(1, 9) and Math.max(0, 9) are both 9, so the scan bound is 9 whichever way
	 * adsEnabled is set.
	 */
	private static final int maxFallbackIndex = Math.max(
			AdFallbackManager.adsEnabled ? 1 : 0, 9);

	/**
	 * A network that showNextFallback creates later does not get onCreate from that method, so it
	 * misses this callback for the current activity; the order of the fourteen checks fixes the
	 * order in which networks see it.
	 */
	static void onActivityCreate(Activity activity) {
		if (AdFallbackManager.fallbackAdNetwork1 != null) {
			AdFallbackManager.fallbackAdNetwork1.onCreate(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork2 != null) {
			AdFallbackManager.fallbackAdNetwork2.onCreate(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork3 != null) {
			AdFallbackManager.fallbackAdNetwork3.onCreate(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork4 != null) {
			AdFallbackManager.fallbackAdNetwork4.onCreate(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork5 != null) {
			AdFallbackManager.fallbackAdNetwork5.onCreate(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork6 != null) {
			AdFallbackManager.fallbackAdNetwork6.onCreate(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork7 != null) {
			AdFallbackManager.fallbackAdNetwork7.onCreate(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork8 != null) {
			AdFallbackManager.fallbackAdNetwork8.onCreate(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork9 != null) {
			AdFallbackManager.fallbackAdNetwork9.onCreate(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork10 != null) {
			AdFallbackManager.fallbackAdNetwork10.onCreate(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork11 != null) {
			AdFallbackManager.fallbackAdNetwork11.onCreate(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork12 != null) {
			AdFallbackManager.fallbackAdNetwork12.onCreate(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork13 != null) {
			AdFallbackManager.fallbackAdNetwork13.onCreate(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork14 != null) {
			AdFallbackManager.fallbackAdNetwork14.onCreate(activity);
		}
	}

	@SuppressWarnings("unused")
	static void warmUpNetworks() {
		if (AdFallbackManager.fallbackAdNetwork1 != null) {
			final FallbackAdNetwork1 network = AdFallbackManager.fallbackAdNetwork1;
		}

		if (AdFallbackManager.fallbackAdNetwork2 != null) {
			final FallbackAdNetwork2 network = AdFallbackManager.fallbackAdNetwork2;
		}

		if (AdFallbackManager.fallbackAdNetwork3 != null) {
			final FallbackAdNetwork3 network = AdFallbackManager.fallbackAdNetwork3;
		}

		if (AdFallbackManager.fallbackAdNetwork4 != null) {
			final FallbackAdNetwork4 network = AdFallbackManager.fallbackAdNetwork4;
		}

		if (AdFallbackManager.fallbackAdNetwork5 != null) {
			final FallbackAdNetwork5 network = AdFallbackManager.fallbackAdNetwork5;
		}

		if (AdFallbackManager.fallbackAdNetwork6 != null) {
			final FallbackAdNetwork6 network = AdFallbackManager.fallbackAdNetwork6;
		}

		if (AdFallbackManager.fallbackAdNetwork7 != null) {
			final FallbackAdNetwork7 network = AdFallbackManager.fallbackAdNetwork7;
		}

		if (AdFallbackManager.fallbackAdNetwork8 != null) {
			final FallbackAdNetwork8 network = AdFallbackManager.fallbackAdNetwork8;
		}

		if (AdFallbackManager.fallbackAdNetwork9 != null) {
			final FallbackAdNetwork9 network = AdFallbackManager.fallbackAdNetwork9;
		}

		if (AdFallbackManager.fallbackAdNetwork10 != null) {
			final NullFallbackNetwork network = AdFallbackManager.fallbackAdNetwork10;
		}

		if (AdFallbackManager.fallbackAdNetwork11 != null) {
			final FallbackAdNetwork11 network = AdFallbackManager.fallbackAdNetwork11;
		}

		if (AdFallbackManager.fallbackAdNetwork12 != null) {
			final FallbackAdNetwork12 network = AdFallbackManager.fallbackAdNetwork12;
		}

		if (AdFallbackManager.fallbackAdNetwork13 != null) {
			final FallbackAdNetwork13 network = AdFallbackManager.fallbackAdNetwork13;
		}

		if (AdFallbackManager.fallbackAdNetwork14 != null) {
			final FallbackAdNetwork14 network = AdFallbackManager.fallbackAdNetwork14;
		}
	}

	/**
	 * Same fixed order and null checks as onActivityCreate, forwarding resume to each network that
	 * exists.
	 */
	static void onActivityResume(Activity activity) {
		if (AdFallbackManager.fallbackAdNetwork1 != null) {
			AdFallbackManager.fallbackAdNetwork1.onResume(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork2 != null) {
			AdFallbackManager.fallbackAdNetwork2.onResume(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork3 != null) {
			AdFallbackManager.fallbackAdNetwork3.onResume(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork4 != null) {
			AdFallbackManager.fallbackAdNetwork4.onResume(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork5 != null) {
			AdFallbackManager.fallbackAdNetwork5.onResume(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork6 != null) {
			AdFallbackManager.fallbackAdNetwork6.onResume(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork7 != null) {
			AdFallbackManager.fallbackAdNetwork7.onResume(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork8 != null) {
			AdFallbackManager.fallbackAdNetwork8.onResume(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork9 != null) {
			AdFallbackManager.fallbackAdNetwork9.onResume(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork10 != null) {
			AdFallbackManager.fallbackAdNetwork10.onResume(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork11 != null) {
			AdFallbackManager.fallbackAdNetwork11.onResume(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork12 != null) {
			AdFallbackManager.fallbackAdNetwork12.onResume(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork13 != null) {
			AdFallbackManager.fallbackAdNetwork13.onResume(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork14 != null) {
			AdFallbackManager.fallbackAdNetwork14.onResume(activity);
		}
	}

	@SuppressWarnings("unused")
	static void warmUpFallbacks() {
		if (AdFallbackManager.fallbackAdNetwork1 != null) {
			final FallbackAdNetwork1 network = AdFallbackManager.fallbackAdNetwork1;
		}

		if (AdFallbackManager.fallbackAdNetwork2 != null) {
			final FallbackAdNetwork2 network = AdFallbackManager.fallbackAdNetwork2;
		}

		if (AdFallbackManager.fallbackAdNetwork3 != null) {
			final FallbackAdNetwork3 network = AdFallbackManager.fallbackAdNetwork3;
		}

		if (AdFallbackManager.fallbackAdNetwork4 != null) {
			final FallbackAdNetwork4 network = AdFallbackManager.fallbackAdNetwork4;
		}

		if (AdFallbackManager.fallbackAdNetwork5 != null) {
			final FallbackAdNetwork5 network = AdFallbackManager.fallbackAdNetwork5;
		}

		if (AdFallbackManager.fallbackAdNetwork6 != null) {
			final FallbackAdNetwork6 network = AdFallbackManager.fallbackAdNetwork6;
		}

		if (AdFallbackManager.fallbackAdNetwork7 != null) {
			final FallbackAdNetwork7 network = AdFallbackManager.fallbackAdNetwork7;
		}

		if (AdFallbackManager.fallbackAdNetwork8 != null) {
			final FallbackAdNetwork8 network = AdFallbackManager.fallbackAdNetwork8;
		}

		if (AdFallbackManager.fallbackAdNetwork9 != null) {
			final FallbackAdNetwork9 network = AdFallbackManager.fallbackAdNetwork9;
		}

		if (AdFallbackManager.fallbackAdNetwork10 != null) {
			final NullFallbackNetwork network = AdFallbackManager.fallbackAdNetwork10;
		}

		if (AdFallbackManager.fallbackAdNetwork11 != null) {
			final FallbackAdNetwork11 network = AdFallbackManager.fallbackAdNetwork11;
		}

		if (AdFallbackManager.fallbackAdNetwork12 != null) {
			final FallbackAdNetwork12 network = AdFallbackManager.fallbackAdNetwork12;
		}

		if (AdFallbackManager.fallbackAdNetwork13 != null) {
			final FallbackAdNetwork13 network = AdFallbackManager.fallbackAdNetwork13;
		}

		if (AdFallbackManager.fallbackAdNetwork14 != null) {
			final FallbackAdNetwork14 network = AdFallbackManager.fallbackAdNetwork14;
		}
	}

	/**
	 * Pause is forwarded the same way, in the same 1 to 14 order, to each network that exists.
	 */
	static void onActivityPause(Activity activity) {
		if (AdFallbackManager.fallbackAdNetwork1 != null) {
			AdFallbackManager.fallbackAdNetwork1.onPause(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork2 != null) {
			AdFallbackManager.fallbackAdNetwork2.onPause(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork3 != null) {
			AdFallbackManager.fallbackAdNetwork3.onPause(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork4 != null) {
			AdFallbackManager.fallbackAdNetwork4.onPause(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork5 != null) {
			AdFallbackManager.fallbackAdNetwork5.onPause(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork6 != null) {
			AdFallbackManager.fallbackAdNetwork6.onPause(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork7 != null) {
			AdFallbackManager.fallbackAdNetwork7.onPause(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork8 != null) {
			AdFallbackManager.fallbackAdNetwork8.onPause(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork9 != null) {
			AdFallbackManager.fallbackAdNetwork9.onPause(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork10 != null) {
			AdFallbackManager.fallbackAdNetwork10.onPause(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork11 != null) {
			AdFallbackManager.fallbackAdNetwork11.onPause(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork12 != null) {
			AdFallbackManager.fallbackAdNetwork12.onPause(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork13 != null) {
			AdFallbackManager.fallbackAdNetwork13.onPause(activity);
		}

		if (AdFallbackManager.fallbackAdNetwork14 != null) {
			AdFallbackManager.fallbackAdNetwork14.onPause(activity);
		}
	}

	static void releaseNetworks() {
	}

	/**
	 * The next showNextFallback then starts its scan at index 1, since it increments before
	 * comparing.
	 */
	@Override
	public final void resetFallbackIndex() {
		AdFallbackManager.currentFallbackIndex = 0;
	}

	/**
	 * A null view returns before the cursor moves, so it neither uses up an index nor creates a
	 * network.
	 */
	@Override
	public final void showNextFallback(Activity activity, View view) {
		if (view == null) {
			return;
		}

		AbstractBannerAd bannerAd = null;

		// The increment sticks even when no network is picked, so each call that has a view uses
		// up one index.
		for (int x = ++AdFallbackManager.currentFallbackIndex; x <= AdFallbackManager.maxFallbackIndex; x++) {
			if (AdFallbackManager.adsEnabled && (x == -1)) {
				// Network 6 is built on its first pick and the same instance is reused on later
				// picks; break keeps the first match.
				if (AdFallbackManager.fallbackAdNetwork6 == null) {
					AdFallbackManager.fallbackAdNetwork6 = new FallbackAdNetwork6();
				}

				bannerAd = AdFallbackManager.fallbackAdNetwork6;
				break;
			}
		}

		// The container link and the shown flag are set before inflation, so both are already in
		// place when onViewInflated runs.
		if (bannerAd != null) {
			bannerAd.adContainer = this;
			bannerAd.shown = true;
		}

		if (bannerAd != null) {
			// If inflation yields null, the network stays marked shown and linked, but
			// onViewInflated is not called.
			final int resId = bannerAd.getLayoutResId();
			final View inflatedView = ViewUtils.inflateReplace(view, resId);

			if (inflatedView != null) {
				bannerAd.onViewInflated(activity, inflatedView);
			}
		}

		return;
	}
}
