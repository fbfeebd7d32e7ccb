/*
 * Sends asynchronous HTTP requests through one OkHttp client that is built lazily and shared,
 * adding a common header set to each request. Each request starts from getCommonHeadersBuilder,
 * which copies buildCommonHeaders into a fresh builder, then appends the caller's headers. It is
 * enqueued through FirebasePerfOkHttpClient, so results arrive on OkHttp's threads. The response
 * body is read as a string and parsed into a JSONObject where possible, with the JSON left null
 * when parsing fails. setDns must run before the first getOkHttpClient call to take effect, since
 * the client is built only once.
 */
package com.wellenix.common.net;

import android.os.Build;
import android.util.ArrayMap;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;


import org.json.JSONObject;

import app.context.AppContext;

import app.util.BuildInfo;

/**
 * okhttp
 */
@Keep
public final class XLOkHttp {
    /**
     * Handed to onFailure2 in place of the exception message when a call was cancelled; only the
     * two GET paths check for this.
     */
    public static final String CANCELED_REQUEST = "Canceled";
    /**
     * Volatile so the double-checked locking in getOkHttpClient publishes a fully built client to
     * other threads.
     */
    private static volatile OkHttpClient sOkHttpClient;
    /**
     * Read only while the client is first built.
     */
    private static volatile Dns sDns;

    /**
     * 获取httpclient对象
     */
    @Keep
    public static OkHttpClient getOkHttpClient() {
        if (sOkHttpClient == null) {
            // Locks on OkHttpClient's class object; the second null check stops two threads that
            // both passed the first check from building two clients.
            synchronized (OkHttpClient.class) {
                if (sOkHttpClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    if (sDns != null) {
                        builder.dns(sDns);
                    }
                    if (AppContext.debug) {
                        // Stetho is loaded by reflection, so its library is used only when
                        // present; if the class is missing or fails to construct, the trace is
                        // printed and the client is built without the interceptor.
                        try {
                            Class<?> stethoInterceptor = Class.forName("com.facebook.stetho.okhttp3.StethoInterceptor");
                            Interceptor stethoInterceptorInstant = (Interceptor) stethoInterceptor.getDeclaredConstructor().newInstance();
                            builder.addNetworkInterceptor(stethoInterceptorInstant);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    sOkHttpClient = new OkHttpClient(builder);
                }
            }
        }

        return sOkHttpClient;
    }

    /**
     * Has no effect on a client that getOkHttpClient has already built.
     */
    public static void setDns(Dns dns) {
        XLOkHttp.sDns = dns;
    }

    public static Headers getCommonHeaders() {
        return getCommonHeadersBuilder().build();
    }

    /**
     * Returns a new builder on each call, so callers can add headers without touching the common
     * set.
     */
    public static Headers.Builder getCommonHeadersBuilder() {
        Headers.Builder builder = new Headers.Builder();
        Map<String, String> headerMap = buildCommonHeaders();
        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    public static Map<String, String> buildCommonHeaders() {
        // ArrayMap keeps one value per key and iterates in its own hash order, not insertion
        // order, so the headers come out in that order.
        ArrayMap<String, String> map = new ArrayMap<>();
        safePutHeader(map, "Peer-Id", "00000000000000000000000000000000");
        safePutHeader(map, "Product-Id", AppContext.productId);
        safePutHeader(map, "channelId", BuildInfo.getChannel());
        safePutHeader(map, "channel", BuildInfo.getChannel());
        safePutHeader(map, "Version-Code", String.valueOf(AppContext.versionCode));
        safePutHeader(map, "Version-Name", AppContext.versionName);
        safePutHeader(map, "Mobile-Type", "android");
        safePutHeader(map, "App-Type", "android");
        safePutHeader(map, "Platform-Version", Build.VERSION.RELEASE);
        safePutHeader(map, "Platform-Version-SDK", String.valueOf(Build.VERSION.SDK_INT));
        safePutHeader(map, "Account-Id", String.valueOf(AppContext.accountId));
        // Device-Id is always present, with an empty value, since safePutHeader turns the null
        // into an empty string.
        safePutHeader(map, "Device-Id", null);
        return map;
    }


    /**
     * Replacing null with an empty string keeps every key in the map and stops Headers.Builder.add
     * from throwing on a null value.
     */
    private static void safePutHeader(Map<String, String> map, String key, String value) {
        if (value == null) {
            value = "";
        }
        map.put(key, value);
    }


    /**
     * The URL is set without a try block, so a malformed URL throws IllegalArgumentException on
     * the caller's thread instead of reaching the callback.
     */
    private static void requestPost(String url, final Headers headerBuilder,
                                    RequestBody requestBody, final JsonResponseCallback callback) {
        final OkHttpClient client = getOkHttpClient();

        Headers.Builder headersBuilder = getCommonHeadersBuilder();
        if (headerBuilder != null) {
            // addAll appends, so a caller header with the same name as a common one is sent twice
            // rather than replacing it.
            headersBuilder.addAll(headerBuilder);
        }


        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.headers(headersBuilder.build());
        requestBuilder.post(requestBody);
        Call call = client.newCall(requestBuilder.build());


        FirebasePerfOkHttpClient.enqueue(call, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    // e.getMessage() may be null, so the callback can receive a null message.
                    callback.onFailure2(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any HTTP status, 404 or 500 included, ends in onSuccess when a body is present;
                // try-with-resources closes the body, which releases the connection.
                try (ResponseBody responseBody = response.body()) {
                    if (responseBody != null) {
                        final String body = responseBody.string();
                        JSONObject json = null;
                        try {
                            // A body that is not a JSON object, such as an empty string or plain
                            // text, leaves json null, and the raw body still goes to onSuccess.
                            json = new JSONObject(body);
                        } catch (Exception e) {
                        }
                        if (callback != null) {
                            callback.onSuccess(body, json);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure2("返回responseBody为空");
                        }
                    }

                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailure2(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Shared by every GET path except requestGetResponse; it reports an invalid URL to the
     * callback rather than throwing, and the outer try turns errors raised while building or
     * enqueueing the call into onFailure2.
     */
    private static void requestGetInner(final OkHttpClient client, String url,
                                        Headers headerBuilder, Object tag, final ResponseCallback callback, boolean returnHeader) {
        // 补充通用请求头
        Headers.Builder headersBuilder = getCommonHeadersBuilder();
        if (headerBuilder != null) {
            headersBuilder.addAll(headerBuilder);
        }
        //检查URL是否合法
        try {
            // HttpUrl.parse returns null instead of throwing, for example for a URL without an
            // http or https scheme, so the check can report it through the callback.
            if (HttpUrl.parse(url) == null) {
                callback.onFailure2("illegal url: " + url);
                return;
            }
            Request.Builder requestBuilder = new Request.Builder();
            // 直接传递URL的String
            requestBuilder.url(url);
            requestBuilder.headers(headersBuilder.build());

            // 补充tag
            requestBuilder.tag(tag);
            Call call = client.newCall(requestBuilder.build());

            FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (callback != null) {
                        // A call cancelled through Call.cancel() arrives here as an IOException;
                        // the callback then gets CANCELED_REQUEST instead of the exception text.
                        callback.onFailure2(call.isCanceled() ? CANCELED_REQUEST : e.getMessage());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // With returnHeader set, the body is not read; the callback gets response.headers()
                    // and a fresh Object in place of parsed JSON.
                    if (returnHeader) {
                        // The unread body is still closed so the connection is released.
                        try (ResponseBody unusedBody = response.body()) {
                            if (callback != null) {
                                callback.onSuccess(response.headers(), new Object());
                            }
                        }
                    } else {
                        try (ResponseBody responseBody = response.body()) {
                            if (responseBody != null) {
                                final String body = responseBody.string();
                                JSONObject json = null;
                                try {
                                    json = new JSONObject(body);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (callback != null) {
                                    callback.onSuccess(body, json);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailure2("返回responseBody为空");
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFailure2(e.getMessage());
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure2(e.getMessage());
            }
        }
    }


    public static void requestGet(String url, Headers headerBuilder,
                                  Object tag, final JsonResponseCallback callback) {
        // A JsonResponseCallback is a ResponseCallback, so this goes to the five-argument overload
        // with the body read and parsed.
        requestGet(url, headerBuilder, tag, callback, false);
    }

    public static void requestGet(String url, Headers headerBuilder,
                                  Object tag, final ResponseCallback callback, boolean returnHeader) {
        requestGetInner(getOkHttpClient(), url, headerBuilder, tag, callback, returnHeader);
    }

    /**
     * GET 请求
     */

    public static void requestGetResponse(String url, final ResponseCallback<String, Response> callback) {
        // Only the common headers are sent and no tag is set.
        Headers.Builder okBuilder = getCommonHeadersBuilder();
        // An invalid URL is reported through the callback before any request is built.
        if (HttpUrl.parse(url) == null) {
            callback.onFailure2("illegal url: " + url);
            return;
        }
        Request.Builder requestBuilder = new Request.Builder();
        // 直接传递URL的String
        requestBuilder.url(url);
        requestBuilder.headers(okBuilder.build());

        final Request request = requestBuilder.build();
        Call call = getOkHttpClient().newCall(request);
        FirebasePerfOkHttpClient.enqueue(call, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure2(call.isCanceled() ? CANCELED_REQUEST : e.getMessage());
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    if (callback != null) {
                        // The Response goes to the callback unread and unclosed, so closing it is
                        // up to the callback; the first argument is the parsed URL as text, so a
                        // host in capitals comes back lowercased and an empty path comes back as a
                        // slash.
                        callback.onSuccess(request.url().toString(), response);
                    }
                } catch (Exception e) {
                    // Reached when callback.onSuccess throws; the callback is then told onFailure2
                    // too.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure2(e.getMessage());
                    }
                }
            }
        });
    }

    public static void requestGetWithClient(OkHttpClient client, String url,
                                            Headers headerBuilder, Object tag, final ResponseCallback callback) {
        // Lets the caller supply its own client, with its own settings, while still adding the
        // common headers; the body is always read and parsed.
        requestGetInner(client, url, headerBuilder, tag, callback, false);
    }

    public static void requestGetWithResponseHeader(String url, Headers headerBuilder,
                                                    Object tag, final ResponseCallback<Headers, Object> callback) {
        // Only the response headers reach the callback, with a new Object as the second argument;
        // the body is closed unread.
        requestGet(url, headerBuilder, tag, callback, true);
    }

    public static void requestPost(String url,
                                   Headers headerBuilder, String contentType, String body,
                                   JsonResponseCallback callback) {
        // MediaType.parse returns null for a malformed type, and the body then carries no content
        // type of its own; a type without a charset, such as application/json, has ";
        // charset=utf-8" added by OkHttp when the string is encoded.
        MediaType mediaType = MediaType.parse(contentType);
        RequestBody requestBody = RequestBody.create(mediaType, body);
        requestPost(url, headerBuilder, requestBody, callback);
    }

    public static void requestPostJSON(String url,
                                       Headers headerBuilder, String body, JsonResponseCallback callback) {
        // Headers is immutable, so newBuilder works on a copy and the caller's Headers object is
        // unchanged.
        if (headerBuilder != null) {
            Headers.Builder headersBuilder = headerBuilder.newBuilder();
            headersBuilder.add("Content-Type", "application/json");
            headerBuilder = headersBuilder.build();
        } else {
            Headers.Builder headersBuilder = new Headers.Builder();
            headersBuilder.add("Content-Type", "application/json");
            headerBuilder = headersBuilder.build();
        }
        // The body is created with the same media type, so it carries application/json with the
        // UTF-8 charset added by OkHttp.
        requestPost(url, headerBuilder, "application/json", body, callback);
    }

    public static void postMultipart(String url, final Headers headerBuilder, final Map<String,
            String> paramsMap, String fileTag, final File[] fileArray, final JsonResponseCallback callback) {
        final OkHttpClient client = XLOkHttp.getOkHttpClient();
        final MediaType octetStream = MediaType.parse("application/octet-stream");

        MultipartBody multipartReq = null;
        //-------------------------随机生成boundary--------------------------------
        String boundary = java.util.UUID.randomUUID().toString();
                MediaType formType = MultipartBody.FORM;
        // Throws on the calling thread, before any request is made, if formType's type is not
        // "multipart".
        if (!"multipart".equals(formType.type())) {
            throw new IllegalArgumentException("multipart != " + formType);
        }
        List<MultipartBody.Part> parts = new ArrayList<>();
        // A null or empty map adds no fields, and a null or empty file array adds no files.
        if (paramsMap != null && paramsMap.size() > 0) {
            //-------------------------向请求中加入参数--------------------------------
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Each entry becomes a form field with no filename and no content type of its own.
                MultipartBody.Part bodyPart = MultipartBody.Part.createFormData(key, null, RequestBody.create(value, (MediaType) null));
                parts.add(bodyPart);
            }
        }
        if (fileArray != null && fileArray.length > 0) {
            //-------------------------向请求中加入文件--------------------------------
            for (File file : fileArray) {
                String fileName = file.getName();
                // The file is read only when the request body is written, so a missing or
                // unreadable file fails later, through onFailure, not here.
                RequestBody fileBody = RequestBody.create(octetStream, file);
                // Every file shares the field name fileTag; for example, one parameter and two
                // files give three parts, with the two file parts told apart only by filename.
                parts.add(MultipartBody.Part.createFormData(fileTag, fileName, fileBody));
            }
        }

        // With neither parameters nor files this throws on the caller's thread and no request is
        // sent.
        if (parts.isEmpty()) {
            throw new IllegalStateException("Multipart body must have at least one part.");
        }
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder(boundary).setType(formType);
        for (MultipartBody.Part part : parts) {
            multipartBuilder.addPart(part);
        }
        multipartReq = multipartBuilder.build();

        //-------------------------构造请求--------------------------------
        Headers.Builder headersBuilder = getCommonHeadersBuilder();
        if (headerBuilder != null) {
            headersBuilder.addAll(headerBuilder);
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.headers(headersBuilder.build());
        requestBuilder.post(multipartReq);
        Call call = client.newCall(requestBuilder.build());
        FirebasePerfOkHttpClient.enqueue(call, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure2(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody responseBody = response.body()) {
                    if (responseBody != null) {
                        final String body = responseBody.string();
                        JSONObject json = null;
                        try {
                            json = new JSONObject(body);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (callback != null) {
                            callback.onSuccess(body, json);
                        }
                    } else {
                        if (callback != null) {
                            // Unlike requestPost, a missing body is reported as success with both
                            // arguments null.
                            callback.onSuccess(null, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure2(e.getMessage());
                    }
                }
            }
        });

    }

    /**
     * The first argument of onSuccess is named headers but carries the body string, the response
     * Headers or the request URL, depending on the method; the second is the parsed JSON or null,
     * a new Object, or the Response.
     */
    public interface ResponseCallback<T, E> {
        void onFailure2(String msg);

        void onSuccess(T headers, E response);
    }

    /**
     * Redeclaring both methods as abstract with String and JSONObject types makes every subclass
     * implement each one for the JSON paths.
     */
    public abstract static class JsonResponseCallback implements ResponseCallback<String, JSONObject> {
        @Override
        public abstract void onFailure2(String msg);

        @Override
        public abstract void onSuccess(String body, JSONObject jsonObject);
    }
}
