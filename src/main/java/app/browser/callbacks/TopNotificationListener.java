/*
 * Shows or hides a notification bar at the top of the browser activity when a service result
 * arrives. It matches the bottom listener, except that it uses the activity's paddingTop container
 * and slides in from -1.0 and out to -1.0. Nonzero codes and finishing activities are ignored.
 * Missing bundle keys fall back to mode 1, empty strings and a duration of 0.
 */
package app.browser.callbacks;

import android.os.Bundle;

import com.wellenix.browser.XLBrowserActivity;
import com.wellenix.browser.widget.XLBrowserNotificationBar;
import com.wellenix.service.IOpResult;
import com.wellenix.service.OpResult;

public class TopNotificationListener extends OpResult {

    public final XLBrowserActivity activity;

    public TopNotificationListener(XLBrowserActivity browserActivity, boolean sticky) {
        super(sticky);
        this.activity = browserActivity;
    }

    @Override
    public void onResult2(int code, String message, Bundle bundle) {
        super.onResult2(code, message, bundle);
        // Only code 0 proceeds.
        if (code != 0) {
            return;
        }
        // A finishing activity's views are not touched.
        if (activity.isFinishing()) {
            return;
        }
        int mode = bundle.getInt("mode", 1);
        String id = bundle.getString("id", "");
        String action = bundle.getString("action", "");
        String content = bundle.getString("content", "");
        String button = bundle.getString("button", "");
        long duration = bundle.getLong("duration", 0L);
        if ("action.show".equals(action)) {
            // The binder becomes an IOpResult proxy so the bar can answer the sender.
            IOpResult callback = IOpResult.Stub.asInterface(bundle.getBinder("callback"));
            // The negative slide values move the bar from above into place and back up on exit.
            XLBrowserNotificationBar.show(activity.paddingTop, mode, id, content, button, duration, XLBrowserActivity.createSlideAnimation(-1.0F, 0.0F), XLBrowserActivity.createSlideAnimation(0.0F, -1.0F), callback);
        } else if ("action.hide".equals(action)) {
            // Only the id is used to find the bar to dismiss.
            XLBrowserNotificationBar.dismissByTag(activity.paddingTop, id);
        }
    }
}
