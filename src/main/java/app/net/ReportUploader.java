/*
 * Talks to the report service in two steps. reportTask merges a task's feedback JSON with file,
 * device and app fields and POSTs it asynchronously, and passes the server's data object on only
 * when it carries a non-empty upload_url. uploadFile performs a blocking PUT of a request body to
 * a given URL with a Content-MD5 header. Both use the static httpClient, which ensureHttpClient
 * fills from XlogHelper.delegate. reportTask reads the host, headers and app fields from that
 * delegate on every call.
 */
package app.net;

import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.tencent.mars.xlog.Log;

import app.log.XlogHelper;
import app.util.AppLogger;
import okhttp3.Request;
import okhttp3.OkHttpClient;
import okhttp3.MediaType;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUploader
{
    /**
     * Shared by every request from this class and created once; later calls reuse it even if the
     * delegate would now return a different client.
     */
    public static OkHttpClient httpClient;
    /**
     * Parsed once when the class loads and used as the content type of the report body.
     */
    public static final MediaType jsonMediaType;

    static {
        jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    }

    /**
     * XlogHelper.delegate must be non-null when no client exists yet. The delegate's client is
     * preferred, and a new OkHttpClient is built only if the delegate returns null.
     */
    public static void ensureHttpClient()
    {
        if (httpClient == null)
        {
            httpClient = XlogHelper.delegate.getHttpClient();
            if (httpClient == null)
            {
                httpClient = new OkHttpClient();
            }
        }
    }

    public static void reportTask(final UploadTask task, String contentMd5,
            final UploadCallback<JSONObject> callback)
    {
        // With no delegate or no task, the method returns before any request and never calls the
        // callback.
        if (XlogHelper.delegate == null)
        {
            return;
        }
        if (task == null)
        {
            return;
        }
        Log.d("XLLog-Network", "report start");
        ensureHttpClient();
        JSONObject objectLog;
        objectLog = new JSONObject();
        try
        {
            // Feedback keys are copied first, so the fixed keys put below overwrite any feedback
            // entry with the same name; for example, a feedback task_id is replaced by
            // task.taskId.
            final JSONObject fsWriter = task.feedbackInfo;
            if (fsWriter != null)
            {
                Iterator<String> iterator = fsWriter.keys();
                while (iterator.hasNext())
                {
                    final String next = iterator.next();
                    try
                    {
                        objectLog.put(next, fsWriter.get(next));
                    }
                    catch (JSONException ex)
                    {
                        // A key that fails is logged and skipped, and the remaining keys are still
                        // copied.
                        AppLogger.error("XLLog-Network",
                                "report analysis  feedbackJson fail" + ex.getMessage());
                    }
                }
            }
            objectLog.put("task_id", task.taskId);
            // The size comes from the uploaded temp file, while the name comes from the original
            // file; File.length gives 0 when the file does not exist.
            objectLog.put("file_size", task.uploadedTempFile.length());
            objectLog.put("file_name", task.originalFile.getName());
            objectLog.put("content_md5", contentMd5);
            objectLog.put("device_os_type", "android");
            objectLog.put("device_os_version", Build.VERSION.RELEASE);
            objectLog.put("device_model", Build.BRAND + " " + Build.MODEL);
            objectLog.put("app_id", String.valueOf(XlogHelper.delegate.getAppId()));
            objectLog.put("app_name", XlogHelper.delegate.getAppName());
            objectLog.put("app_version_code", String.valueOf(XlogHelper.delegate.getVersionCode()));
            objectLog.put("app_version_name", XlogHelper.delegate.getVersionName());
        }
        catch (JSONException e1)
        {
            // Any put failure aborts before the request is built and reports code -1.
            callback.onFailure(-1, "request body json exception");
            return;
        }
        Request.Builder httpRequestBuilder;
        final Request request;
        httpRequestBuilder = new Request.Builder();
        // The host is joined to the path as is, so a host ending in a slash yields a double slash
        // in the URL.
        httpRequestBuilder.url(XlogHelper.delegate.getServerHost() + "/xlppc.xlogan.api/v1/report");
        httpRequestBuilder.addHeader("Peer-Id", XlogHelper.delegate.getPeerId());
        httpRequestBuilder.addHeader("Version-Code",
                String.valueOf(XlogHelper.delegate.getVersionCode()));
        httpRequestBuilder.addHeader("User-Id", String.valueOf(XlogHelper.delegate.getUserId()));
        httpRequestBuilder.post(RequestBody.create(ReportUploader.jsonMediaType, objectLog.toString()));
        request = httpRequestBuilder.build();
        // enqueue returns at once, and OkHttp runs the callback below on one of its worker
        // threads, not on the caller's thread.
        FirebasePerfOkHttpClient.enqueue(httpClient.newCall(request), new Callback()
        {
            @Override
            public void onFailure(final Call call, final IOException ex)
            {
                Log.d("XLLog-Network", new StringBuilder().append("report--onFailure--code=").
                        append(-1).append(" | msg=").append(ex.getLocalizedMessage()).toString());
                // The exception message is only logged; the callback gets code -1 and a fixed
                // text.
                callback.onFailure(-1, "onFailure");
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException
            {
                // The code stays -1 for a null response, an unreadable body, unparsable JSON, or
                // code 0 without data. Otherwise it is the HTTP status or the server's code.
                int n = -1;
                String s2;
                if (response != null) {
                    final int code = response.code();
                    if ((code == HttpURLConnection.HTTP_OK) && (response.body() != null)) {
                        try {
                            // string() reads the whole body and closes it, so this path needs no
                            // separate close.
                            final JSONObject jsonObject = new JSONObject(response.body().string());
                            final int optInt = jsonObject.optInt("code");
                            s2 = jsonObject.optString("result");
                            if (optInt == 0) {
                                final JSONObject optJSONObject = jsonObject.optJSONObject("data");
                                // Success needs code 0 plus a data object with a non-empty
                                // upload_url; for example, code 0 with data {} fails with "data or
                                // upload_url is null".
                                if (optJSONObject != null && !TextUtils.isEmpty(optJSONObject.optString("upload_url"))) {
                                    Log.d("XLLog-Network", "report--onResponse");
                                    callback.onSuccess(optJSONObject);
                                    return;
                                }
                                s2 = "data or upload_url is null";
                            } else {
                                n = optInt;
                            }
                        }
                        catch (JSONException ex2)
                        {
                            s2 = "json exception";
                        }
                        catch (IOException ex2)
                        {
                            s2 = "io exception";
                        }
                    }
                    else
                    {
                        // The body is not read here, so closing the response releases its
                        // connection.
                        response.close();
                        s2 = "http code is not 200";
                        n = code;
                    }
                }
                else
                {
                    s2 = "unknown";
                }
                Log.d("XLLog-Network", new StringBuilder().append("report--onFailure--code=").append(n).append(" | msg=").append(s2).toString());
                callback.onFailure(n, s2);

            }
        });
    }

    public static void uploadFile(final RequestBody body,
            final String contentMd5, final String uploadUrl)
            throws IOException
    {
        // execute blocks until the server responds, so calls from the main looper thread are
        // refused.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            throw new RuntimeException("can not run in main thread");
        }
        ensureHttpClient();
        final Request.Builder httpRequestBuilder = new Request.Builder();
        httpRequestBuilder.url(uploadUrl);
        httpRequestBuilder.addHeader("Content-MD5", contentMd5);
        httpRequestBuilder.method("PUT", body);
        final Request build = httpRequestBuilder.build();
        final Response execute = FirebasePerfOkHttpClient.execute(httpClient.newCall(build));
        // Closing releases only the body; the code and message stay readable for the check below.
        execute.close();
        // isSuccessful covers statuses 200 to 299; any other status becomes a RuntimeException
        // carrying the code and the reason phrase.
        if (!execute.isSuccessful()) {
            throw new RuntimeException(new StringBuilder().append("upload file fail, code=")
                    .append(execute.code()).append(" | msg=").append(execute.message()).toString());
        }
    }

    /**
     * Receives the result of a request; in this class, failures carry -1, the HTTP status or the
     * server's code, together with a short message.
     */
    public interface UploadCallback<T>
    {
        void onSuccess(T t);
        void onFailure(int n, String value);
    }
}
