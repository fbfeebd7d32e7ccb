package app.download.ui;

import com.solvetia.mobile.transport.download.DownloadFragment;

/**
 * Declares a callback that receives a DownloadFragment instance.
 */
public interface DownloadFragmentListener {
    void onDownloadFragmentReady(DownloadFragment downloadFragment);
}
