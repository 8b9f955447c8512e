// Stand-in for ad network 11, which is not rebuilt: never available, so it shows no banner.
package com.mivorio.dev86290.app208700;

public final class FallbackAdNetwork11 extends UnavailableBannerAd {
}
