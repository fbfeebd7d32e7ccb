/*
 * Runs one HTTP request on a HttpURLConnection instrumented by Firebase Performance and reports
 * its progress to an AjaxProgressObserver. The observer is called in a fixed order: OPENED, then
 * HEADERS_RECEIVED, then LOADING once per chunk read, then exactly one DONE. DONE follows both
 * success and failure. All events share one result map, which the observer also caches into. The
 * AjaxBridgeHandler argument is not stored.
 */
package com.wellenix.web.base;

import android.util.ArrayMap;

import com.wellenix.web.base.ApiBridge.ApiResponse;

import webutil.FileUtil;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.Observable;

public class AjaxRequestTask implements Runnable {

    public final ApiResponse response;
    public final String url;
    public final String method;
    public final Map<String, String> headers;
    public final String body;

    public AjaxRequestTask(AjaxBridgeHandler ajaxBridgeHandler, String method, String url, Map<String,
            String> headers, String body, ApiResponse response) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.response = response;
    }

    @Override
    public void run() {
        InputStream input = null;
        HttpURLConnection connection = null;
        String method = this.method;
        String url = this.url;
        Map<String, String> headers = this.headers;
        String body = this.body;
        AjaxProgressObserver observer = new AjaxProgressObserver(this);
        Observable observable = FileUtil.OPENED;
        Map<String, Object> result = new ArrayMap<>();
        try {
            // An empty or null method becomes GET; any other method is upper-cased, so "post" is
            // sent as POST.
            method = method != null && method.length() > 0 ? method.toUpperCase() : "GET";
            if (headers == null) {
                headers = Collections.emptyMap();
            }
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod(method);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Only POST, PUT and PATCH may carry a body. A body on any other method is silently
            // dropped.
            connection.setDoOutput(method.equals("POST") || method.equals("PUT") || method.equals("PATCH"));
            connection.setDoInput(true);
            connection.setUseCaches(false);
            for (String key : headers.keySet()) {
                connection.setRequestProperty(key, headers.get(key));
            }
            // Output is switched off when nothing is written, so a POST with an empty body goes
            // out with no request body.
            if (body != null && body.length() > 0 && connection.getDoOutput()) {
                DataOutputStream buffer = new DataOutputStream(connection.getOutputStream());
                buffer.write(body.getBytes());
                buffer.close();
            } else {
                connection.setDoOutput(false);
            }
            // OPENED fires after the body has been sent but before the response code is read,
            // which is the call that waits for the server.
            observer.update(FileUtil.OPENED, result);
            result.put("ResponseCode", connection.getResponseCode());
            result.put("ResponseMessage", connection.getResponseMessage());
            result.put("HeaderFields", connection.getHeaderFields());
            result.put("Body", "");
            observer.update(FileUtil.HEADERS_RECEIVED, result);
            // For status 400 and above the error stream is read, so the page still receives the
            // server's error body.
            input = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (input != null) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] data = new byte[4 * 1024];
                int size = 0;
                long recv = 0;
                // The response is read in 4 KiB chunks. Recv holds the running total as a Long;
                // for example, a 10000-byte body gives LOADING events at 4096, 8192 and 10000.
                // Body is decoded with the platform default charset.
                while ((size = input.read(data)) > 0) {
                    buffer.write(data, 0, size);
                    recv += size;
                    result.put("Recv", recv);
                    observer.update(FileUtil.LOADING, result);
                }
                result.put("Body", buffer.toString());
            }
        } catch (Exception ex) {
            // -2 marks a timeout, -3 any other failure.
            result.put("ResponseCode", ex instanceof SocketTimeoutException ? -2 : -3);
            // On failure the previous status, headers and body are overwritten. A Recv value from
            // a partial read is kept.
            result.put("ResponseMessage", ex.getMessage());
            result.put("HeaderFields", Collections.emptyMap());
            result.put("Body", "");
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ex) {

                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // DONE is sent after the stream and connection are closed. The observer therefore always
        // sees the final result map, whether the request succeeded or failed.
        observer.update(FileUtil.DONE, result);
    }
}
