// Stand-in for the AppLovin MAX SDK: no ad network is reachable here, so every ad reports no fill
// (204) and nothing is shown.
package com.applovin.impl.sdk.network;

/** A postback request: the URL that the SDK would call. */
public class d_2 {
    public final String url;

    public d_2(String url) {
        this.url = url;
    }
}
