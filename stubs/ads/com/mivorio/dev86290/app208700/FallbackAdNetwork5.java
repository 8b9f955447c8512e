// Stand-in for ad network 5, which is not rebuilt: never available, so it shows no banner.
package com.mivorio.dev86290.app208700;

public final class FallbackAdNetwork5 extends UnavailableBannerAd {
}
