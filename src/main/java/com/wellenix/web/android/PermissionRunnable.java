/*
 * Settles a WebView permission request when run: a non-empty resource array is granted, while a
 * null or empty array denies the request; any exception from grant or deny is printed and
 * swallowed.
 */
package com.wellenix.web.android;

import android.webkit.PermissionRequest;

public class PermissionRunnable implements Runnable {
    public final PermissionRequest request;
    public final String[] resources;
    public PermissionRunnable(PermissionRequest request, String[] res) {
        this.request = request;
        this.resources = res;
    }
    @Override
    public void run() {
        try {
            String[] resources = this.resources;
            if (resources != null && resources.length > 0) {
                request.grant(resources);
            } else {
                request.deny();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
