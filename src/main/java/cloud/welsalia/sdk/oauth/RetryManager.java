package cloud.welsalia.sdk.oauth;

import android.text.TextUtils;
import android.util.SparseArray;

import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class RetryManager {

    /**
     * The instance is created when the holder class is first used, and class initialization makes
     * that happen only once.
     */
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

    public static Option defaultOption = new Option(false, 3);

    public boolean retryEnabled;

    public SparseArray<String> savedTokens = new SparseArray<>(3);
    public AtomicInteger tokenIndex = new AtomicInteger(0);
    public AtomicInteger retryCount = new AtomicInteger(0);

    public XbaseApiClientProxy apiClientProxy;

    /**
     * Does nothing while retryEnabled is false.
     */
    public void resetRetry(boolean isRefreshTokenFlow) {
        if (!this.retryEnabled) {
            return;
        }

        retryCount.set(0);
        tokenIndex.set(0);

        // Restores the token saved at index 0 into the shared client's credentials. A missing or
        // empty one leaves the current token in place.
        if (isRefreshTokenFlow) {
            String token = savedTokens.get(tokenIndex.get());
            // Throws NullPointerException if apiClientProxy was never set.
            Objects.requireNonNull(apiClientProxy);
            if (!TextUtils.isEmpty(token)) {
                Oauth2Client.Oauth2ClientHolder.instance.credentials.token = token;
            }
        }
    }
}
