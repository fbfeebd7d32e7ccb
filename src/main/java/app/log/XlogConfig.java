/*
 * Holds the cache directory, log directory and public key that XlogInitializer.openWithRetry
 * passes to Xlog.open.
 */
package app.log;

public class XlogConfig extends XlogInitializer.RetryState {
    public final String cacheDir;
    public final String logDir;
    public final String publicKey;

    public XlogConfig(String cacheDir, String logDir, String publicKey) {
        super();
        this.cacheDir = cacheDir;
        this.logDir = logDir;
        this.publicKey = publicKey;
    }
}
