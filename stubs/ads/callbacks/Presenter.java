// Stand-in for the Vungle SDK's ad presenter: no Vungle ad plays here, so its steps have nothing
// to present.
package ads.callbacks;

public class Presenter {
    /** The presenter's steps, each run on the main thread. */
    public static final class PresenterActions {
        private PresenterActions() {
        }

        public static void onCall(Presenter owner) {
        }

        public static void onCallFailed(Presenter owner) {
        }

        public static void onLoad(Presenter owner) {
        }

        public static void onLoadComplete(Presenter owner) {
        }

        public static void onPlay(Presenter owner) {
        }

        public static void onPlayComplete(Presenter owner) {
        }
    }
}
