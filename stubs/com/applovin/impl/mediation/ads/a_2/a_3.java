// Stand-in for the AppLovin MAX SDK: no ad network is reachable here, so every ad reports no fill
// (204) and nothing is shown.
package com.applovin.impl.mediation.ads.a_2;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

/** The ad view's listener: passes a loaded ad on to the app's MaxAdListener, if there is one. */
public class a_3 {
    private final MaxAdListener listener;

    public a_3(MaxAdListener listener) {
        this.listener = listener;
    }

    public void onAdLoaded(MaxAd ad) {
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }
}
