// Stand-in for the AppLovin MAX ad SDK, which is not rebuilt here: a placeholder ad, one solid
// shape that fills the space it is given.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class MaxNativeAdView extends View {

    public MaxNativeAdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x00, 0x89, 0x7B));
    }
}
