// Stand-in for Audience Network's NativeAdsManager (audience-network-sdk): a plain stand-in. Loading gives the
// requested number of native ads with no content.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdsManager {
    private final int requested;
    private Listener listener;
    private int loaded;

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
        requested = numAdsRequested;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = requested;
            listener.onAdsLoaded();
        });
    }

    public int getUniqueNativeAdCount() {
        return loaded;
    }

    public NativeAd nextNativeAd() {
        return loaded > 0 ? new NativeAd() : null;
    }
}
