/*
 * Forwards VOD mode changes and play-URL lookups to the download manager, which the constructor
 * requires to be non-null.
 */
package app.download;

import app.util.AppLogger;
import com.wellenix.download.DownloadManager;

public class VodControllerImpl implements VodController {

    public DownloadManager downloadManager;

    public VodControllerImpl(DownloadManager downloadManager) {
        if (downloadManager == null) {
            throw new IllegalArgumentException("downloadManager 不能为空");
        }
        this.downloadManager = downloadManager;
    }

    @Override
    public String getPlayUrl(String taskUrl) {
        // Exceptions from the manager are logged by their message and null is returned. Callers
        // get null both on failure and when no manager is set.
        String ret = null;
        try {
            if (downloadManager != null) {
                ret = downloadManager.getPlayUrl(taskUrl);
            }
        } catch (Exception e) {
            AppLogger.log("PlayerHelperImpl", e.getMessage());
        }
        return ret;
    }

    @SuppressWarnings("UnusedReturnValue")
    @Override
    public int enterVodMode() {
        // Returns the manager's result, or 0 when no manager is set.
        if (downloadManager != null) {
            return downloadManager.enterVodMode();
        }
        return 0;
    }

    @Override
    public void exitVodMode() {
        if (downloadManager != null) {
            downloadManager.existVodMode();
        }
    }

}
