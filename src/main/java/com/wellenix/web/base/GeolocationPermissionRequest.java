/*
 * Handles the user's answer to the location-permission notification that WebChromeClientImpl
 * shows. If the notification reports success with its "button" flag set, the bundle is reused to
 * ask ISecure for the coarse and fine location permissions. GeolocationPermissionCallback then
 * reports the final answer. Any other outcome denies the request at once.
 */
package com.wellenix.web.base;

import android.Manifest;
import android.os.Bundle;
import android.os.RemoteException;

import web.bridge.ResultCallback;

import com.wellenix.service.ISecure;
import com.wellenix.service.OpResult;

import java.util.ArrayList;

public class GeolocationPermissionRequest extends OpResult {
    public final ISecure secure;
    public final ResultCallback callback;

    public GeolocationPermissionRequest(XWebView.WebChromeClientImpl outer, ISecure secure,
                                        ResultCallback callback) {
        this.secure = secure;
        this.callback = callback;
    }

    @Override
    public void onResult(int ret, String msg, Bundle data) throws RemoteException {
        super.onResult(ret, msg, data);
        if (ret == 0 && data.getBoolean("button", false)) {
            ArrayList<String> list = new ArrayList<>();
            list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            list.add(Manifest.permission.ACCESS_FINE_LOCATION);
            // The notification's bundle is cleared and refilled, so the permission request carries
            // only the "permissions" list.
            data.clear();
            data.putStringArrayList("permissions", list);
            secure.requestPermission(data, new GeolocationPermissionCallback(this));
        } else {
            callback.onReceiveValue(false);
        }
    }
}
