// Stand-in for the AppLovin MAX SDK: no ad network is reachable here, so every ad reports no fill
// (204) and nothing is shown.
package com.applovin.impl.mediation.d_2;

import com.applovin.mediation.MaxAd;

/** A mediated ad of one ad unit. */
public class b_2 implements MaxAd {
    private final String adUnitId;

    public b_2(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }
}
