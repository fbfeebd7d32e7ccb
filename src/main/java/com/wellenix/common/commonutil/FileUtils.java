package com.wellenix.common.commonutil;

import android.os.Environment;
import android.text.TextUtils;

import com.wellenix.downloader.download.util.XLFileTypeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/** Files by path: existence, kind, text in and out, copies and sizes. */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** The root of shared storage, ending with a slash. */
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    /** The extension with its dot (".png"), as the photo viewer's list of kinds holds it; "" if none. */
    public static String getExtension(String path) {
        return XLFileTypeUtil.getFileExtension(path, true);
    }

    public static boolean isMediaFile(String name) {
        XLFileTypeUtil.EFileCategoryType type = XLFileTypeUtil.getFileCategoryType(name);
        return type == XLFileTypeUtil.EFileCategoryType.E_VIDEO_CATEGORY
                || type == XLFileTypeUtil.EFileCategoryType.E_MUSIC_CATEGORY;
    }

    public static boolean isHlsFile(String name) {
        return ".m3u8".equals(getExtension(name).toLowerCase(Locale.ROOT));
    }

    public static boolean isTorrentFile(String name) {
        return XLFileTypeUtil.getFileCategoryType(name) == XLFileTypeUtil.EFileCategoryType.E_TORRENT_CATEGORY;
    }

    /** Deletes the file, or the folder with all it holds; a path that is not there counts as done. */
    public static boolean deleteFile(String path) {
        return app.log.FileUtils.deleteFile(path);
    }

    /** Copies source to target; false if it could not be read or written. */
    public static boolean copy(File source, File target) {
        try {
            app.log.FileUtils.copyFile(source, target);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Bytes in the file, or in everything under the folder. */
    public static long calculateSize(File file) {
        return app.log.FileUtils.getFolderSize(file);
    }

    /** The file's text in the charset, or null if it can't be read. */
    public static StringBuilder readText(String path, String charset) {
        try (InputStream in = new FileInputStream(path)) {
            return new StringBuilder(new String(readBytes(in), Charset.forName(charset)));
        } catch (IOException e) {
            return null;
        }
    }

    /** The stream's UTF-8 text, or the fallback if it can't be read. The stream is closed. */
    public static String readText(InputStream in, String fallback) {
        try (InputStream stream = in) {
            return new String(readBytes(stream), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return fallback;
        }
    }

    /** Writes the text as UTF-8, after what the file holds if append; makes missing folders. */
    public static boolean writeText(String path, String content, boolean append) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
