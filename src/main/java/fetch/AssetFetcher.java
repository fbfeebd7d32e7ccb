package fetch;

import com.vungle.ads.internal.downloader.DownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Downloads an asset from its URL into the request's file. */
public class AssetFetcher {
    /** Runs as a task: fetches the asset and tells the callback of the file or the error. */
    public static void start(AssetFetcher fetcher, DownloadRequest request, FetchCallback callback) {
        File file = new File(request.path);
        try {
            fetcher.fetch(request, file);
        } catch (Exception e) {
            file.delete();
            callback.onError(e, request);
            return;
        }
        callback.onSuccess(file, request);
    }

    void fetch(DownloadRequest request, File file) throws Exception {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new URL(request.url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
