package com.wellenix.web.android;

public class PermissionRunnable implements Runnable {
    public final AndroidWebView.ChromeClient.PermissionCallback permission;
    public final String[] resources;
    public PermissionRunnable(AndroidWebView.ChromeClient.PermissionCallback permision, String[] res) {
        this.permission = permision;
        this.resources = res;
    }
    @Override
    public void run() {
        try {
            String[] resources = this.resources;
            if (resources != null && resources.length > 0) {
                permission.request.grant(resources);
            } else {
                permission.request.deny();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
