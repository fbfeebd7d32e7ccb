package app.browser.callbacks;

import android.os.Bundle;

import com.wellenix.browser.XLBrowserFragment;
import com.wellenix.service.OpResult;

/**
 * {@link OpResult} that ignores the result.
 */
public class NoopResult extends OpResult {

    /**
     * Constructs an instance; the fragment is not kept.
     *
     * @param fragment the hosting Fragment
     * @param sendStateResult flag passed to {@link OpResult}
     */
    public NoopResult(XLBrowserFragment fragment, boolean sendStateResult) {
        // The fragment is not stored. onResult2 does not call super, so none of OpResult's own
        // onResult2 runs for this result.
        super(sendStateResult);
    }

    /**
     * Does nothing.
     *
     * @param requestId the result code (unused)
     * @param response result message (unused)
     * @param data result bundle (unused)
     */
    @Override
    public void onResult2(int requestId, String response, Bundle data) {
    }
}
