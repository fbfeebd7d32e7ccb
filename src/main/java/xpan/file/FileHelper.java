/*
 * Static helpers for drive files. They tell whether a file has a known download task or a local
 * copy, checking an upload path first and then a download task. They classify images and videos,
 * pick thumbnail, icon or media URLs, build cached-image names, and format sizes and times. Times
 * are parsed from the first 19 characters of the string and printed in GMT+08:00. The only shared
 * state is errorFile, built once at class load.
 */
package xpan.file;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.Analytics;
import app.download.XLDownloaderImpl;
import app.download2.DownloadTaskManager;
import app.util2.NumberUtil;
import file.restore.SizeTimeFormatter;

import com.wellenix.downloader.download.util.XLFileTypeUtil;
import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.xpan.bean.XFile;
import com.wellenix.xpan.bean.XFileExtra;
import com.wellenix.xpan.bean.XMedia;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import util.date.DateUtils2;

public class FileHelper {
    public static final XFile errorFile;

    static {
        // One folder is created under the all-folder for each of four phases; only the one with
        // PHASE_TYPE_ERROR is kept, in errorFile.
        XFile.newFolder(XFile.getAllFolder().getId(),
            "", "PHASE_TYPE_UNKNOWN");
        XFile.newFolder(XFile.getAllFolder().getId(),
            "", "PHASE_TYPE_COMPLETE");
        XFile.newFolder(XFile.getAllFolder().getId(),
            "", "PHASE_TYPE_RUNNING");
        errorFile = XFile.newFolder(XFile.getAllFolder().getId(),
            "", "PHASE_TYPE_ERROR");
    }

    /** The folder of the files that failed review (errorFile), which the drive lists by query. */
    public static XFile getDefaultFile() {
        return errorFile;
    }

    /** The picture a completed file shows: its thumbnail, else its type icon. */
    public static String getDefaultFile(XFile file) {
        String thumbnail = file.getThumbnailLink();
        return TextUtils.isEmpty(thumbnail) ? file.getIconLink() : thumbnail;
    }

    public static boolean hasDownloadTask(XFile xFile) {
        if (xFile == null)
            return false;
        if (xFile.getExtra() != null) {
            long taskId = xFile.getExtra().getDownloadTaskId();
            // A negative id means no task, and a non-negative id still gives false when the
            // manager no longer knows that task.
            if (taskId >= 0) {
                if (DownloadTaskManager.INSTANCE.getTask(taskId) != null)
                    return true;
            }
        }
        return false;
    }

    public static boolean isLocallyAvailable(XFile xFile) {
        return getLocalFile(xFile) != null;
    }

    public static boolean hasCover(XFile xFile) {
        // Folders never count as having a cover, even when they have a thumbnail.
        return !TextUtils.isEmpty(xFile.getThumbnailLinkSmall()) && !xFile.isFolder();
    }

    /** 按清晰度获取图片文件的地址 */
    @Nullable
    public static String getMediaUrl(@NonNull XFile xFile, @NonNull String definitionMode) {
        // Non-images always get null. With no media list, only SIZE_SMALL (small thumbnail, else
        // icon) and SIZE_LARGE (web content link) are answered; any other mode gives null.
        if (isImage(xFile)) {
            List<XMedia> medias = xFile.getMedias();
            if (NumberUtil.isNullOrEmpty(medias)) {
                // 为空的媒体资源，使用常规方式取小图和大图
                if ("SIZE_SMALL".equals(definitionMode)) {
                    return FileHelper.getDisplayName(xFile);
                } else if ("SIZE_LARGE".equals(definitionMode)) {
                    return xFile.getWebContentLink();
                }
            } else {
                // 不为空的媒体资源，匹配对应清晰度资源
                for (XMedia media : medias) {
                    // The first media whose definition equals the mode wins; null entries are
                    // skipped, and no match gives null.
                    if (media != null && definitionMode.equals(media.getDefinition())) {
                        return media.getContentLink();
                    }
                }
            }
        }
        return null;
    }

    public static boolean hasCachedImage(Context context, XFile file) {
        File downloadPath = new File(context.getCacheDir().getPath() + File.separator + "xpan_image_cache");
        if (downloadPath.exists()) {
            String fileName = file.getName();
            // The id's hashCode goes before the last extension: "cat.jpg" with hash 42 gives
            // "cat_42_.jpg", and "notes" gives "42_notes". The result is false when the cache
            // directory itself is missing.
            int dotIndex = fileName.lastIndexOf(".");
            if (dotIndex >= 0) {
                fileName = fileName.substring(0, dotIndex) + "_" +
                        file.getId().hashCode() + "_" + fileName.substring(dotIndex);
            } else {
                fileName = file.getId().hashCode() + "_" + fileName;
            }
            return new File(downloadPath.getPath(), fileName).exists();
        }
        return false;
    }

    public static boolean isImage(XFile xFile) {
        if (xFile == null)
            return false;
        XLFileTypeUtil.EFileCategoryType categoryType = XLFileTypeUtil.getFileCategoryType(xFile.getName());
        // Any one of three tests is enough: the file category, the MIME prefix after trimming and
        // lower-casing, or the category that the name's extension maps to.
        String mimeType = xFile.getMimeType().trim().toLowerCase();
        return "IMAGE".equals(xFile.getFileCategory())
                || mimeType.startsWith("image/")
                || XLFileTypeUtil.EFileCategoryType.E_PICTURE_CATEGORY == categoryType;
    }

    public static boolean isVideo(XFile xFile) {
        if (xFile == null)
            return false;
        XLFileTypeUtil.EFileCategoryType categoryType = XLFileTypeUtil.getFileCategoryType(xFile.getName());
        String mimeType = xFile.getMimeType().trim().toLowerCase();
        return "VIDEO".equals(xFile.getFileCategory())
                || mimeType.startsWith("video/")
                || XLFileTypeUtil.EFileCategoryType.E_VIDEO_CATEGORY == categoryType;
    }

    public static File getLocalFile(@Nullable XFile xFile) {
        if (xFile == null) {
            return null;
        }
        // Even this read creates an extra for a file that has none.
        XFileExtra xFileExtra = xFile.getOrCreateExtra(true);

        // 指定上传文件
        File file = null;
        if (!TextUtils.isEmpty(xFileExtra.getUploadPath())) {
            file = new File(xFileExtra.getUploadPath());
        }

        // 下载任务文件
        if (file == null || !file.exists()) {
            // The download task is consulted only when there is no upload path or its file is
            // gone; a task not found by id is sought again by the file's hash in the engine.
            long taskId = xFileExtra.getDownloadTaskId();
            if (taskId >= 0) {
                TaskInfo task = DownloadTaskManager.INSTANCE.getTask(taskId);
                if (task == null) {
                    DownloadTaskManager manager = DownloadTaskManager.INSTANCE;
                    task = ((XLDownloaderImpl) manager.engine).findTaskByName(xFile.getHash());
                }

                // 根据用户状态限定转存逻辑
                if (task != null && task.getTaskStatus() == 8) {
                    long gotUserId = task.getUserId();
                    Objects.requireNonNull(Analytics.getInstance());
                    // 尝试使用本地路径取文件
                    if (gotUserId == Long.parseLong("0") && !TextUtils.isEmpty(task.getLocalFileName())) {
                        file = new File(task.getLocalFileName());
                    }
                }
            }
        }

        // Whichever source gave the path, it is returned only if the file exists now, else null.
        if (file != null && !file.exists()) {
            file = null;
        }

        return file;
    }

    public static String getDisplayName(XFile xFile) {
        if (!TextUtils.isEmpty(xFile.getThumbnailLinkSmall()) && !xFile.isFolder())
            return xFile.getThumbnailLinkSmall();
        return xFile.getIconLink();
    }

    /**
     * Same test as getDisplayName, but the fallback is "" instead of the icon, so callers can tell
     * there is no cover.
     */
    public static String getCoverUrl(XFile xFile) {
        if (!TextUtils.isEmpty(xFile.getThumbnailLinkSmall()) && !xFile.isFolder())
            return xFile.getThumbnailLinkSmall();
        return "";
    }

    public static String formatFileSize(long size) {
        return SizeTimeFormatter.formatSize(size, 1);
    }

    private static final String formatTimePattern = "yyyy-MM-dd HH:mm";

    public static String formatTime(@Nullable String time) {
        // 尝试转换时间
        long milliTime = parseTime(time);
        // Null, short or unparsable input comes back unchanged.
        if (milliTime <= 0)
            return time;
        return formatDate(formatTimePattern, milliTime, time);
    }

    public static String formatDate(@Nullable String format, long mills, String def) {
        String result = def;
        try {
            SimpleDateFormat sFmt = new SimpleDateFormat(format, Locale.US);
            // The zone is fixed at GMT+08:00 whatever the device's zone; a null or bad format
            // throws inside the try and yields def.
            sFmt.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            result = sFmt.format(mills);
            if (result == null || result.length() <= 0) {
                result = def;
            }
        } catch (Throwable e) {
            result = def;
        }
        return result;
    }

    /**
     * @param time 时间串
     * @return 只解析前19位，超过的部分抹除
     */
    public static long parseTime(@Nullable String time) {
        // Strings under 19 characters give 0. Longer ones keep the first 19 and drop any suffix,
        // and a failed parse also gives 0, which formatTime treats as unparsable.
        if (!TextUtils.isEmpty(time) && time.length() >= 19) {
            try {
                // 截取前19位
                time = time.substring(0, 19);
                // 解析
                Date date = DateUtils2.getIsoFormat().parse(time);
                if (date != null) {
                    return date.getTime();
                }
            } catch (Exception ignored) {
            }
        }
        return 0;
    }
}
