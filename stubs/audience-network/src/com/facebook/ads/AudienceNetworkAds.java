// Stand-in for Audience Network's AudienceNetworkAds (audience-network-sdk): a plain stand-in, nothing to initialize.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
