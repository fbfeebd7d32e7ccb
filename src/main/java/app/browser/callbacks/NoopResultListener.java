/*
 * An OpResult that ignores every result. The activity argument is not kept; only the sticky flag
 * is forwarded.
 */
package app.browser.callbacks;

import android.os.Bundle;

import com.wellenix.browser.XLBrowserActivity;
import com.wellenix.service.OpResult;

public class NoopResultListener extends OpResult {


    public NoopResultListener(XLBrowserActivity browserActivity, boolean sticky) {
        super(sticky);
    }

    /**
     * Unlike the other listeners, this does not call super.onResult2.
     */
    @Override
    public void onResult2(int code, String message, Bundle bundle) {
    }
}
