// Stand-in for the AppLovin MAX SDK: no ad network is reachable here, so every ad reports no fill
// (204) and nothing is shown.
package com.applovin.mediation.ads;

import android.content.Context;

public class MaxAppOpenAd extends NoFillAd {
    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId);
    }

    /** Nothing is ready, so nothing shows. */
    public void showAd(String placement) {
    }
}
