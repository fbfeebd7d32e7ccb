/*
 * Keeps retry state in one singleton: an enabled flag, host names stored by index, and atomic
 * counters for the current host index and the retry count. The holder class creates the instance
 * on first access to RetryManagerHolder.instance. resetRetry zeroes both counters when retrying is
 * enabled. For the refresh-token flow, it also puts the index-0 host back into the shared OAuth
 * client's config.
 */
package cloud.welsalia.sdk.oauth;

import android.text.TextUtils;
import android.util.SparseArray;

import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class RetryManager {

    public static class RetryManagerHolder {
        public static final RetryManager instance = new RetryManager();

        private RetryManagerHolder() {}
    }

    private RetryManager() {}

    public static class Option {

        public boolean enabled;
        public int maxRetries;

        public Option(boolean enabled, int maxRetries) {
            this.enabled = enabled;
            this.maxRetries = maxRetries;
        }
    }

    /**
     * A shared, mutable static with retrying off and a limit of 3.
     */
    public static Option defaultOption = new Option(false, 3);

    public boolean retryEnabled;

    public SparseArray<String> hosts = new SparseArray<>(3);
    public AtomicInteger hostIndex = new AtomicInteger(0);
    public AtomicInteger retryCount = new AtomicInteger(0);

    public XbaseApiClientProxy apiClientProxy;

    public void resetRetry(boolean isRefreshTokenFlow) {
        // retryEnabled starts false, so until it is set this returns without touching the counters
        // or the host.
        if (!this.retryEnabled) {
            return;
        }

        retryCount.set(0);
        hostIndex.set(0);

        // Restores the host at index 0 as the shared client's host. A missing or empty one leaves
        // the current host in place.
        if (isRefreshTokenFlow) {
            String host = hosts.get(hostIndex.get());
            // apiClientProxy must be set before a refresh-token reset, or this throws
            // NullPointerException.
            Objects.requireNonNull(apiClientProxy);
            if (!TextUtils.isEmpty(host)) {
                Oauth2Client.Oauth2ClientHolder.instance.config.hostName = host;
            }
        }
    }
}
