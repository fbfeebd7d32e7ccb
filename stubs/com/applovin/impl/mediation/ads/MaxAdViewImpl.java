// Stand-in for the AppLovin MAX SDK: no ad network is reachable here, so every ad reports no fill
// (204) and nothing is shown.
package com.applovin.impl.mediation.ads;

import com.applovin.impl.mediation.ads.a_2.a_3;
import com.applovin.impl.mediation.d_2.b_2;

/** The banner view's engine: hands a loaded ad to the view's listener on the main thread. */
public class MaxAdViewImpl {
    /** The ad that the view shows now, or null. */
    public b_2 currentAd;

    /** Runs as a posted task: the view takes the ad and its listener hears that it loaded. */
    public static void k(MaxAdViewImpl view, a_3 listener, b_2 ad) {
        view.currentAd = ad;
        listener.onAdLoaded(ad);
    }
}
