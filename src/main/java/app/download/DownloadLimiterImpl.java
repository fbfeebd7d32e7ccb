/*
 * Applies concurrency and speed limits to the download engine. The constructor rejects a null
 * engine and takes one task count from the app info, or 3 when none is available. It sends that
 * count to the engine through all three recommended concurrent-download setters. setTaskPriority
 * sets a global download limit together with a fixed upload limit, and setTaskLimits sets one
 * task's download limit. Both turn negative limits into -1 and only log a warning when the engine
 * is missing.
 */
package app.download;

import app.config.AppConfig;
import app.config.AppInfo;
import app.log2.XLContext;
import app.util.AppLogger;
import app.util3.StringBuilderAppendUtils;
import com.wellenix.download.DownloadManager;

public class DownloadLimiterImpl implements TaskLimiter {
    public DownloadManager downloadManager;

    public DownloadLimiterImpl(DownloadManager manager) {
        if (manager == null) {
            throw new IllegalArgumentException("downloadManager 不能为空");
        }
        this.downloadManager = manager;
        // 3 is kept when there is no config or app info; otherwise getPlatformType()'s value
        // replaces it as is, with no range check.
        int maxPanTaskNum = 3;
        AppConfig config = XLContext.getInstance().service;
        AppInfo platformInfo;
        if (config != null && (platformInfo = config.getAppInfo()) != null) {
            maxPanTaskNum = platformInfo.getPlatformType();
        }
        AppConfig appConfig = XLContext.getInstance().service;
        if (appConfig != null) {
            AppInfo appInfo = appConfig.getAppInfo();
            if (appInfo != null) {
                appInfo.getVersionCode();
            }
        }
        AppLogger.w("CountLimitMgr", " DownloadLimiterImpl maxPanTaskNum : "
            + maxPanTaskNum);
        // The same count goes to the total, VOD and general recommended limits, so all three caps
        // match.
        AppLogger.target.i("DownloadLimiterImpl", "DownloadSDK: set MaxConcurrentDownloads = " + maxPanTaskNum);
        if (downloadManager != null) {
            downloadManager.setRecommendMaxTotalConcurrentDownloads(maxPanTaskNum);
            downloadManager.setRecommandMaxVodConcurrentDownloads(maxPanTaskNum);
            downloadManager.setRecommandMaxConcurrentDownloads(maxPanTaskNum);
        }
    }

    @Override
    public void setTaskPriority(long downloadLimit) {
        // Any negative limit, e.g. -5, becomes -1; 0 and positive values such as 512 pass through
        // unchanged.
        long maxDownloadSpeed = downloadLimit < 0l ? -1l : downloadLimit;
        // Worked value: 25 / 25f is 1.0, so 1.0 * 70 * 1024 = 71680, plus 30 * 1024 = 30720, gives
        // 102400 on every call.
        long maxUploadSpeed = (long) ((25 / 25f) * 70 * 1024 + 30 * 1024l);
        // 102400 / 1024 = 100, and that is the upload argument given to setSpeedLimit.
        long maxUploadSpeedInKB = maxUploadSpeed < 0 ? -1 : (maxUploadSpeed / 1024);
        if (downloadManager != null) {
            downloadManager.setSpeedLimit(maxDownloadSpeed, maxUploadSpeedInKB);
            StringBuilder sb = new StringBuilder();
            StringBuilderAppendUtils.appendWrapped(sb, "DownloadSDK: set DownloadSpeedLimit : ", maxDownloadSpeed,
                "KB/s");
            StringBuilderAppendUtils.appendWrapped(sb, " maxUploadSpeedInKB : ", maxUploadSpeed, "KB/s");
            AppLogger.target.i("DownloadLimiterImpl", sb.toString());
            return;
        }
        AppLogger.w("DownloadLimiterImpl", "setDownloadSpeedLimit, mDownloadManager null");
    }

    @Override
    public void setTaskLimits(long taskId, long maxDownloadSpeed) {
        // Same normalisation as setTaskPriority, applied to a single task id: negatives collapse
        // to -1 and other values, including 0, pass unchanged.
        if (maxDownloadSpeed < 0) {
            maxDownloadSpeed = -1;
        }
        if (downloadManager != null) {
            downloadManager.setTaskSpeedLimit(taskId, maxDownloadSpeed);
            StringBuilder sb = new StringBuilder();
            StringBuilderAppendUtils.appendWrapped(sb, "DownloadSDK: set setTaskSpeedLimit : ", maxDownloadSpeed,
                "KB/s");
            sb.append(" taskId:");
            sb.append(taskId);
            AppLogger.target.i("DownloadLimiterImpl", sb.toString());
            return;
        }
        AppLogger.w("DownloadLimiterImpl", "setTaskSpeedLimit, mDownloadManager null");
    }
}
