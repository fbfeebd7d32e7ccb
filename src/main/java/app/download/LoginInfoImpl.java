/*
 * Passes the signed-in user's identity to the download manager and tracks the VIP type last sent
 * to it. setUserLoginInfo writes the user id, jump key, session id, VIP flag and app version as
 * one batch of properties, then calls setVipType. setVipType skips the native call when the value
 * matches a non-empty cached one. setAccelerateToken forwards a per-task token after rejecting a
 * task id of -1 or an empty token.
 */
package app.download;

import android.text.TextUtils;

import analytics.Analytics;
import app.context.AppContext;
import app.util.AppLogger;
import com.wellenix.download.DownloadManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

public class LoginInfoImpl implements LoginInfoOperator {

    public DownloadManager downloadManager;

    /**
     * Cache of the last VIP type sent. It is null until the first setVipType call, so that first
     * call always reaches the manager.
     */
    public String vipType;

    public LoginInfoImpl(DownloadManager downloadManager) {
        if (downloadManager == null) {
            throw new IllegalArgumentException("downloadManager 不能为空");
        }
        this.downloadManager = downloadManager;
    }

    /**
     * 设置用户登录信息.
     *
     * @param userId    用户ID
     * @param jumpKey   jk
     * @param sessionId session
     */
    @Override
    public void setUserLoginInfo(String userId, String jumpKey, String sessionId, boolean vip) {
        if (downloadManager == null) {
            return;
        }
        // A non-empty jump key is logged as "***"; only a null or empty key is written as is.
        String text = "DownloadSDK: setUserLoginInfo - UserId = " + userId + " jumpKey = "
                + (TextUtils.isEmpty(jumpKey) ? jumpKey : "***") + " isVip = " + vip;
        AppLogger.sys.info("DownloadLimiterImpl", text);

        // Null arguments become empty strings, so the map holds no null values. The VIP flag is
        // encoded as "1" or "0".
        HashMap<String, String> out = new HashMap<>();
        out.put("prop:xl_user_id", userId == null ? "" : userId);
        out.put("prop:xl_jump_key", jumpKey == null ? "" : jumpKey);
        out.put("prop:xl_session_id", sessionId == null ? "" : sessionId);
        out.put("prop:xl_vip_key", vip ? "1" : "0");
        out.put("prop:xl_version_key", AppContext.versionName);

        // The value stays -1 only when the batch call is skipped, and it is only logged.
        int ret = -1;
        if (downloadManager != null && !out.isEmpty()) {
            ret = downloadManager.setBatchProperty(out);
        }
        AppLogger.sys.info("DownloadLimiterImpl", " setBatchProperty: result:   " + ret);

        if (!TextUtils.isEmpty(sessionId) && vip) {
            Objects.requireNonNull(Analytics.getInstance());
            setVipType(String.valueOf(0));
        } else {
            setVipType("0");
        }
    }

    /**
     * Skips the native call when the new value equals the cached one and the cache is non-empty.
     * Example: cache "0" and new "0" are logged and returned early; cache "" and new "" are sent
     * again. The cache is updated before the call, so a failed native result still counts as sent.
     */
    public final void setVipType(String vipType) {
        if (downloadManager == null) {
            return;
        }
        if (TextUtils.equals(vipType, this.vipType) && !TextUtils.isEmpty(this.vipType)) {
            AppLogger.log("speed_up", "set vip type to download lib, but vip type no changed");
            return;
        }
        this.vipType = vipType;
        int ret = downloadManager.setVipType(vipType);
        AppLogger.log("speed_up", String.format(Locale.getDefault(), "set vip type to download lib result=%d， vipType=%s", ret, vipType));
    }

    @Override
    public int setAccelerateToken(long taskId, int tokenType, String token, int invalidate) {
        // Returns 0 without calling the manager for task id -1, a null or empty token, or a
        // missing manager. Otherwise the manager's result is returned unchanged.
        if (downloadManager == null || taskId == -1) {
            return 0;
        }
        if (TextUtils.isEmpty(token)) {
            return 0;
        }
        return downloadManager.setAccelerateToken(taskId, tokenType, token, invalidate);
    }

}
