/*
 * Opens Xlog with a config, retrying by recursion on any Throwable. It returns null on success, or
 * the last error once attempts reaches 3.
 */
package app.log;

import com.tencent.mars.xlog.Xlog;

public class XlogInitializer {
    // 打开 Xlog 失败时重试，最多尝试 3 次
    public static Throwable openWithRetry(RetryState state) {
        try {
            XlogConfig config = (XlogConfig) state;
            Xlog.open(true, 0, 0, config.cacheDir, config.logDir, "xl_log", config.publicKey);
            return null;
        }
        catch(Throwable e) {
            // attempts lives on the state, so a reused state gets fewer tries.
            ++state.attempts;
            if(state.attempts >= 3) {
                return e;
            }

            return XlogInitializer.openWithRetry(state);
        }
    }

    public abstract static class RetryState {
        public int attempts;

        public RetryState() {
            super();
            this.attempts = 0;
        }
    }

}
