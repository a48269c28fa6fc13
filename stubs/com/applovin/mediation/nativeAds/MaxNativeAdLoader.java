// Stand-in for the AppLovin MAX ad SDK, which is not rebuilt here: with no ad network, each load
// answers on the main thread with a placeholder view, or fails once a test asks so.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public class MaxNativeAdLoader {

    private static boolean failLoads;
    /** For tests: how many loaders and loaded ads are not destroyed. */
    public static int alive;

    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
        alive++;
    }

    /** For tests: makes the loads that follow fail, or succeed again. */
    public static void setFailLoads(boolean fail) {
        failLoads = fail;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failLoads) {
                listener.onNativeAdLoadFailed(adUnitId, new MaxError() { });
            } else {
                alive++;
                listener.onNativeAdLoaded(new MaxNativeAdView(context), new MaxAd() { });
            }
        });
    }

    /**
     * Ignores the ad passed; only the counter drops, unlike the SDK, which frees it.
     */
    public void destroy(MaxAd ad) {
        alive--;
    }

    public void destroy() {
        alive--;
    }
}
