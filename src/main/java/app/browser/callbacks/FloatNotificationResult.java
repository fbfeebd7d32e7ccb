package app.browser.callbacks;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.wellenix.browser.XLBrowserFragment;
import com.wellenix.service.IOpResult;
import com.wellenix.service.OpResult;
import app.floatwindow.AddingTipDialog;

/**
 * {@link OpResult} for floating tips. Reads {@code action} and
 * {@code id} from the bundle, and routes to either
 * {@link AddingTipDialog#show(FrameLayout, Integer, String, Bundle, IOpResult)}
 * or {@link AddingTipDialog#hide(Integer, Bundle)}.
 */
public class FloatNotificationResult extends OpResult {

    public final XLBrowserFragment fragment;

    /**
     * Constructs an instance tied to the hosting fragment.
     *
     * @param fragment the hosting Fragment
     * @param sendStateResult flag passed to {@link OpResult}
     */
    public FloatNotificationResult(XLBrowserFragment fragment, boolean sendStateResult) {
        super(sendStateResult);
        this.fragment = fragment;
    }

    /**
     * Shows or hides the floating tip depending on the {@code action} field.
     *
     * @param requestId the result code (0 on success)
     * @param response result message
     * @param data result bundle with action, id, callback, title, and extras
     */
    @Override
    public void onResult2(int requestId, String response, Bundle data) {
        super.onResult2(requestId, response, data);
        // Both fields are read before the code check because hiding has to work for any code.
        String action = data.getString("action", "");
        String id = data.getString("id", "");
        if (requestId == 0 && "action.show".equals(action)) {
            IOpResult callback = IOpResult.Stub.asInterface(data.getBinder("callback"));
            String title = data.getString("title");
            Bundle extras = data.getBundle("extras");
            // Integer.valueOf throws NumberFormatException when id is absent (default empty) or
            // not a decimal integer.
            AddingTipDialog.show(
                    fragment.panAddingContainer, Integer.valueOf(id), title, extras, callback);
        }
        // Hiding does not depend on the result code
        if ("action.hide".equals(action)) {
            Bundle extras = data.getBundle("extras");
            FrameLayout container = fragment.panAddingContainer;
            // Same rule for id as in show. Here a bad id fails for every result code.
            AddingTipDialog.hide(Integer.valueOf(id), extras);
        }
    }
}
