// Stand-in for Audience Network's NativeAd (audience-network-sdk): a plain stand-in, a native ad with no content.
package com.facebook.ads;

public class NativeAd implements Ad {
    NativeAd() {
    }

    public String getAdvertiserName() {
        return "";
    }

    public String getAdBodyText() {
        return "";
    }
}
