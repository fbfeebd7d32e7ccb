package app.browser.callbacks;

import android.os.Bundle;

import com.wellenix.browser.XLBrowserFragment;
import com.wellenix.browser.widget.XLBrowserNotificationBar;
import com.wellenix.service.IOpResult;
import com.wellenix.service.OpResult;

/**
 * {@link OpResult} for the bottom notification bar. Parallel to
 * {@link TopNotificationResult} but targets
 * {@code XLBrowserFragment.bottomNotifyBarContainer} with the opposite
 * slide direction. Nothing happens once {@code isActivityFinishing()}
 * is true.
 */
public class BottomNotificationResult extends OpResult {

    public final XLBrowserFragment fragment;

    /**
     * Constructs an instance tied to the hosting fragment.
     *
     * @param fragment the hosting Fragment
     * @param sendStateResult flag passed to {@link OpResult}
     */
    public BottomNotificationResult(XLBrowserFragment fragment, boolean sendStateResult) {
        super(sendStateResult);
        this.fragment = fragment;
    }

    /**
     * Shows or dismisses the notification bar at the screen bottom
     * depending on the {@code action} field.
     *
     * @param requestId the result code (0 on success)
     * @param response result message (unused)
     * @param data result bundle with mode, id, action, content, button, duration, and callback
     */
    @Override
    public void onResult2(int requestId, String response, Bundle data) {
        super.onResult2(requestId, response, data);
        // The early return comes before any bundle read, so failed results and a finishing
        // activity leave the bottom bar untouched.
        if (requestId != 0 || fragment.isActivityFinishing()) {
            return;
        }
        // Defaults when absent: mode 1, duration 0, and id, action, content and button empty.
        int mode = data.getInt("mode", 1);
        String id = data.getString("id", "");
        String action = data.getString("action", "");
        String content = data.getString("content", "");
        String button = data.getString("button", "");
        long duration = data.getLong("duration", 0L);
        if ("action.show".equals(action)) {
            // A missing binder gives a null callback, since AIDL asInterface returns null for a
            // null binder.
            IOpResult callback = IOpResult.Stub.asInterface(data.getBinder("callback"));
            // Enter runs from 1.0 to 0.0 and exit from 0.0 to 1.0, the negated values of
            // TopNotificationResult.
            XLBrowserNotificationBar.show(
                    fragment.bottomNotifyBarContainer, mode, id, content, button, duration,
                    XLBrowserFragment.createSlideAnimation(1.0f, 0.0f),
                    XLBrowserFragment.createSlideAnimation(0.0f, 1.0f),
                    callback);
        } else if ("action.hide".equals(action)) {
            // Dismissal matches by id inside the bottom container only. Other actions are ignored.
            XLBrowserNotificationBar.dismissByTag(fragment.bottomNotifyBarContainer, id);
        }
    }
}
