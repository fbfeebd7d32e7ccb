package app.browser.callbacks;

import android.content.res.Configuration;
import android.os.Bundle;

import com.wellenix.browser.XLBrowserFragment;
import com.wellenix.service.IDevice;
import com.wellenix.service.OpResult;
import com.wellenix.service.XLServiceProvider;

/**
 * {@link OpResult} for {@code onConfigurationChanged} events of this
 * process. When the night mode bits differ from the fragment's last
 * known value, reads the {@code appNightFollowSystem} setting from the
 * device service.
 */
public class NightModeResult extends OpResult {

    public final XLBrowserFragment fragment;

    /**
     * Constructs an instance tied to the hosting fragment.
     *
     * @param fragment the hosting Fragment
     * @param sendStateResult flag passed to {@link OpResult}
     */
    public NightModeResult(XLBrowserFragment fragment, boolean sendStateResult) {
        super(sendStateResult);
        this.fragment = fragment;
    }

    /**
     * Processes the configuration change callback.
     *
     * @param requestId the result code
     * @param response result message
     * @param data result bundle with pid, event, and extra configuration
     */
    @Override
    public void onResult2(int requestId, String response, Bundle data) {
        super.onResult2(requestId, response, data);
        // The base class has already seen the result, even for a null bundle.
        if (data == null) {
            return;
        }
        String event = data.getString("event", "");
        // Events from other processes are ignored. A missing pid defaults to 0, which myPid never
        // returns.
        if (data.getInt("pid", 0) == android.os.Process.myPid()
                && "onConfigurationChanged".equals(event)) {
            Configuration newConfig = data.getParcelable("extra");
            if (newConfig != null) {
                // The mask keeps only the night bits. Other uiMode changes, such as the mode type,
                // compare equal and are ignored.
                int nightFlag = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;

                // This class only reads lastUiMode and never writes it.
                if (nightFlag != fragment.lastUiMode) {
                    IDevice cDevice = (IDevice) XLServiceProvider.getDefault(fragment.getContext()).getService("device");
                    if (cDevice != null) {
                        cDevice.getConfig("config.scope.default", "appNightFollowSystem", Boolean.TRUE).booleanValue();
                    }

                }
            }
        }
    }
}
