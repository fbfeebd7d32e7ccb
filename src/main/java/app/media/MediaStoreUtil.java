/*
 * Registers downloaded videos with the Android media store, and lists or deletes those entries. On
 * API 30 and above, insertVideoToMediaStore copies the file's bytes into a new Downloads entry
 * under Download/VideoDownload. Below that, it inserts a Video row that points at the existing
 * file through _data. insertVideoMaybeAsync and saveVideoToAlbum wrap it, optionally on the
 * background pool, and getExternalDownloadList reads back the same VideoDownload bucket. Progress
 * reaches a MediaCallback through runnables posted on the main handler.
 */
package app.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.RequiresApi;

import app.alrenex.ActionRunnable;
import app.download.ui.TaskActionRunnable;
import app.homepage.more.DialogActionRunnable;
import app.billing.ErrorMessages;
import app.util.AppLogger;
import app.util2.MainHandler;

import com.wellenix.common.commonutil.FileUtils;
import com.wellenix.common.concurrent.XLThreadPool;
import com.wellenix.download.proguard.DownloadUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreUtil {
    public static final int DEFAULT_VALUE = 0;

    public static void deleteVideosFromMediaStore(Context context, List<String> fileList) {
        // Deletion by display name runs only below API 30; on newer releases this returns without
        // touching anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return;
        }
        try {
            // One exception stops the loop, so names after the failing one are not deleted.
            for (String fileName : fileList) {
                // Every row whose display name equals the name is removed, so duplicates of the
                // same name all go.
                context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DISPLAY_NAME + "=?", new String[]{fileName});
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logger.d("b", ErrorMessages.appendErrorMessage(e, new StringBuilder().append("deleteVideoFromMediaStore, e=")));
        }
    }

    /**
     * Any non-positive time, including 0, becomes the current clock time in milliseconds.
     */
    public static long getTimeOrNow(long time) {
        if (time <= 0) {
            return System.currentTimeMillis();
        }
        return time;
    }

    /**
     * Builds the legacy Video columns. Title and display name are both the file's last path part,
     * so "/sdcard/a/clip.mp4" gives "clip.mp4". Size is file.length(), which is 0 for a missing
     * file.
     */
    public static ContentValues buildVideoValues(String path, long createTime) {
        ContentValues contentValues = new ContentValues();
        File file = new File(path);
        long timeOrNow = getTimeOrNow(createTime);
        contentValues.put(MediaStore.Video.Media.TITLE, file.getName());
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        contentValues.put(MediaStore.Video.Media.DATE_MODIFIED, Long.valueOf(timeOrNow));
        contentValues.put(MediaStore.Video.Media.DATE_ADDED, Long.valueOf(timeOrNow));
        // "_data" holds the absolute path of the existing file, which this row refers to below API
        // 30.
        contentValues.put("_data", file.getAbsolutePath());
        contentValues.put(MediaStore.Video.Media.SIZE, Long.valueOf(file.length()));
        return contentValues;
    }

    public static void insertVideoToMediaStore(Context context, String path, long createTime, int width, int height, long durationMs, final MediaCallback mediaCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (mediaCallback != null) {
                // The TaskActionRunnable is posted before the existence check, so even a missing
                // file gets it, followed by an error.
                MainHandler.post(new TaskActionRunnable(mediaCallback));
            }
            if (FileUtils.isFileExist(path)) {
                FileInputStream fileInputStream = null;
                OutputStream outputStream = null;
                try {
                    File file = new File(path);
                    fileInputStream = new FileInputStream(file);
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.DownloadColumns.DISPLAY_NAME, file.getName());
                    // Optional columns are set only for positive values; 0 or a negative value is
                    // left out.
                    if (durationMs > 0) {
                        contentValues.put(MediaStore.DownloadColumns.DURATION, Long.valueOf(durationMs));
                    }
                    if (width > 0) {
                        contentValues.put(MediaStore.DownloadColumns.WIDTH, Integer.valueOf(width));
                    }
                    if (height > 0) {
                        contentValues.put(MediaStore.DownloadColumns.HEIGHT, Integer.valueOf(height));
                    }
                    contentValues.put(MediaStore.DownloadColumns.DATE_ADDED, Long.valueOf(getTimeOrNow(createTime)));
                    // Places the entry in Download/VideoDownload, the bucket that
                    // getExternalDownloadList queries.
                    contentValues.put(MediaStore.DownloadColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + "VideoDownload");
                    ContentResolver contentResolver = context.getContentResolver();
                    Uri uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
                    // Copying happens only when insert returned a Uri and a stream could be opened
                    // on it. A null stream posts neither success nor error.
                    if (!(uri == null || (outputStream = contentResolver.openOutputStream(uri)) == null)) {
                        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
                        byte[] buffer = new byte[1024];
                        // Copies in 1024-byte chunks until read returns -1, flushing each chunk as
                        // it is written.
                        for (int read = bufferedInputStream.read(buffer); read >= 0; read = bufferedInputStream.read(buffer)) {
                            bufferedOutputStream.write(buffer, 0, read);
                            bufferedOutputStream.flush();
                        }
                        bufferedOutputStream.close();
                        if (mediaCallback != null) {
                            MainHandler.post(new DialogActionRunnable(mediaCallback));
                        }
                    }
                    // A null Uri from insert is reported as "uri is null", and the source file is
                    // left where it is.
                    if (uri == null && mediaCallback != null) {
                        mediaCallback.notifyError("uri is null");
                    }
                    bufferedInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mediaCallback != null) {
                        mediaCallback.notifyError(e.getMessage());
                    }
                } finally {
                    // The finally block closes the raw file and output streams even when the copy
                    // throws partway.
                    DownloadUtils.closeStream(fileInputStream);
                    DownloadUtils.closeStream(outputStream);
                }
            } else {
                if (mediaCallback != null) {
                    mediaCallback.notifyError("isExists false");
                }
            }
        } else {
            try {
                AppLogger.logger.d("b", "filePath=" + path + ", createTime=" + createTime + ", width=" + width + ", height" + height + ", duration=" + durationMs);
                if (mediaCallback != null) {
                    MainHandler.post(new TaskActionRunnable(mediaCallback));
                }
                if (FileUtils.isFileExist(path)) {
                    // The time is resolved once and reused for DATE_TAKEN and for
                    // buildVideoValues, which keeps it unchanged because it is positive.
                    long timeOrNow = getTimeOrNow(createTime);
                    ContentValues values = buildVideoValues(path, timeOrNow);
                    values.put(MediaStore.Video.Media.DATE_TAKEN, Long.valueOf(timeOrNow));
                    if (durationMs > 0) {
                        values.put(MediaStore.Video.Media.DURATION, Long.valueOf(durationMs));
                    }
                    if (width > 0) {
                        values.put(MediaStore.Video.Media.WIDTH, Integer.valueOf(width));
                    }
                    if (height > 0) {
                        values.put(MediaStore.Video.Media.HEIGHT, Integer.valueOf(height));
                    }
                    // The type comes from the lowercased suffix. "clip.MP4" and "x.mpeg4" give
                    // video/mp4, and "clip.3GP" gives video/3gp. Any other suffix also falls back
                    // to video/mp4.
                    String lowerPath = path.toLowerCase();
                    if (lowerPath.endsWith("mp4") || lowerPath.endsWith("mpeg4")) {
                        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                    } else if (lowerPath.endsWith("3gp")) {
                        values.put(MediaStore.Video.Media.MIME_TYPE, "video/3gp");
                    } else {
                        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                    }
                    // The returned Uri is not checked on this path, so success is posted after any
                    // insert that does not throw.
                    context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    if (mediaCallback != null) {
                        MainHandler.post(new DialogActionRunnable(mediaCallback));
                    }
                } else {
                    if (mediaCallback != null) {
                        mediaCallback.notifyError("isExists false");
                    }
                }
            } catch (Exception e) {
                // Any exception, including one from the insert, is logged and passed to
                // notifyError with its message.
                AppLogger.logger.d("b", "insertVideoToMediaStore, exception=" + e);
                if (mediaCallback != null) {
                    mediaCallback.notifyError(e.getMessage());
                }
            }
        }
    }

    /** insertVideoMaybeAsync under the name the download's album sync (ItemClickDispatcher) gives it. */
    public static void saveVideoToAlbum(boolean async, Context context, String path, long createTime, int width, int height, long durationMs, MediaCallback mediaCallback) {
        insertVideoMaybeAsync(async, context, path, createTime, width, height, durationMs, mediaCallback);
    }

    /**
     * When async is true the insert runs on the shared background executor and this returns at once.
     * When async is false, the file check, copy or insert runs on the caller's thread.
     */
    public static void insertVideoMaybeAsync(boolean async, final Context context, final String path, final long createTime, final int width, final int height, final long durationMs, final MediaCallback mediaCallback) {
        if (async) {
            XLThreadPool.backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    MediaStoreUtil.insertVideoToMediaStore(context, path, createTime, width, height, durationMs, mediaCallback);
                }
            });
            return;
        }
        insertVideoToMediaStore(context, path, createTime, width, height, durationMs, mediaCallback);
    }

    /**
     * Lists Downloads entries in the VideoDownload bucket, the folder that insertVideoToMediaStore
     * writes on API 30+. Names go to names, which must be non-null. Content Uris go to uris, or to
     * a discarded local list when uris is null.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static void getExternalDownloadList(Context context, List<Uri> uris, List<String> names) {
        // These are the raw MediaStore column names, looked up by index below.
        String idColumn = "_id";
        String nameColumn = "_display_name";
        List<Uri> uriList = uris;
        // A null uris is replaced by a throwaway list so the loop can always add to it.
        if (uriList == null) {
            uriList = new ArrayList<>();
        }
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            // Selects every column of rows whose bucket_display_name is exactly "VideoDownload",
            // with no sort order.
            Cursor cursor = contentResolver.query(uri, null, "bucket_display_name=?", new String[]{"VideoDownload"}, null);
            if (cursor != null) {
                // getColumnIndexOrThrow throws if a column is absent, and the catch then leaves
                // both lists unchanged.
                int idIndex = cursor.getColumnIndexOrThrow(idColumn);
                int nameIndex = cursor.getColumnIndexOrThrow(nameColumn);
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(idIndex);
                    String fileName = cursor.getString(nameIndex);
                    names.add(fileName);
                    AppLogger.logger.d("b", "getExternalDownloadList, fileName=" + fileName);
                    // Each content Uri is the Downloads base Uri with the row id appended; for
                    // example, id 42 adds "/42".
                    uriList.add(uri.buildUpon().appendPath(String.valueOf(id)).build());
                }
                cursor.close();
            }
        } catch (Exception e) {
            // A failure mid-loop leaves the entries read so far in both lists.
            e.printStackTrace();
        }
    }

    /**
     * Callback for insertVideoToMediaStore. The insert code reports failures through notifyError
     * and other stages through runnables on the main handler.
     */
    public static abstract class MediaCallback {
        public abstract void onError(String message);

        public abstract void onStart();

        public abstract void onSuccess();

        /**
         * Posts an ActionRunnable carrying this callback and the message to the main handler, so
         * errors raised on a worker thread are delivered there.
         */
        public void notifyError(String message) {
            MainHandler.post(new ActionRunnable(this, message));
        }
    }
}
