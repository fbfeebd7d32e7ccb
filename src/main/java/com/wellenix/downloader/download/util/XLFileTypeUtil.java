package com.wellenix.downloader.download.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Tells a file's kind from the extension of its name (or of its url's path). Names without a
 * known extension are E_OTHER_CATEGORY.
 */
public class XLFileTypeUtil {

    public enum EFileCategoryType {
        E_OTHER_CATEGORY, E_VIDEO_CATEGORY, E_MUSIC_CATEGORY, E_BOOK_CATEGORY, E_SOFTWARE_CATEGORY,
        E_PICTURE_CATEGORY, E_ZIP_CATEGORY, E_TORRENT_CATEGORY, E_XLDIR_CATEGORY
    }

    private static final String[][] EXTENSIONS = {
            {},
            {"mp4", "mkv", "avi", "rmvb", "rm", "flv", "mov", "wmv", "3gp", "m4v", "ts", "mpg",
                    "mpeg", "webm", "m3u8", "f4v", "vob", "asf"},
            {"mp3", "wav", "flac", "aac", "ogg", "m4a", "wma", "ape", "amr"},
            {"txt", "pdf", "epub", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "chm", "umd", "mobi"},
            {"apk", "exe", "ipa", "msi", "dmg"},
            {"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "ico"},
            {"zip", "rar", "7z", "tar", "gz", "bz2", "iso"},
            {"torrent"},
    };

    private static final String[] CATEGORY_NAMES = {"other", "video", "music", "book", "software",
            "picture", "zip", "torrent", "folder"};

    /** The extension after the last dot of the name, lower case, with the dot if withDot; "" for none. */
    public static String getFileExtension(String fileName, boolean withDot) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int slash = fileName.lastIndexOf('/');
        int dot = fileName.lastIndexOf('.');
        if (dot <= slash || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(withDot ? dot : dot + 1).toLowerCase(Locale.ROOT);
    }

    public static String getExtensionByName(String fileName) {
        return getFileExtension(fileName, false);
    }

    /** The extension of the url's path, query and fragment left out. */
    public static String getExtensionByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return getFileExtension(Uri.parse(url).getPath(), false);
    }

    public static EFileCategoryType getFileCategoryType(String fileName) {
        return categoryOfExtension(getFileExtension(fileName, false));
    }

    public static EFileCategoryType getFileCategory(String fileName) {
        return getFileCategoryType(fileName);
    }

    /** By the name, or by the url when the name tells nothing. */
    public static EFileCategoryType getFileCategoryByUrl(String fileName, String url) {
        EFileCategoryType type = getFileCategoryType(fileName);
        return type != EFileCategoryType.E_OTHER_CATEGORY ? type
                : categoryOfExtension(getExtensionByUrl(url));
    }

    private static EFileCategoryType categoryOfExtension(String extension) {
        for (int i = 1; i < EXTENSIONS.length; i++) {
            for (String known : EXTENSIONS[i]) {
                if (known.equals(extension)) {
                    return EFileCategoryType.values()[i];
                }
            }
        }
        return EFileCategoryType.E_OTHER_CATEGORY;
    }

    /** "m3u8" for a playlist, else the kind's name: video, music, book, software, picture, zip, torrent, other. */
    public static String getFileCategoryStrByTitle(String title) {
        return getFileCategoryStrByTitleAndUrl(title, null);
    }

    public static String getFileCategoryStrByTitleAndUrl(String title, String url) {
        if ("m3u8".equals(getExtensionByName(title)) || "m3u8".equals(getExtensionByUrl(url))) {
            return "m3u8";
        }
        return CATEGORY_NAMES[getFileCategoryByUrl(title, url).ordinal()];
    }

    /** The file's extension from its title, or from its url. */
    public static String getFileFormat(String title, String url) {
        String extension = getExtensionByName(title);
        return TextUtils.isEmpty(extension) ? getExtensionByUrl(url) : extension;
    }

    public static boolean isPictureFile(String fileName) {
        return getFileCategoryType(fileName) == EFileCategoryType.E_PICTURE_CATEGORY;
    }

    public static boolean isImageFile(String fileName) {
        return isPictureFile(fileName);
    }
}
