package app.browser.window;

import android.os.Bundle;
import android.os.RemoteException;

import com.wellenix.service.IDevice;
import com.wellenix.service.OpResult;

/**
 * Keeps the page store's ghost mode flag (ready) in step with the setting.
 */
public class AppHandler extends OpResult {
    public final RemoteWindowStore store;

    public AppHandler(RemoteWindowStore store) {
        this.store = store;
    }

    @Override
    public void onResult(int ret, String msg, Bundle data) throws RemoteException {
        super.onResult(ret, msg, data);
        if (data != null) {
            store.ready = Boolean.parseBoolean(data.getString(IDevice.PARAM_VALUE));
        }
    }
}
