// Stand-in for ad network 3, which is not rebuilt: never available, so it shows no banner.
package com.mivorio.dev86290.app208700;

public final class FallbackAdNetwork3 extends UnavailableBannerAd {
}
