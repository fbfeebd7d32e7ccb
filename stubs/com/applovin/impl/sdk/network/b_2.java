// Stand-in for the AppLovin MAX SDK: no ad network is reachable here, so every ad reports no fill
// (204) and nothing is shown.
package com.applovin.impl.sdk.network;

import com.applovin.sdk.AppLovinPostbackListener;

/** The postback service. No ad server is reachable, so every postback fails. */
public class b_2 {
    /** The code that a postback fails with: no network connection to the ad server. */
    public static final int NO_CONNECTION = -1009;

    /** Runs as a posted task: dispatches one postback and tells the listener how it went. */
    public static void e(b_2 service, d_2 request, AppLovinPostbackListener listener) {
        if (listener != null) {
            listener.onPostbackFailure(request.url, NO_CONNECTION);
        }
    }
}
