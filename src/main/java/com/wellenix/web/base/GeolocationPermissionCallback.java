/*
 * Receives the runtime location-permission result and reports it to the page's geolocation
 * callback as a boolean: true only when the result code is 0.
 */
package com.wellenix.web.base;

import android.os.Bundle;
import android.os.RemoteException;

import com.wellenix.service.OpResult;

public class GeolocationPermissionCallback extends OpResult {
    public final GeolocationPermissionRequest outer;

    public GeolocationPermissionCallback(GeolocationPermissionRequest outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(int ret, String msg, Bundle data) throws RemoteException {
        super.onResult(ret, msg, data);
        outer.callback.onReceiveValue(ret == 0);
    }
}
