package app.download;

import app.task4.MainThreadTaskRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Fetches one small file (a subtitle, a picture) straight over HTTP(S), beside the download
 * engine, on a thread of its own. Each callback may be null; it gets: onStart null, onState the
 * server's HTTP status, onProgress the percent done (Integer), onComplete 0 for success, -2 when the
 * network failed, -3 when the server refused, -4 on a timeout. A failed file is deleted.
 */
public class FileDownloader {

    public static void download(final File file, final String url, final String referer,
                                final MainThreadTaskRunner.Task2 onStart,
                                final MainThreadTaskRunner.Task2 onState,
                                final MainThreadTaskRunner.Task2 onProgress,
                                final MainThreadTaskRunner.Task2 onComplete) {
        new Thread(() -> {
            tell(onStart, null);
            int result = fetch(file, url, referer, onState, onProgress);
            if (result != 0) {
                file.delete();
            }
            tell(onComplete, result);
        }, "file-download").start();
    }

    /** The same as download; the drive's photo viewer names it downloadAsync. */
    public static void downloadAsync(File file, String url, String referer, MainThreadTaskRunner.Task2 onStart,
                                     MainThreadTaskRunner.Task2 onState, MainThreadTaskRunner.Task2 onProgress,
                                     MainThreadTaskRunner.Task2 onComplete) {
        download(file, url, referer, onStart, onState, onProgress, onComplete);
    }

    private static int fetch(File file, String url, String referer,
                             MainThreadTaskRunner.Task2 onState, MainThreadTaskRunner.Task2 onProgress) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (referer != null && !referer.isEmpty()) {
                connection.setRequestProperty("Referer", referer);
            }
            int code = connection.getResponseCode();
            tell(onState, code);
            if (code / 100 != 2) {
                return -3;
            }
            long total = connection.getContentLengthLong();
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[16 * 1024];
                long done = 0;
                int percent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    int now = total > 0 ? (int) (done * 100 / total) : 0;
                    if (now != percent) {
                        percent = now;
                        tell(onProgress, percent);
                    }
                }
            }
            return 0;
        } catch (SocketTimeoutException e) {
            return -4;
        } catch (IOException e) {
            return -2;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void tell(MainThreadTaskRunner.Task2 task, Object value) {
        if (task != null) {
            task.run2(null, value);
        }
    }
}
