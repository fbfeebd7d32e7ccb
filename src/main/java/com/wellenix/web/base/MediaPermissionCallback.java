/*
 * Reports the runtime permission result for a media capture request. On code 0 it grants exactly
 * the resources the page asked for; otherwise it passes null, which denies them.
 */
package com.wellenix.web.base;

import android.os.Bundle;
import android.os.RemoteException;

import com.wellenix.service.OpResult;

public class MediaPermissionCallback extends OpResult {
    public final MediaPermissionRequest outer;

    public MediaPermissionCallback(MediaPermissionRequest outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(int ret, String msg, Bundle data) throws RemoteException {
        super.onResult(ret, msg, data);
        if (ret == 0) {
            outer.callback.onReceiveValue(outer.resources);
        } else {
            outer.callback.onReceiveValue(null);
        }
    }
}
