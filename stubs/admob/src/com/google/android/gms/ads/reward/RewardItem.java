// Stand-in for AdMob's RewardItem (play-services-ads): a plain stand-in; the app reads nothing from it.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
