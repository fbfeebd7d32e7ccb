/*
 * Base for objects exposed to page JavaScript that relay calls to a dispatch service and accept
 * scripts back from it. The constructor takes the web view's "dispatch" service and registers this
 * binder with a "webJsProxyCreate" bundle. callRemote sends "webJsProxyInvoke" bundles and waits
 * for the result. dispatch is the reverse path: it evaluates a script in the web view and returns
 * its value. release sends "webJsProxyDestroy" and drops the dispatcher; every bundle carries
 * scene "webJsProxy" and this webId.
 */
package app.web;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.android.billingclient.api.BundleUtils;
import com.wellenix.service.IDispatch;
import com.wellenix.service.IOpResult;
import com.wellenix.service.IXLDispatch;
import com.wellenix.service.OpResult;
import com.wellenix.service.XOpCall;
import com.wellenix.web.base.ApiBridge;

import app.preload.config.BundleFactory;
import web.bridge.ResultCallback;
import web.bridge.WebViewCore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public abstract class JsProxyBase extends IXLDispatch.Stub {

    /**
     * Weak, so this binder stub, which the service may hold, does not keep the web view alive;
     * each use checks for null and releases once the view is gone.
     */
    public final WeakReference<WebViewCore> webRef;
    /**
     * Captured once from toString, so the id stays the same after the view is collected.
     */
    public final String webId;
    /**
     * Null when the service is absent or after release; callRemote then returns null at once.
     */
    public IDispatch dispatcher;

    public JsProxyBase(WebViewCore webViewCore) {
        webRef = new WeakReference<>(webViewCore);
        webId = webViewCore.toString();
        dispatcher = (IDispatch) webViewCore.getService("dispatch");
        if (dispatcher != null) {
            Bundle bundle = BundleUtils.bundleOf("scene", "webJsProxy"
                    , "webJsProxyAction", "webJsProxyCreate");

            bundle.putString("webJsProxyWeb", webId);
            // Passing its own binder lets the service call dispatch() back on this object.
            bundle.putBinder("webJsProxyChannel", asBinder());

            dispatcher.dispatch(bundle, new OpResult());
        }
    }

    /**
     * Returns false, releasing first, when the web view is gone, and returns false when the script
     * is missing or empty; true only means evaluation started, and the value arrives later via
     * result.onResult with status 0 under "webJsProxyResult".
     */
    @Override
    public boolean dispatch(final Bundle bundle, final IOpResult result) throws RemoteException {
        WebViewCore webViewCore = webRef.get();
        if (webViewCore == null) {
            release();
        }
        if (webViewCore == null) {
            return false;
        }
        String script = bundle.getString("webJsProxyScript", "");
        if (TextUtils.isEmpty(script)) {
            return false;
        }
        ApiBridge.evaluateScript(webViewCore, script, new ResultCallback() {

            @Override
            public void onReceiveValue(Object object) {
                // Assumes the evaluation value is a String; any other type throws
                // ClassCastException inside the callback.
                String url = (String) object;
                Bundle bundle = BundleFactory.makeBundle("webJsProxyResult", url);
                try {
                    result.onResult(0, "", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        return true;
    }

    /**
     * Fallback for proxies never released explicitly; a second release finds a null dispatcher and
     * sends nothing.
     */
    @Override
    public void finalize() throws Throwable {
        release();
        super.finalize();
    }

    /**
     * Example: JsCoreBridge.check("a","b","c") sends method "check", params [a, b, c] and object
     * "js_bridge_core", then returns the "webJsProxyResult" string from the reply.
     */
    @WorkerThread
    public String callRemote(String method, String... params) {
        getBridgeName();
        Arrays.toString(params);

        IDispatch dispatch = dispatcher;
        if (dispatch == null) {
            return null;
        }
        ArrayList<String> methodList = new ArrayList<>();
        Collections.addAll(methodList, params);
        final Bundle bundle = new Bundle();
        WebViewCore webViewCore = webRef.get();
        if (webViewCore == null) {
            release();
        }
        String url = "";
        if (webViewCore != null) {
            // The URL stays empty when the web view has been collected.
            url = XOpCall.mainCall("", new UrlCallable(this, webViewCore));
        }
        bundle.putString("url", url);
        bundle.putString("scene", "webJsProxy");
        bundle.putString("webJsProxyAction", "webJsProxyInvoke");
        bundle.putString("webJsProxyWeb", webId);
        bundle.putString("webJsProxyObject", getBridgeName());
        bundle.putString("webJsProxyMethod", method);
        bundle.putStringArrayList("webJsProxyParams", methodList);

        // async2SyncCall turns the callback-based dispatch into a return value; the setResult call
        // in onResult supplies what callRemote returns.
        String accept = XOpCall.async2SyncCall(new XOpCall.AsyncCall<String>() {
            @Override
            public void call() {
                dispatch.dispatch(bundle, new OpResult() {
                    @Override
                    public void onResult(int status, String msg, Bundle bundle) throws RemoteException {
                        super.onResult(status, msg, bundle);
                        String url;
                        // A reply bundle without this key yields null.
                        url = bundle.getString("webJsProxyResult");
                        setResult(url);
                    }
                });
            }
        });
        getBridgeName();
        Arrays.toString(params);

        return accept;
    }

    /**
     * The field is cleared before dispatching, so a later call from dispatch, callRemote or
     * finalize finds null and sends no second destroy.
     */
    public final void release() {
        IDispatch dispatcher = this.dispatcher;
        this.dispatcher = null;
        if (dispatcher != null) {
            Bundle bundle = BundleUtils.bundleOf("scene", "webJsProxy"
                    , "webJsProxyAction", "webJsProxyDestroy");

            bundle.putString("webJsProxyWeb", webId);

            dispatcher.dispatch(bundle, new OpResult());
        }
    }

    @Override
    public void addChain(String string, int n, IXLDispatch dispatch, IOpResult result)
            throws RemoteException {
        // ignored
    }

    /**
     * Names the JavaScript object; sent as webJsProxyObject with each invoke.
     */
    public abstract String getBridgeName();

    @Override
    public void removeChain(String string, IOpResult result) throws RemoteException {
        // ignored
    }

}
