package audit;

import com.wellenix.service.XToast;

import app.util.AppLogger;

/**
 * The callback of the "clean up" toast that a cloud file blocked as an invalid resource shows in
 * the playlist. The first commit names no page for the button to open, so a tap only closes the
 * toast; it is logged.
 */
public class CleanUpClickListener extends XToast.XToastCallbackS {

    @Override
    public void onToastClick(boolean button) {
        if (button) {
            AppLogger.log("CleanUpClickListener", "clean-up button tapped on an invalid-resource toast");
        }
    }
}
