/*
 * Callback that resumes a Google Play billing task once a token arrives. Success submits the
 * stored task through submitPayTask and ignores the token value. Failure forwards the exception to
 * the wrapped callback.
 */
package cloud.welsalia.sdk.utils;

import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.XbaseCallback;
import cloud.welsalia.sdk.task.GooglePlayBillingTask;

public class XbaseApiClientProxy$8 implements XbaseCallback<String> {
    public final XbaseApiClientProxy proxy;
    public final GooglePlayBillingTask task;
    public final XbaseCallback callback;

    public XbaseApiClientProxy$8(XbaseApiClientProxy proxy, GooglePlayBillingTask task, XbaseCallback callback) {
        this.proxy = proxy;
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String token) {
        runTask();
    }

    @Override
    public void onError(ErrorException exception) {
        callback.onError(exception);
    }

    public void runTask() {
        // The task id that submitPayTask returns is dropped here; the task itself still runs later
        // on the handler thread.
        proxy.submitPayTask(task);
    }
}
