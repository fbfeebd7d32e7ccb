package app.download.ui;

import com.solvetia.mobile.transport.download.DownloadActivity;

/**
 * Declares the hook through which a component injects a DownloadActivity.
 */
public interface DownloadActivityEntryPoint {
    void injectActivity(DownloadActivity downloadActivity);
}
