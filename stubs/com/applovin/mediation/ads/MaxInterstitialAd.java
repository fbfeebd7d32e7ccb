// Stand-in for the AppLovin MAX SDK: no ad network is reachable here, so every ad reports no fill
// (204) and nothing is shown.
package com.applovin.mediation.ads;

import android.app.Activity;

public class MaxInterstitialAd extends NoFillAd {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }

    /** Nothing is ready, so nothing shows. */
    public void showAd(Activity activity) {
    }
}
