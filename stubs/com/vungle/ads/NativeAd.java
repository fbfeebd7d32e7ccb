// Stand-in for the Vungle SDK's native ad: no ad server is reachable here, so an ad never loads
// and its events (b) have no listener to reach.
package com.vungle.ads;

import android.view.View;

public class NativeAd {
    /** Runs when the ad's view has been seen: no ad loads here, so there is no impression to report. */
    public static void c(NativeAd ad, View view) {
    }

    /** The ad's event steps, each run on the main thread. */
    public static final class b {
        private b() {
        }

        public static void a(NativeAd ad) {
        }

        public static void c(NativeAd ad) {
        }

        public static void d(NativeAd ad) {
        }

        public static void f(NativeAd ad) {
        }
    }
}
