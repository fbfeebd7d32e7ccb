/*
 * Adapts TrialSwitch onto the download engine. The constructor rejects a null engine with
 * IllegalArgumentException, and setTrialEnabled passes the flag straight to the engine's upload
 * switch.
 */
package app.download;

import com.wellenix.download.DownloadManager;

public class UploadSwitchImpl implements TrialSwitch {
    public DownloadManager downloadManager;

    public UploadSwitchImpl(DownloadManager manager) {
        if (manager == null) {
            throw new IllegalArgumentException("downloadManager 不能为空");
        }
        this.downloadManager = manager;
    }

    @Override
    public void setTrialEnabled(boolean enabled) {
        if (downloadManager != null) {
            downloadManager.setUploadSwitch(enabled);
        }
    }
}
