package com.wellenix.common.businessutil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Sorts a file into a category by the extension of its name. */
public class XLFileTypeUtil {

    public enum EFileCategoryType {
        E_VIDEO_CATEGORY,
        E_MUSIC_CATEGORY,
        E_PICTURE_CATEGORY,
        E_BOOK_CATEGORY,
        E_SOFTWARE_CATEGORY,
        E_ZIP_CATEGORY,
        E_TORRENT_CATEGORY,
        E_OTHER_CATEGORY
    }

    private static final Map<String, EFileCategoryType> CATEGORIES = new HashMap<>();

    static {
        put(EFileCategoryType.E_VIDEO_CATEGORY, "wmv", "asf", "asx", "rm", "rmvb", "mpg", "mpeg", "mpe", "3gp",
                "mov", "mp4", "m4v", "avi", "mkv", "flv", "f4v", "vob", "ts", "xv", "m3u8", "webm");
        put(EFileCategoryType.E_MUSIC_CATEGORY, "mp3", "wav", "wma", "aac", "flac", "ogg", "m4a", "ape", "amr");
        put(EFileCategoryType.E_PICTURE_CATEGORY, "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "ico");
        put(EFileCategoryType.E_BOOK_CATEGORY, "txt", "rtf", "lrc", "doc", "docx", "xls", "xlsx", "ppt", "pptx",
                "pdf", "epub", "chm", "umd");
        put(EFileCategoryType.E_SOFTWARE_CATEGORY, "apk", "exe", "msi", "dmg", "xapk");
        put(EFileCategoryType.E_ZIP_CATEGORY, "rar", "zip", "7zip", "7z", "tgz", "gz", "tar", "iso");
        put(EFileCategoryType.E_TORRENT_CATEGORY, "torrent");
    }

    private static void put(EFileCategoryType type, String... extensions) {
        for (String extension : extensions) {
            CATEGORIES.put(extension, type);
        }
    }

    /** The text after the last dot of the name, with the dot if asked; "" when there is none. */
    public static String getFileExtension(String fileName, boolean withDot) {
        if (fileName == null) {
            return "";
        }
        int slash = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        int dot = fileName.lastIndexOf('.');
        if (dot <= slash || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(withDot ? dot : dot + 1);
    }

    public static EFileCategoryType getFileCategoryType(String fileName) {
        EFileCategoryType type = CATEGORIES.get(getFileExtension(fileName, false).toLowerCase(Locale.ROOT));
        return type == null ? EFileCategoryType.E_OTHER_CATEGORY : type;
    }

    public static boolean isImageFile(String fileName) {
        return getFileCategoryType(fileName) == EFileCategoryType.E_PICTURE_CATEGORY;
    }
}
