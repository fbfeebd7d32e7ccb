package com.solvetia.mobile.service;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64;

import com.applovin.impl.sdk.ClosePlayerStep;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.wellenix.common.net.XLOkHttp;
import com.wellenix.service.IOpResult;
import com.wellenix.service.IXLDispatch;
import com.wellenix.service.ServiceResults;
import com.wellenix.service.XAppLifecycle;
import com.wellenix.service.XLargeObject;
import com.wellenix.service.XRouter;
import com.wellenix.service.XWeakThisDeathRecipient;
import com.solvetia.mobile.main.MainActivity;

import okhttp3.Request;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.MediaType;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

import app.bridge.ApiBridge;
import app.context.AppContext;
import app.gate2.CacheFileHelper;
import okhttp3.internal.http.HttpMethod;
import app.media.RsaUtil;
import app.service.ServiceResultCallback;
import app.util.AppLogger;
import app.util2.MainHandler;
import app.util2.UrlUtils;
import oauth.OAuthClient;
import okhttp3.RequestBody;

public class DispatchService extends IXLDispatch.Stub {
    private static final String LOG_TAG = "XBridge.DispatchService";
    private static final String WELLENIX_PLUGIN_SCHEME_URI_SUFFIX = "xeagleapp://wellenix.com/x-plugin/";
    public final Map<String, IXLDispatch> chains = new ArrayMap();
    public static final int DEFAULT_FLAGS;
    private static final String WEB_AJAX_REQUEST_PROXY_API = "/ajax/webProxy";

    public static class DefaultRouter extends XRouter {
        public final IAction wellenixAction;

        DefaultRouter(Object obj) {
            this.wellenixAction = new Action() {
                @Override
                public boolean doAction(Uri uri, IOpResult opResult) {
                    String uriString = uri.toString();
                    if (uriString.startsWith(DispatchService.WELLENIX_PLUGIN_SCHEME_URI_SUFFIX)) {

                        return true;

                    }

                    if (!uriString.startsWith("http")) {
                        Activity activity = XAppLifecycle.getInstance().topActivity();
                        if (activity != null) {
                            // Falls back to another activity or the app context if this one is finishing by then
                            Runnable task = new Runnable() {
                                @Override
                                public void run() {
                                    CacheFileHelper.dispatchUri(activity.isFinishing() ? (XAppLifecycle.getInstance().topActivity() != null ? XAppLifecycle.getInstance().topActivity() : XAppLifecycle.getInstance().getActivity(MainActivity.class) != null ? XAppLifecycle.getInstance().getActivity(MainActivity.class) : AppContext.context) : activity, uri.toString());

                                }
                            };
                            MainHandler.handler.postDelayed(task, 300);
                        } else {
                            CacheFileHelper.dispatchUri(AppContext.context, uri.toString());
                        }
                    }
                    try {
                        opResult.onResult(0, "", new Bundle());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            };
        }

        public final IAction liveAction = new Action() {
            @Override
            public boolean doAction(Uri uri, IOpResult opResult) {
                String uriString = uri.toString();
                if (uriString.startsWith("xllive://")) {
                    uriString.replace("xllive://", "tdlive://");
                }
                try {
                    opResult.onResult(0, "", new Bundle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        };

        @Override
        public void onInit() {
            super.onInit();
            register("^xeagleapp://wellenix.com/", this.wellenixAction);
            register("^xllive://", this.liveAction);
            register("^tdlive://", this.liveAction);
            register("^http://", this.wellenixAction);
            register("^https://", this.wellenixAction);
        }
    }

    public static String encodeBody(int flags, String strBody) {
        if (!TextUtils.isEmpty(strBody)) {
            byte[] bodyBytes = strBody.getBytes();
            Exception closeError;
            if ((flags & 16) != 0) {
                try {
                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                    ZipOutputStream zipOutputStream = new ZipOutputStream(byteStream);
                    zipOutputStream.write(bodyBytes, 0, bodyBytes.length);
                    bodyBytes = byteStream.toByteArray();
                    try {
                        zipOutputStream.close();
                    } catch (Exception e) {
                        closeError = e;
                    }
                } catch (Exception e) {
                    AppLogger.INSTANCE.e(LOG_TAG, "SCENE_WEB_AJAX_REQUEST_TYPE_ZIP ERR", e);
                    return null;
                }
            } else if ((flags & 32) != 0) {
                try {
                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                    GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteStream);
                    gZIPOutputStream.write(bodyBytes, 0, bodyBytes.length);
                    gZIPOutputStream.finish();
                    bodyBytes = byteStream.toByteArray();
                    try {
                        gZIPOutputStream.close();
                    } catch (Exception e) {
                        closeError = e;
                    }
                } catch (Exception e) {
                    AppLogger.INSTANCE.e(LOG_TAG, "SCENE_WEB_AJAX_REQUEST_TYPE_GZIP ERR", e);
                    return null;
                }
            }
            if ((flags & 64) != 0) {
                try (InputStream assInputStream = AppContext.context.getAssets().open("rsa_public_key_clipboard.pem")) {
                    bodyBytes = RsaUtil.encryptWithPublicKey(assInputStream, bodyBytes);
                } catch (Exception e) {
                    e.printStackTrace();
                    bodyBytes = null;
                }
                if (bodyBytes == null) {
                    AppLogger.error(LOG_TAG, "SCENE_WEB_AJAX_REQUEST_TYPE_RSA ERR");
                    return null;
                }
            }
            if ((flags & 128) != 0) {
                bodyBytes = Base64.encode(bodyBytes, Base64.DEFAULT);
            }
            return XLargeObject.put(AppContext.context, new String(bodyBytes));
        }
        return XLargeObject.put(AppContext.context, strBody);
    }

    @Override
    public void addChain(String uuid, int priority, IXLDispatch chain, IOpResult opResult) throws RemoteException {
        AppLogger.INSTANCE.d(LOG_TAG, "addChain uuid:" + uuid + ", dispatch:" + chain);
        if (TextUtils.isEmpty(uuid) || chain == null) {
            if (opResult != null) {
                ServiceResults.sendResult(opResult, -1, "Param error");
            }
            return;
        }
        synchronized (this.chains) {
            this.chains.remove(uuid);
            this.chains.put(uuid, chain);
        }

        chain.asBinder().linkToDeath(new XWeakThisDeathRecipient<DispatchService, String>(this, uuid) {
            @Override
            public void binderDied() {
                AppLogger.INSTANCE.d(DispatchService.LOG_TAG, "inner function binderDied() on addChain() method:" + getParam());
                DispatchService dispatchService = getThat();
                if (dispatchService != null) {
                    try {
                        synchronized (dispatchService.chains) {
                            // Only the chain this recipient was linked for is removed.
                            if (dispatchService.chains.get(getParam()) == chain) {
                                dispatchService.removeChain(getParam(), null);
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 0);
        if (opResult != null) {
            ServiceResults.sendResult(opResult, 0, "");
        }
    }

    @Override
    public void removeChain(String uuid, IOpResult result) throws RemoteException {
        AppLogger.INSTANCE.d(LOG_TAG, "removeChain uuid:" + uuid + ", opResult:" + result);
        synchronized (this.chains) {
            this.chains.remove(uuid);
        }
        if (result != null) {
            ServiceResults.sendResult(result, 0, "");
        }
    }

    @Override
    public boolean dispatch(Bundle bundle, IOpResult result) throws RemoteException {
        String scene = bundle.getString("scene", "");
        String url = bundle.getString("url", "");
        String method;
        String header;
        String body;
        String mediaType;
        int requestType;
        int requestKind;
        ArrayMap<String, String> headArrayMap;
        if ("shouldOverrideUrlLoading".equals(scene)) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return false;
            }
        } else {
            if ("webAjaxRequest".equals(scene)) {
                method = bundle.getString("method", "");
                header = bundle.getString("header", "");
                body = bundle.getString("body", "");
                mediaType = bundle.getString("encode", "");
                requestType = bundle.getInt("type", SCENE_WEB_AJAX_REQUEST_TYPE_REGULAR);
                requestKind = requestType & SCENE_WEB_AJAX_REQUEST_TYPE_MASK;
                headArrayMap = new ArrayMap<>();
                if (!TextUtils.isEmpty(header)) {
                    try {
                        JSONObject headerJson = new JSONObject(header);
                        Iterator<String> headerKeys = headerJson.keys();
                        while (headerKeys.hasNext()) {
                            String key = headerKeys.next();
                            headArrayMap.put(key, headerJson.optString(key));
                        }
                    } catch (Exception e) {
                        // malformed headers are ignored
                    }
                }
                if (requestKind == 1) {
                    OkHttpClient okHttpClient = XLOkHttp.getOkHttpClient();
                    Request.Builder builder = new Request.Builder();
                    RequestBody requestBody = null;
                    if (HttpMethod.permitsRequestBody(method)) {
                        if (TextUtils.isEmpty(mediaType)) {
                            requestBody = RequestBody.create(null, body);
                        } else {
                            try {
                                requestBody = RequestBody.create(MediaType.parse(mediaType), body);
                            } catch (Exception e) {
                                requestBody = RequestBody.create(null, body);
                            }
                        }
                    }
                    builder.headers(Headers.of(headArrayMap));
                    builder.method(method, requestBody);

                    builder.url(url);

                    FirebasePerfOkHttpClient.enqueue(okHttpClient.newCall(builder.build()), new AjaxCallback(this, result, requestType));
                } else if (requestKind == 2) {
                    ProxyOpResult proxyOpResult = new ProxyOpResult(this, requestType, result);
                    UrlUtils.QueryBuilder uriBuilder = new UrlUtils.QueryBuilder(Uri.parse("xeagleapp://wellenix.com").buildUpon());
                    if (!TextUtils.isEmpty(WEB_AJAX_REQUEST_PROXY_API)) {
                        uriBuilder.builder.path(WEB_AJAX_REQUEST_PROXY_API);
                    }
                    uriBuilder.appendParam("url", url);
                    ApiBridge.dispatch(uriBuilder.toString(), proxyOpResult);
                } else {
                    OAuthClient.request(false, method, url, headArrayMap, HttpMethod.permitsRequestBody(method) ? body : null, new ServiceResultCallback(this, requestType, result));
                }
                return true;
            } else if ("webJsProxy".equals(scene)) {
                return true;
            } else {
                if ("closePlayer".equals(scene)) {
                    MainHandler.post(ClosePlayerStep.INSTANCE);
                    return true;
                }
            }
        }
        if (url.startsWith(WELLENIX_PLUGIN_SCHEME_URI_SUFFIX)) {
            Uri pluginUri = Uri.parse(url);
        }
        return dispatchToChains(bundle, result);
    }

    public final boolean dispatchToChains(Bundle bundle, IOpResult result) {
        ArrayList<String> deadKeys = new ArrayList<>();
        synchronized (this.chains) {
            for (Map.Entry<String, IXLDispatch> entry : this.chains.entrySet()) {
                IXLDispatch chain = entry.getValue();
                try {
                    if (chain.dispatch(bundle, result)) {
                        return true;
                    }
                } catch (Exception e) {
                    AppLogger.INSTANCE.d(LOG_TAG, "Invoke op:" + result + "e:" + e);
                    if (e instanceof DeadObjectException) {
                        deadKeys.add(entry.getKey());
                    }
                }
            }
            for (String key : deadKeys) {
                this.chains.remove(key);
            }
            return false;
        }
    }


    static {
        DEFAULT_FLAGS = 0;
    }

    private static final int SCENE_WEB_AJAX_REQUEST_TYPE_MASK = 15;

    private static final int SCENE_WEB_AJAX_REQUEST_TYPE_REGULAR = 0;



    public DispatchService() {
        this.chains.put("com.wellenix.mobile:app-main-router", new DefaultRouter(null));
    }
}
