/*
 * Second step of the file chooser. When the storage-permission request answers, it either starts
 * the chooser intent through the host's lifecycle service or reports an error. It passes itself
 * along so that FileChooserActivityResult can reach the callback, context and intent. Errors go to
 * the notification service as a toast bundle, or to a plain Toast when that service is missing,
 * and the page callback then receives null.
 */
package com.wellenix.browser.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import web.bridge.ResultCallback;
import web.bridge.WebViewCore;

import com.android.billingclient.api.BundleUtils;
import com.wellenix.service.ILifecycle;
import com.wellenix.service.INotification;
import com.wellenix.service.OpResult;

final class FileChooserPermissionResult extends OpResult {

    /**
     * These fields are read by FileChooserActivityResult after the activity returns; intent is
     * also checked there for EXTRA_OUTPUT.
     */
    final WebViewCore webViewCore;
    final Intent intent;
    final ResultCallback callback;
    final Context context;
    final View view;

    public FileChooserPermissionResult(
            XLWebChromeClient chromeClient,
            WebViewCore webViewCore,
            Intent intent,
            ResultCallback callback, Context context, View view) {
        this.webViewCore = webViewCore;
        this.intent = intent;
        this.callback = callback;
        this.context = context;
        this.view = view;
    }

    @Override
    public void onResult(int resultCode, String s, Bundle bundle) throws RemoteException {
        super.onResult(resultCode, s, bundle);
        String errMsg = "";
        if (resultCode == PackageManager.PERMISSION_GRANTED) {
            ILifecycle lifecycle = (ILifecycle) webViewCore.getService("lifecycle");
            if (lifecycle == null) {
                errMsg = "求知错误";
            } else {
                // On success the page callback is left for FileChooserActivityResult to answer.
                lifecycle.startForResult(this.intent, new FileChooserActivityResult(this));
            }
        } else {
            errMsg = "没有文件读取权限";
        }

        // An empty errMsg means the chooser was launched, so nothing more is done here.
        if (!TextUtils.isEmpty(errMsg)) {
            INotification notification = (INotification) webViewCore.getService("notification");
            if (notification != null) {
                Bundle toastParams = BundleUtils.bundleOf("id", "x-web.toast", "scene", "scene.app.toast");
                toastParams.putString("title", errMsg);
                notification.show(toastParams, new OpResult());
            } else {
                // Without the notification service, the message is shown with the web view's own
                // context.
                Toast.makeText(view.getContext(), errMsg, Toast.LENGTH_SHORT).show();
            }
            callback.onReceiveValue(null);
        }
    }
}
