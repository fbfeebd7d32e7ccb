/*
 * Contract for sending login identity and per-task acceleration tokens to the downloader.
 */
package app.download;

public interface LoginInfoOperator extends Service2 {
    void setUserLoginInfo(String userId, String jumpKey, String sessionId, boolean vip);

    int setAccelerateToken(long taskId, int tokenType, String token, int invalidate);
}
