/*
 * Fetches a config body over HTTP, hands it to the subclass through handleResult and caches it to
 * a file, retrying on failure. A main-looper handler drives the retries: message 1 queues another
 * message 1 three seconds out and then calls fetch, and message 2 sets a flag that stops the loop.
 * A non-empty successful body cancels the queued retry and posts message 2. A network error,
 * non-success status, missing body or empty body instead queues a retry and reports a null
 * response. The loop starts when message 1 is sent to the handler or when a fetch fails.
 */
package app.config4;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.billingclient.api.DataAndContextHelpers;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.wellenix.common.net.XLOkHttp;

import app.config3.ConfigStore;
import app.util.AppLogger;
import okhttp3.Request;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

@SuppressWarnings("WeakerAccess")
public abstract class RemoteConfig extends ConfigStore {
    public String url;
    public String fileName;
    public boolean loaded = false;
    public static final int FLAG_NONE = 0;
    public String responseBody;

    public RemoteConfig(String fileName, String url) {
        this.fileName = fileName;
        this.url = url;
        responseBody = null;
    }

    // Message 1 retries the fetch every 3 seconds; message 2 marks the config as received and stops retrying.
    public Handler handler = new Handler(Looper.getMainLooper()) {
        // Once set by message 2 it is never cleared here, so every later message 1 is ignored,
        // including those queued by handleFailure.
        public boolean done;

        @Override
        public void handleMessage(@NonNull final Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                done = true;
                return;
            }
            if (!done) {
                // Dropping any queued message 1 first keeps at most one retry pending.
                removeMessages(1);
                sendEmptyMessageDelayed(1, 3 * 1000);
                // The next retry is already queued before the request starts, so a fetch that
                // never calls back is still retried; the success path removes it.
                fetch();
            }
        }
    };

    public final void fetch() {
        Request.Builder builder = new Request.Builder();
        builder.url(this.url);
        builder.get();
        Request request = builder.build();
        final Call call = XLOkHttp.getOkHttpClient().newCall(request);
        // OkHttp runs these callbacks on its own dispatcher threads, so handleResult and the cache
        // write happen off the main thread; only the handler messages go back to it.
        FirebasePerfOkHttpClient.enqueue(call, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                handleFailure(RemoteConfig.this);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response != null && response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // string() reads the whole body and closes it, and may throw IOException
                        // to OkHttp.
                        String bodyString = body.string();
                        if (TextUtils.isEmpty(bodyString)) {
                            handleFailure(RemoteConfig.this);
                            return;
                        }
                        onServerResponse(bodyString);
                        // Cancel the pending retry before message 2 sets the done flag, so no
                        // retry fires in between.
                        handler.removeMessages(1);
                        handler.sendEmptyMessage(2);
                        // bodyString is already known to be non-empty here, so whether the cache
                        // is written depends only on fileName.
                        if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(bodyString)) {
                            DataAndContextHelpers.saveCacheFile(fileName, bodyString);
                        }
                        return;
                    }
                }
                // Reached for a non-success status or a successful response with no body.
                response.close();
                handleFailure(RemoteConfig.this);
            }
        });
    }

    /**
     * Subclass hook; the applied flag is always false from onServerResponse, and response is null
     * when a fetch failed.
     */
    public abstract boolean handleResult(boolean applied, String response);

    public final void onServerResponse(String response) {
        AppLogger.instance.d("AbsConfig", "onServerResponse--fileName=" + fileName + "|responseIsNull=" + TextUtils.isEmpty(response));
        handleResult(false, response);
    }

    /**
     * Static, so the instance is passed in; it queues a retry three seconds out and then reports a
     * null response so the subclass can react to the failure.
     */
    public static void handleFailure(RemoteConfig remoteConfig) {
        AppLogger.log("AbsConfig","external handleFailResult");
        remoteConfig.handler.removeMessages(1);
        remoteConfig.handler.sendEmptyMessageDelayed(1, 3 * 1000);
        remoteConfig.onServerResponse(null);
    }

}
