/*
 * Handles configuration-change events that are addressed to this process. When the night-mode bits
 * of the new configuration differ from the activity's stored uiMode, it reads the
 * "appNightFollowSystem" setting, which defaults to true, from the device service.
 */
package app.browser.callbacks;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;

import com.wellenix.browser.XLBrowserActivity;
import com.wellenix.service.IDevice;
import com.wellenix.service.OpResult;
import com.wellenix.service.XLServiceProvider;

public class NightModeResultListener extends OpResult {

    public final XLBrowserActivity activity;

    public NightModeResultListener(XLBrowserActivity browserActivity, boolean sticky) {
        super(sticky);
        this.activity = browserActivity;
    }

    @Override
    public void onResult2(int code, String message, Bundle bundle) {
        super.onResult2(code, message, bundle);
        // A null bundle is accepted and ignored.
        if (bundle == null) {
            return;
        }
        String event = bundle.getString("event", "");
        // Events carrying another process's id are dropped, since the broadcast may reach several
        // processes.
        if (bundle.getInt("pid", 0) != Process.myPid()) {
            return;
        }
        if ("onConfigurationChanged".equals(event)) {
            Configuration configuration = (Configuration) bundle.getParcelable("extra");
            if (configuration != null) {
                // 48 equals Configuration.UI_MODE_NIGHT_MASK, so only the night-mode bits remain
                // for the comparison.
                int nightMode = configuration.uiMode & 48;
                XLBrowserActivity browserActivity = activity;
                if (nightMode != browserActivity.uiMode) {
                    IDevice device = (IDevice) XLServiceProvider.getDefault(browserActivity.getApplicationContext()).getService("device");
                    if (device != null) {
                        device.getConfig("config.scope.default", "appNightFollowSystem", Boolean.TRUE).booleanValue();
                    }
                }
            }
        }
    }
}
