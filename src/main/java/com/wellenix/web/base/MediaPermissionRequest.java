/*
 * Handles the answer to a camera or microphone request for a page. WebChromeClientImpl either
 * passes this object to the notification service or calls it directly with button=true. On success
 * with "button" set, it asks ISecure for the Android permissions collected from the requested
 * resources, and MediaPermissionCallback finishes the request. Otherwise the page's callback
 * receives null at once.
 */
package com.wellenix.web.base;

import android.os.Bundle;
import android.os.RemoteException;

import web.bridge.ResultCallback;

import com.wellenix.service.ISecure;
import com.wellenix.service.OpResult;

import java.util.ArrayList;

public class MediaPermissionRequest extends OpResult {
    /**
     * Android permission names built by WebChromeClientImpl; this list is sent unchanged to
     * ISecure.
     */
    public final ArrayList permissions;
    public final ISecure secure;
    public final ResultCallback callback;
    /**
     * The resource strings the page requested, handed back as the granted set once permission
     * succeeds.
     */
    public final String[] resources;

    public MediaPermissionRequest(XWebView.WebChromeClientImpl outer, ArrayList permissions, ISecure secure,
                                  ResultCallback callback, String[] resources) {
        this.permissions = permissions;
        this.secure = secure;
        this.callback = callback;
        this.resources = resources;
    }

    @Override
    public void onResult(int ret, String msg, Bundle data) throws RemoteException {
        super.onResult(ret, msg, data);
        if (ret == 0 && data.getBoolean("button", false)) {
            data.clear();
            data.putStringArrayList("permissions", permissions);
            secure.requestPermission(data, new MediaPermissionCallback(this));
        } else {
            callback.onReceiveValue(null);
        }
    }
}
