package audit;

import com.wellenix.service.XToast;

import app.util.AppLogger;

/**
 * The callback of the "appeal" toast that a cloud file blocked by review shows in the playlist.
 * The first commit names no appeal page for the button to open, so a tap only closes the toast;
 * it is logged.
 */
public class AppealClickListener extends XToast.XToastCallbackS {

    @Override
    public void onToastClick(boolean button) {
        if (button) {
            AppLogger.log("AppealClickListener", "appeal button tapped on a blocked-file toast");
        }
    }
}
