package billing;

import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.XbaseCallback;

/**
 * Result of one Google Play payment: marks it on the manager (running until the SDK answers, the
 * order id once it went through) and hands the answer on to the caller.
 */
public class BillingPayCallback implements XbaseCallback<String> {
    public final GooglePlayBillingManager2 manager;
    public final XbaseCallback<String> callback;

    public BillingPayCallback(GooglePlayBillingManager2 manager, XbaseCallback<String> callback) {
        this.manager = manager;
        this.callback = callback;
        manager.paying = true;
    }

    @Override
    public void onSuccess(String orderId) {
        manager.paying = false;
        manager.lastOrderId = orderId == null ? "" : orderId;
        if (callback != null) {
            callback.onSuccess(orderId);
        }
    }

    @Override
    public void onError(ErrorException error) {
        manager.paying = false;
        if (callback != null) {
            callback.onError(error);
        }
    }
}
