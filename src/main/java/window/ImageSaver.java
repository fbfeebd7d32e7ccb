package window;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.wellenix.common.concurrent.XLThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.task4.MainThreadTaskRunner;

/**
 * Saves an image that a web page hands over (a data: URI or an http(s) link) to the app's
 * pictures folder, off the main thread. The callback gets the saved File on the main thread, or
 * null when nothing could be saved.
 */
public final class ImageSaver {

    private ImageSaver() {
    }

    /**
     * fileName names the saved file; when empty, the file is named from the time. With scan set,
     * the media scanner is told of the new file.
     */
    public static void saveImage(Context context, String image, String fileName, boolean scan,
                                 MainThreadTaskRunner.Task2 callback) {
        final Context appContext = context.getApplicationContext();
        XLThreadPool.backgroundExecutor.execute(() -> {
            File file = save(appContext, image, fileName);
            if (file != null && scan) {
                appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
            if (callback != null) {
                MainThreadTaskRunner.mainHandler.post(() -> callback.run2(null, file));
            }
        });
    }

    static File save(Context context, String image, String fileName) {
        if (TextUtils.isEmpty(image)) {
            return null;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        String name = TextUtils.isEmpty(fileName) ? "IMG_" + System.currentTimeMillis() : fileName;
        File file = null;
        try {
            if (image.startsWith("data:")) {
                // data:image/png;base64,....: the image's bytes are the part after the comma.
                int comma = image.indexOf(',');
                if (comma < 0) {
                    return null;
                }
                String head = image.substring(5, comma);
                int slash = head.indexOf('/');
                int end = head.indexOf(';');
                String extension = slash >= 0 ? head.substring(slash + 1, end > slash ? end : head.length()) : "png";
                file = new File(dir, name.contains(".") ? name : name + "." + extension);
                byte[] bytes = Base64.decode(image.substring(comma + 1), Base64.DEFAULT);
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(bytes);
                }
                return file;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(image).openConnection();
            try {
                if (connection.getResponseCode() / 100 != 2) {
                    return null;
                }
                String type = connection.getContentType();
                String extension = type != null && type.startsWith("image/") ? type.substring(6).split(";")[0] : "jpg";
                file = new File(dir, name.contains(".") ? name : name + "." + extension);
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                return file;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            if (file != null) {
                file.delete();
            }
            return null;
        }
    }
}
