// Stand-in for the ad SDK's impression tracker (it tells when an ad's view is seen on screen),
// under the name the first commit gives it: no ad loads here, so no view is tracked.
package impression;

import android.view.View;

public final class ViewImpressionTracker {
    private ViewImpressionTracker() {
    }

    /** Told when the tracked view has been seen. */
    public interface Listener {
        void onImpression(View view);
    }
}
