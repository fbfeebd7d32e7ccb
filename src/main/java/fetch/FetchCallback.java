package fetch;

import com.vungle.ads.internal.downloader.DownloadRequest;

import java.io.File;

/** Hears how the download of one asset ends. */
public interface FetchCallback {
    void onSuccess(File file, DownloadRequest request);

    void onError(Throwable error, DownloadRequest request);

    /** Takes a downloaded file once it stands at its final place. */
    interface Progress {
        void onDelivered(File file, DownloadRequest request);
    }
}
