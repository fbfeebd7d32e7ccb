/*
 * Handles web page chrome events for a WebViewHost: file chooser requests, HTML5 fullscreen custom
 * views, JavaScript dialogs, window open and close, icons, and permission prompts. A file chooser
 * request becomes an intent, then passes through a storage-permission request
 * (FileChooserPermissionResult) and the launched activity's result (FileChooserActivityResult)
 * before it reaches the page callback. Fullscreen entry and exit are paired through the customView
 * field and the host's onCustomViewStateChanged modes 1 and 2. Page permission and geolocation
 * requests are always refused.
 */
package com.wellenix.browser.web;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.CallSuper;

import web.bridge.ResultCallback;
import web.bridge.WebChromeHandler;
import web.bridge.WebViewCore;

import com.android.billingclient.api.BrowserUiHelpers;

import app.download.store.TaskExtraStore2;

import com.wellenix.uikit.provider.XLFileProvider;

import java.io.File;

import browser.web.JsDialog;

import browser.host.WebViewHost;

import app.util.AppLogger;

import app.resource2.FaviconLoader;

public abstract class XLWebChromeClient extends TaskExtraStore2 implements WebChromeHandler {

    public XLWebChromeClient(WebViewHost main) {
        super(main);
    }

    /**
     * 构造选择指定类型文件的 Intent
     */
    public static Intent createPickIntent(String mimeType) {
        // From Android R this is a GET_CONTENT intent limited to openable documents; on earlier
        // versions it is a PICK intent on the external images collection.
        // FLAG_GRANT_READ_URI_PERMISSION is added from Android N.
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        intent.setType(mimeType);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }

    /**
     * Answers the callback with null and stops if the host, its web view or that view is missing.
     * Otherwise the chain continues in FileChooserPermissionResult once READ_EXTERNAL_STORAGE is
     * answered.
     */
    public final void launchFileChooser(Intent intent, ResultCallback<Uri[]> callback) {
        WebViewHost main = getHost();
        if (main == null) {
            callback.onReceiveValue(null);
            return;
        }
        WebViewCore webView = main.getWebView();
        if (webView == null) {
            callback.onReceiveValue(null);
            return;
        }
        View view = webView.getView();
        if (view == null) {
            callback.onReceiveValue(null);
            return;
        }
        Context context = view.getContext();
        BrowserUiHelpers.requestPermissions(
                context,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new FileChooserPermissionResult(this, webView, intent, callback, context, view)
        );
    }

    /**
     * htmlInput.setAttribute("accept", "image/*;capture=camera");
     * htmlInput.setAttribute("accept", "video/*;capture=camcorder");
     * htmlInput.setAttribute("accept", "audio/*;capture=microphone");
     */
    @Override
    public void onShowFileChooser(WebViewCore webView, String mimeType, String capture, ResultCallback<Uri[]> callback) {
        Intent intent;
        if (mimeType.equals("image/*")) {
            if (capture.equals("camera")) {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                // The photo goes to a new DCIM file named by System.currentTimeMillis() plus
                // ".jpg". FileChooserActivityResult falls back to this URI when the camera returns
                // no data.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, XLFileProvider.getFileUri(new File(storageDir, System.currentTimeMillis() + ".jpg")));
                launchFileChooser(intent, callback);
            } else {
                this.launchFileChooser(createPickIntent("image/*"), callback);
            }
        } else if (mimeType.equals("video/*")) {
            if (capture.equals("camcorder")) {
                intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                launchFileChooser(intent, callback);
            } else {
                this.launchFileChooser(createPickIntent("video/*"), callback);
            }
        } else if (mimeType.equals("audio/*")) {
            if (capture.equals("microphone")) {
                intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                launchFileChooser(intent, callback);
            } else {
                this.launchFileChooser(createPickIntent("audio/*"), callback);
            }
        } else {
            this.launchFileChooser(createPickIntent(TextUtils.isEmpty(mimeType) ? "*/*" : mimeType), callback);
        }
    }

    /**
     * 通知应用可以将当前的html5 页面切换到全屏模式，应用可以自定义满屏的控件等。
     */
    @CallSuper
    @Override
    public boolean onShowCustomView(WebViewCore webView, View customView) {
        if (customView == null) return false;

        WebViewHost main = getHost();
        if (main == null || main.getFullscreenContainer() == null) return false;

        // The view is stored so that onRequestFocus can remove it later. Mode 1 lets the host save
        // its screen state before the black view covers the fullscreen container.
        this.customView = customView;
        customView.setBackgroundColor(0xff000000);
        main.onCustomViewStateChanged(webView, 1);
        main.getFullscreenContainer().addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Paired with setBarFlag(webView, 4, 1) in onRequestFocus.
        main.setBarFlag(webView, 4, 2);

        // -1 means the orientation is left alone. A URL whose host is in
        // FaviconLoader.socialDomains keeps -1, and so does an empty or null URL; any other
        // non-empty URL forces landscape. For example, a video on an unlisted host rotates to
        // landscape.
        int orientation = -1;
        String url = webView != null ? webView.getUrl() : "";
        if (!TextUtils.isEmpty(url)) {
            String host = FaviconLoader.extractHost(url);
            AppLogger.INSTANCE.d("WebsiteUtils", "host: onShowCustomView:" + host);
            if (!TextUtils.isEmpty(host) && FaviconLoader.socialDomains.contains(host)) {
                orientation = -1;
            } else {
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }

        if (orientation != -1) {
            main.requestOrientation(webView, orientation);
        }

        return true;
    }

    /**
     * 退出全屏
     */
    @CallSuper
    @Override
    public void onRequestFocus(WebViewCore webView) {
        // Undoes onShowCustomView by detaching the stored view from whatever parent holds it. It
        // then resets the bar flag and sends mode 2 so that the host restores the saved screen
        // state. When no custom view is showing, only the host notifications run.
        if (customView != null) {
            ViewGroup container = (ViewGroup) customView.getParent();
            if (container != null) {
                container.removeView(customView);
            }
            customView = null;
        }

        WebViewHost main = getHost();
        if (main != null) {
            main.setBarFlag(webView, 4, 1);
            main.onCustomViewStateChanged(webView, 2);
        }
    }

    /**
     * Non-null only while a fullscreen custom view is shown; it is set in onShowCustomView and
     * cleared in onRequestFocus.
     */
    public View customView;

    @Override
    public void onCloseWindow(WebViewCore webView) {
        WebViewHost main = getHost();
        if (main != null) {
            main.closeWindow(webView);
        }
    }

    @Override
    public void onReceivedIcon(WebViewCore webView, Bitmap icon) {
        WebViewHost main = getHost();
        if (main != null) {
            main.onReceivedIcon(webView, icon);
        }
    }

    @Override
    public boolean onJsAlert(WebViewCore webView, String url, String message, ResultCallback<Boolean> callback) {
        // Each JS dialog goes to JsDialog.showDialog with its own kind code (alert 4, confirm 2,
        // prompt 3, before-unload 1) and the web view's context. Only the prompt passes a default
        // value.
        final Context ctx = webView.getView().getContext();
        return JsDialog.showDialog(ctx, 4, null, message, url, callback);
    }

    /**
     * 确认框
     */
    @Override
    public boolean onJsConfirm(WebViewCore webView, String url, String message, ResultCallback<Boolean> callback) {
        final Context ctx = webView.getView().getContext();
        return JsDialog.showDialog(ctx, 2, null, message, url, callback);
    }

    /**
     * 带输入框
     */
    @Override
    public boolean onJsPrompt(WebViewCore webView, String url, String message, String defaultValue, ResultCallback<String> callback) {
        final Context ctx = webView.getView().getContext();
        return JsDialog.showDialog(ctx, 3, defaultValue, message, url, callback);
    }

    @Override
    public boolean onJsBeforeUnload(WebViewCore webView, String url, String message, ResultCallback<Boolean> callback) {
        final Context ctx = webView.getView().getContext();
        return JsDialog.showDialog(ctx, 1, null, message, url, callback);
    }

    @Override
    public void onPermissionRequest(WebViewCore webView, String origin, String[] resources, ResultCallback<String[]> callback) {
        // Refuses every page permission request by answering null.
        callback.onReceiveValue(null);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(WebViewCore webView, String origin, ResultCallback<Boolean> callback) {
        // Geolocation prompts are always answered with false.
        callback.onReceiveValue(Boolean.FALSE);
    }

    @Override
    public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebViewHost main = getHost();
        if (main != null) {
            // Delegates with empty arguments and forwards only resultMsg; XLWebViewBaseFragment's
            // implementation returns false.
            return main.onCreateWindow(null, 0, "", "", "", resultMsg);
        }
        return false;
    }
}
