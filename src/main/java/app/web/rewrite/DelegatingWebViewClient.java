/*
 * Forwards every WebViewClientHandler and WebChromeHandler callback to one delegate fixed at
 * construction, optionally swapping the callback's view argument for a stored target. The chosen
 * constructor sets mode, but no callback reads mode: each casts delegate straight to its own
 * interface, so an instance should receive only callbacks its delegate implements. With a null
 * delegate, void callbacks do nothing, boolean ones return false and shouldInterceptRequest
 * returns null; the geolocation and permission callbacks still answer.
 */
package app.web.rewrite;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import web.bridge.ResourceRequest;
import web.bridge.ResourceResponse;
import web.bridge.ResultCallback;
import web.bridge.WebChromeHandler;
import web.bridge.WebViewClientHandler;
import web.bridge.WebViewCore;

public abstract class DelegatingWebViewClient<T extends WebViewCore> implements WebChromeHandler, WebViewClientHandler {

    public final T target;
    /**
     * When true, callbacks pass target to the delegate in place of the view they got;
     * onCreateWindow and onCloseWindow ignore it.
     */
    public final boolean useWrappedTarget;
    public final Object delegate; // either WebChromeHandler or WebViewClientHandler
    public final int mode; // 0: WebChromeHandler, 1: WebViewClientHandler

    // Constructor for WebChromeHandler
    public DelegatingWebViewClient(WebViewCore w, WebChromeHandler wch, boolean useWrapped) {
        // The target is cast unchecked to T, and with erasure nothing is verified here. A delegate
        // implementing both interfaces, or a null literal, must be cast at the call site because
        // both constructors would match.
        this.mode = 0;
        this.delegate = wch;
        this.target = (T) w;
        this.useWrappedTarget = useWrapped;
    }

    // Constructor for WebViewClientHandler
    public DelegatingWebViewClient(WebViewCore w, WebViewClientHandler wvc, boolean useWrapped) {
        this.mode = 1;
        this.delegate = wvc;
        this.target = (T) w;
        this.useWrappedTarget = useWrapped;
    }

    /**
     * Every mode returns the same stored target, so the switch never changes the result.
     */
    public T resolveTarget() {
        switch (mode) {
            case 0:
            case 1:
                return target;
            default:
                return target; // fallback
        }
    }

    // ===== WebViewClientHandler Methods =====

    @Override
    public void onPageCommitVisible(WebViewCore v, String url) {
        // Same shape as the other void callbacks: skip without a delegate, otherwise choose the
        // view and forward the other arguments unchanged.
        if (delegate != null) {
            WebViewClientHandler h = (WebViewClientHandler) delegate;
            WebViewCore target = useWrappedTarget ? resolveTarget() : v;
            h.onPageCommitVisible(target, url);
        }
    }

    @Override
    public void onPageStarted(WebViewCore v, String url, Bitmap favicon) {
        if (delegate != null) {
            WebViewClientHandler h = (WebViewClientHandler) delegate;
            WebViewCore target = useWrappedTarget ? resolveTarget() : v;
            h.onPageStarted(target, url, favicon);
        }
    }

    /**
     * Returns the delegate's response as is, or null without a delegate.
     */
    @Override
    public ResourceResponse shouldInterceptRequest(WebViewCore v, ResourceRequest req, boolean isFav) {
        ResourceResponse defaultReturn = null;
        if (delegate == null) return defaultReturn;
        WebViewClientHandler h = (WebViewClientHandler) delegate;
        WebViewCore target = useWrappedTarget ? resolveTarget() : v;
        return h.shouldInterceptRequest(target, req, isFav);
    }

    @Override
    public void onDoUpdateVisitedHistory(WebViewCore v, String url, boolean isReload) {
        if (delegate != null) {
            WebViewClientHandler h = (WebViewClientHandler) delegate;
            WebViewCore target = useWrappedTarget ? resolveTarget() : v;
            h.onDoUpdateVisitedHistory(target, url, isReload);
        }
    }

    @Override
    public void onReceivedError(WebViewCore v, int errorCode, String description, String failingUrl) {
        if (delegate != null) {
            WebViewClientHandler h = (WebViewClientHandler) delegate;
            WebViewCore target = useWrappedTarget ? resolveTarget() : v;
            h.onReceivedError(target, errorCode, description, failingUrl);
        }
    }

    /**
     * Without a delegate no URL load is overridden; otherwise the delegate's answer is returned.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebViewCore v, ResourceRequest req) {
        if (delegate == null) return false;
        WebViewClientHandler h = (WebViewClientHandler) delegate;
        WebViewCore target = useWrappedTarget ? resolveTarget() : v;
        return h.shouldOverrideUrlLoading(target, req);
    }

    // ===== WebChromeHandler Methods =====

    @Override
    public void onProgressChanged(WebViewCore v, int progress) {
        if (delegate != null) {
            WebChromeHandler h = (WebChromeHandler) delegate;
            WebViewCore target = useWrappedTarget ? resolveTarget() : v;
            h.onProgressChanged(target, progress);
        }
    }

    @Override
    public void onReceivedTitle(WebViewCore v, String title) {
        if (delegate != null) {
            WebChromeHandler h = (WebChromeHandler) delegate;
            WebViewCore target = useWrappedTarget ? resolveTarget() : v;
            h.onReceivedTitle(target, title);
        }
    }

    @Override
    public void onReceivedIcon(WebViewCore v, Bitmap icon) {
        if (delegate != null) {
            WebChromeHandler h = (WebChromeHandler) delegate;
            WebViewCore target = useWrappedTarget ? resolveTarget() : v;
            h.onReceivedIcon(target, icon);
        }
    }

    /**
     * Without a delegate resultCallback is never invoked, unlike the geolocation and permission
     * callbacks.
     */
    @Override
    public void onShowFileChooser(WebViewCore v, String s, String mimeType, ResultCallback<Uri[]> resultCallback) {
        if (delegate != null) {
            WebChromeHandler h = (WebChromeHandler) delegate;
            WebViewCore target = useWrappedTarget ? resolveTarget() :  v;
            h.onShowFileChooser(target, s, mimeType,resultCallback);
        }
    }

    /**
     * The JS dialog callbacks return the delegate's result; without a delegate they return false
     * and leave cb untouched.
     */
    @Override
    public boolean onJsAlert(WebViewCore v, String url, String message, ResultCallback<Boolean> cb) {
        if (delegate != null) {
            WebChromeHandler h = (WebChromeHandler) delegate;
            WebViewCore target = useWrappedTarget ? resolveTarget() :  v;
            return h.onJsAlert(target, url, message, cb);
        } else {

            return false;
        }
    }
    @Override
    public boolean onJsConfirm(WebViewCore v, String url, String message, ResultCallback<Boolean> cb) {
        if (delegate != null) {
            WebChromeHandler h = (WebChromeHandler) delegate;
            WebViewCore target = useWrappedTarget ? resolveTarget() :  v;
            return h.onJsConfirm(target, url, message, cb);
        } else {

            return false;
        }
    }

    @Override
    public boolean onJsPrompt(WebViewCore v, String url, String message, String defaultValue, ResultCallback<String> cb) {
        if (delegate != null) {
            WebChromeHandler h = (WebChromeHandler) delegate;
            WebViewCore target = useWrappedTarget ? resolveTarget() :  v;
            return h.onJsPrompt(target, url, message, defaultValue, cb);
        } else {
            return false;
        }
    }
    @Override
    public boolean onJsBeforeUnload(WebViewCore v, String url, String message, ResultCallback<Boolean> cb) {
        if (delegate != null) {
            WebChromeHandler h = (WebChromeHandler) delegate;
            WebViewCore target = useWrappedTarget ? resolveTarget() :  v;
            return h.onJsBeforeUnload(target, url, message, cb);
        } else {
            return false;
        }
    }

    /**
     * Takes an android WebView rather than a WebViewCore, so the view goes through with no target
     * swap.
     */
    @Override
    public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if (delegate != null) {
           return  ((WebChromeHandler)delegate).onCreateWindow(webView,isDialog,isUserGesture,resultMsg);
        } else {
            return false;
        }
    }


    /**
     * The closing window is forwarded as given even when useWrappedTarget is set.
     */
    @Override
    public void onCloseWindow(WebViewCore window) {
        if (delegate != null) {
            ((WebChromeHandler)delegate).onCloseWindow(window);
        }
    }


    @Override
    public void onRequestFocus(WebViewCore window){
        if (delegate != null) {
            WebChromeHandler h = (WebChromeHandler) delegate;
            WebViewCore target = useWrappedTarget ? resolveTarget() :  window;
            h.onRequestFocus(target);
        }
    }

    /**
     * Without a delegate the prompt is answered false at once, so callback must be non-null in
     * that case.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(WebViewCore v, String s, ResultCallback<Boolean> callback) {
        if (delegate != null) {
            WebChromeHandler h = (WebChromeHandler) delegate;
            WebViewCore target = useWrappedTarget ? resolveTarget() :  v;
            h.onGeolocationPermissionsShowPrompt(target, s, callback);
        } else {
            callback.onReceiveValue(false);
        }
    }

    /**
     * Without a delegate cb receives null rather than an empty array; cb must be non-null in that
     * case.
     */
    @Override
    public void onPermissionRequest(WebViewCore v, String origin, String[] resources, ResultCallback<String[]> cb) {
        if (delegate != null) {
            WebChromeHandler h = (WebChromeHandler) delegate;
            WebViewCore target = useWrappedTarget ? resolveTarget() :  v;
            h.onPermissionRequest(target, origin, resources, cb);
        } else {
            cb.onReceiveValue(null);
        }
    }

    @Override
    public boolean onShowCustomView(WebViewCore v, View view) {
        if (delegate != null) {
            WebChromeHandler h = (WebChromeHandler) delegate;
            WebViewCore target = useWrappedTarget ? resolveTarget() :  v;
            return h.onShowCustomView(target, view);
        } else {
            return false;
        }
    }

}
