// Stand-in for AdMob's RewardedAd (play-services-ads): a plain stand-in; the app only names the type.
package com.google.android.gms.ads.rewarded;

public class RewardedAd {
    private RewardedAd() {
    }
}
