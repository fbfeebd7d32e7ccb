// Stand-in for the Vungle SDK's ad event relay: no Vungle ad loads here, so its events have no
// listener to reach.
package ads.callbacks;

import com.vungle.ads.VungleError;

public class AdEventHandler {
    /** The ad's event steps, each run on the main thread. */
    public static final class AdCallbacks {
        private AdCallbacks() {
        }

        public static void onAdStart(AdEventHandler owner) {
        }

        public static void onAdClicked(AdEventHandler owner) {
        }

        public static void onAdLoaded(AdEventHandler owner) {
        }

        public static void onAdEnd(AdEventHandler owner) {
        }

        public static void onAdFailed(AdEventHandler owner, VungleError error) {
        }
    }

    public static void reportError(AdEventHandler owner, VungleError error) {
    }
}
