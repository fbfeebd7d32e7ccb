// Stand-in for the Vungle SDK's analytics client: no ad server is reachable here, so it holds no
// metrics and sends none.
package com.vungle.ads;

public final class AnalyticsClient {
    private AnalyticsClient() {
    }

    /** Sends the pending metrics; the stand-in gathers none. */
    public static void a() {
    }
}
