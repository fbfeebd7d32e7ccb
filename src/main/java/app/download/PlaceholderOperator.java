/*
 * Fills the ServiceMarker role. Its constructor only rejects a null download manager and keeps no
 * reference to it.
 */
package app.download;

import com.wellenix.download.DownloadManager;

public class PlaceholderOperator implements ServiceMarker {

    public PlaceholderOperator(DownloadManager downloadManager) {
        if (downloadManager == null) {
            throw new IllegalArgumentException("downloadManager 不能为空");
        }
    }
}
