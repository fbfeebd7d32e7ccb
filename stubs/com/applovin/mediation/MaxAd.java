// Stand-in for the AppLovin MAX SDK: no ad network is reachable here, so every ad reports no fill
// (204) and nothing is shown.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();
}
