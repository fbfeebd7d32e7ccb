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

    /**
     * On API 30 (R) and above this returns without touching MediaStore. Below that, it deletes
     * every video row whose DISPLAY_NAME equals a given name, so one name can remove several rows.
     * The first exception stops the loop for the remaining names and is only logged.
     */
    public static void deleteVideosFromMediaStore(Context context, List<String> fileList) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return;
        }
        try {
            for (String fileName : fileList) {
                context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DISPLAY_NAME + "=?", new String[]{fileName});
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logger.d("b", ErrorMessages.appendErrorMessage(e, new StringBuilder().append("deleteVideoFromMediaStore, e=")));
        }
    }

    /**
     * Zero or negative means the time is unknown and becomes the current time in milliseconds. For
     * example, 0 gives now, and 1700 stays 1700.
     */
    public static long getTimeOrNow(long j) {
        if (j <= 0) {
            return System.currentTimeMillis();
        }
        return j;
    }

    /**
     * Builds a legacy video row for an existing path. Title and display name are both the file's
     * base name, and both dates get the same value. A missing file yields size 0, since
     * File.length() returns 0.
     */
    public static ContentValues buildVideoValues(String str, long j) {
        ContentValues contentValues = new ContentValues();
        File file = new File(str);
        long timeOrNow = getTimeOrNow(j);
        contentValues.put(MediaStore.Video.Media.TITLE, file.getName());
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        contentValues.put(MediaStore.Video.Media.DATE_MODIFIED, Long.valueOf(timeOrNow));
        contentValues.put(MediaStore.Video.Media.DATE_ADDED, Long.valueOf(timeOrNow));
        // "_data" points the row at the file where it already is. This branch copies no bytes.
        contentValues.put("_data", file.getAbsolutePath());
        contentValues.put(MediaStore.Video.Media.SIZE, Long.valueOf(file.length()));
        return contentValues;
    }

    /**
     * On API 30+ this copies the file's bytes into a new Downloads entry under
     * Download/VideoDownload. Below that, it registers the existing file by path in the video
     * table. Width, height and duration of zero or less are left out. The callback may be null.
     */
    public static void insertVideoToMediaStore(Context context, String str, long j, int i, int i2, long j2, final MediaCallback mediaCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (mediaCallback != null) {
                // This is posted before the existence check, so it runs even when an "isExists
                // false" error follows.
                MainHandler.post(new TaskActionRunnable(mediaCallback));
            }
            if (FileUtils.isFileExist(str)) {
                FileInputStream fileInputStream = null;
                OutputStream outputStream = null;
                try {
                    File file = new File(str);
                    fileInputStream = new FileInputStream(file);
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.DownloadColumns.DISPLAY_NAME, file.getName());
                    if (j2 > 0) {
                        contentValues.put(MediaStore.DownloadColumns.DURATION, Long.valueOf(j2));
                    }
                    if (i > 0) {
                        contentValues.put(MediaStore.DownloadColumns.WIDTH, Integer.valueOf(i));
                    }
                    if (i2 > 0) {
                        contentValues.put(MediaStore.DownloadColumns.HEIGHT, Integer.valueOf(i2));
                    }
                    contentValues.put(MediaStore.DownloadColumns.DATE_ADDED, Long.valueOf(getTimeOrNow(j)));
                    contentValues.put(MediaStore.DownloadColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + "VideoDownload");
                    ContentResolver contentResolver = context.getContentResolver();
                    Uri insert = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
                    // The copy runs only when both the insert and opening the output stream return
                    // non-null.
                    if (!(insert == null || (outputStream = contentResolver.openOutputStream(insert)) == null)) {
                        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
                        byte[] bArr2 = new byte[1024];
                        // read() returns -1 at end of stream. Each chunk of up to 1024 bytes is
                        // flushed as it is written.
                        for (int read = bufferedInputStream.read(bArr2); read >= 0; read = bufferedInputStream.read(bArr2)) {
                            bufferedOutputStream.write(bArr2, 0, read);
                            bufferedOutputStream.flush();
                        }
                        bufferedOutputStream.close();
                        if (mediaCallback != null) {
                            // Success is posted only after the output stream has been closed.
                            MainHandler.post(new DialogActionRunnable(mediaCallback));
                        }
                    }
                    if (insert == null && mediaCallback != null) {
                        mediaCallback.notifyError("uri is null");
                    }
                    bufferedInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mediaCallback != null) {
                        mediaCallback.notifyError(e.getMessage());
                    }
                } finally {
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
                AppLogger.logger.d("b", "filePath=" + str + ", createTime=" + j + ", width=" + i + ", height" + i2 + ", duration=" + j2);
                if (mediaCallback != null) {
                    MainHandler.post(new TaskActionRunnable(mediaCallback));
                }
                if (FileUtils.isFileExist(str)) {
                    long timeOrNow = getTimeOrNow(j);
                    ContentValues buildVideoValues = buildVideoValues(str, timeOrNow);
                    // DATE_TAKEN gets the same time as DATE_ADDED and DATE_MODIFIED.
                    buildVideoValues.put(MediaStore.Video.Media.DATE_TAKEN, Long.valueOf(timeOrNow));
                    if (j2 > 0) {
                        buildVideoValues.put(MediaStore.Video.Media.DURATION, Long.valueOf(j2));
                    }
                    if (i > 0) {
                        buildVideoValues.put(MediaStore.Video.Media.WIDTH, Integer.valueOf(i));
                    }
                    if (i2 > 0) {
                        buildVideoValues.put(MediaStore.Video.Media.HEIGHT, Integer.valueOf(i2));
                    }
                    // This tests the suffix of the whole lower-cased path, with no dot required.
                    // "a.MP4" and "b.mpeg4" give video/mp4, "c.3gp" gives video/3gp, and any other
                    // suffix also falls back to video/mp4.
                    String lowerCase = str.toLowerCase();
                    if (lowerCase.endsWith("mp4") || lowerCase.endsWith("mpeg4")) {
                        buildVideoValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                    } else if (lowerCase.endsWith("3gp")) {
                        buildVideoValues.put(MediaStore.Video.Media.MIME_TYPE, "video/3gp");
                    } else {
                        buildVideoValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                    }
                    context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, buildVideoValues);
                    if (mediaCallback != null) {
                        MainHandler.post(new DialogActionRunnable(mediaCallback));
                    }
                } else {
                    if (mediaCallback != null) {
                        mediaCallback.notifyError("isExists false");
                    }
                }
            } catch (Exception e2) {
                AppLogger.logger.d("b", "insertVideoToMediaStore, exception=" + e2);
                if (mediaCallback != null) {
                    mediaCallback.notifyError(e2.getMessage());
                }
            }
        }
    }

    /** insertVideoMaybeAsync under the name the download's album sync (ItemClickDispatcher) gives it. */
    public static void saveVideoToAlbum(boolean async, Context context, String path, long createTime, int width, int height, long durationMs, MediaCallback mediaCallback) {
        insertVideoMaybeAsync(async, context, path, createTime, width, height, durationMs, mediaCallback);
    }

    /**
     * When z is true the insert runs on the shared background executor and this returns at once.
     * When z is false, the file check, copy or insert runs on the caller's thread.
     */
    public static void insertVideoMaybeAsync(boolean z, final Context context, final String str, final long j, final int i, final int i2, final long j2, final MediaCallback mediaCallback) {
        if (z) {
            XLThreadPool.backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    MediaStoreUtil.insertVideoToMediaStore(context, str, j, i, i2, j2, mediaCallback);
                }
            });
            return;
        }
        insertVideoToMediaStore(context, str, j, i, i2, j2, mediaCallback);
    }

    /**
     * Lists Downloads entries in the VideoDownload bucket, the folder that insertVideoToMediaStore
     * writes on API 30+. Names go to list2, which must be non-null. Content Uris go to list, or to
     * a discarded local list when list is null.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static void getExternalDownloadList(Context context, List<Uri> list, List<String> list2) {
        String str = "_id";
        String str2 = "_display_name";
        List<Uri> list3 = list;
        if (list3 == null) {
            list3 = new ArrayList<>();
        }
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            // bucket_display_name is the last folder of the relative path, so it matches
            // Download/VideoDownload.
            Cursor query = contentResolver.query(uri, null, "bucket_display_name=?", new String[]{"VideoDownload"}, null);
            if (query != null) {
                // A missing column throws and is caught below, leaving both lists unchanged.
                int columnIndexOrThrow = query.getColumnIndexOrThrow(str);
                int columnIndexOrThrow2 = query.getColumnIndexOrThrow(str2);
                while (query.moveToNext()) {
                    long j = query.getLong(columnIndexOrThrow);
                    String string = query.getString(columnIndexOrThrow2);
                    list2.add(string);
                    AppLogger.logger.d("b", "getExternalDownloadList, fileName=" + string);
                    list3.add(uri.buildUpon().appendPath(String.valueOf(j)).build());
                }
                query.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * notifyError always posts onto the main handler, whatever thread calls it.
     */
    public static abstract class MediaCallback {
        public abstract void onError(String str);

        public abstract void onStart();

        public abstract void onSuccess();

        public void notifyError(String str) {
            MainHandler.post(new ActionRunnable(this, str));
        }
    }
}
