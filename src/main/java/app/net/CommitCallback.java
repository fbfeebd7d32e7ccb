/*
 * Turns the outcome of an OkHttp call into one call on a ReportUploader.UploadCallback<Void>. It
 * calls onSuccess(null) only when the server answers HTTP 200 with a JSON body whose code is 0,
 * and calls onFailure with a code and a message in every other case.
 */
package app.net;

import com.tencent.mars.xlog.Log;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CommitCallback implements Callback {
    /**
     * Each OkHttp callback delivered to this object results in exactly one onSuccess or onFailure
     * call here.
     */
    public final ReportUploader.UploadCallback<Void> callback;

    public CommitCallback(final ReportUploader.UploadCallback<Void> callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException ex) {
        Log.d("XLLog-Network", "commit--onFailure--code=" + -1 + " | msg=onFailure");
        // The IOException is dropped, so listeners see only code -1 and a fixed message.
        this.callback.onFailure(-1, "onFailure");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The code stays -1 for a transport failure, null response, unreadable body or bad JSON.
        // It is the HTTP status when that is not 200, and the server's code otherwise.
        int n = -1;
        String s2;
        if (response != null) {
            final int code = response.code();
            // A 200 with a null body falls to the else branch and is reported with code 200 and
            // the not-200 message.
            if ((code == HttpURLConnection.HTTP_OK) && (response.body() != null)) {
                try {
                    final JSONObject jsonObject = new JSONObject(response.body().string());
                    // optInt yields 0 when code is missing or not a number, so a body such as {}
                    // counts as success.
                    final int optInt = jsonObject.optInt("code");
                    s2 = jsonObject.optString("result");
                    if (optInt == 0) {
                        Log.d("XLLog-Network", "commit success");
                        this.callback.onSuccess(null);
                        return;
                    }
                    n = optInt;
                } catch (JSONException ex2) {
                    s2 = "json exception";
                } catch (IOException ex2) {
                    s2 = "io exception";
                }
            } else {
                n = code;
                s2 = "http code is not 200";
                if (response.body() != null) {
                    // The body is not read on this path, so it is closed here to release the
                    // connection.
                    response.body().close();
                }
            }
        } else {
            s2 = "unknown";
        }
        Log.d("XLLog-Network", "commit--onFailure--code=" + n + " | msg=" + s2);
        this.callback.onFailure(n, s2);
    }
}
