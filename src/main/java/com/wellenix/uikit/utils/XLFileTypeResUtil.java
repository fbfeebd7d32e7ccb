/*
 * Chooses a drawable resource id as the icon for a file name. The first choice is a lookup of the
 * lowercased extension in a static table shared by all calls. If that misses, the category from
 * XLFileTypeUtil selects a generic icon. When the name is empty or null, or the category has no
 * case, the result is ic_dl_other. No state changes after the static block, so calls do not depend
 * on each other's order.
 */
package com.wellenix.uikit.utils;

import android.text.TextUtils;

import com.wellenix.downloader.download.util.XLFileTypeUtil;
import com.wellenix.uikit.R;

import java.util.HashMap;

/**
 * 文件类型扩展类，返回文件对应的图标资源Id
 */
public class XLFileTypeResUtil extends com.wellenix.downloader.download.util.XLFileTypeUtil {

    /**
     * Holds lowercase extensions mapped to drawable ids. Callers must lowercase an extension
     * before looking it up, because every key here is lowercase.
     */
    public static final HashMap<String, Integer> extensionIconMap;

    static {
        // An anonymous HashMap subclass fills its entries in an instance initializer. Several
        // extensions share one icon, for example rar, zip, 7zip, 7z and tgz all map to ic_dl_rar.
        extensionIconMap = new HashMap<String, Integer>() {
            {
                put("wmv", R.drawable.ic_dl_video);
                put("asf", R.drawable.ic_dl_video);
                put("asx", R.drawable.ic_dl_video);
                put("rm", R.drawable.ic_dl_video);
                put("rmvb", R.drawable.ic_dl_video);
                put("mpg", R.drawable.ic_dl_video);
                put("mpeg", R.drawable.ic_dl_video);
                put("mpe", R.drawable.ic_dl_video);
                put("3gp", R.drawable.ic_dl_video);
                put("mov", R.drawable.ic_dl_video);
                put("mp4", R.drawable.ic_dl_video);
                put("m4v", R.drawable.ic_dl_video);
                put("avi", R.drawable.ic_dl_video);
                put("mkv", R.drawable.ic_dl_video);
                put("flv", R.drawable.ic_dl_video);
                put("f4v", R.drawable.ic_dl_video);
                put("vob", R.drawable.ic_dl_video);
                put("ts", R.drawable.ic_dl_video);
                put("xv", R.drawable.ic_dl_video);
                // m3u8 gets its own icon instead of the general video icon used for the entries
                // above.
                put("m3u8", R.drawable.ic_dl_m3u8);
                put("mp3", R.drawable.ic_dl_music);
                put("wav", R.drawable.ic_dl_music);
                put("wma", R.drawable.ic_dl_music);
                put("rar", R.drawable.ic_dl_rar);
                put("zip", R.drawable.ic_dl_rar);
                put("7zip", R.drawable.ic_dl_rar);
                put("7z", R.drawable.ic_dl_rar);
                put("tgz", R.drawable.ic_dl_rar);
                put("rtf", R.drawable.ic_dl_text);
                put("lrc", R.drawable.ic_dl_text);
                // txt has a separate icon from rtf and lrc, which share ic_dl_text.
                put("txt", R.drawable.ic_txt);
                put("doc", R.drawable.ic_word);
                put("xls", R.drawable.ic_excel);
                put("ppt", R.drawable.ic_ppt);
                put("docx", R.drawable.ic_word);
                put("xlsx", R.drawable.ic_excel);
                put("pptx", R.drawable.ic_ppt);
                put("pdf", R.drawable.ic_pdf);
                put("torrent", R.drawable.ic_dl_bt);
                put("html", R.drawable.ic_web);
            }
        };
    }

    /**
     * Never returns an unset value. The table is read only after containsKey succeeds, and every
     * stored id is non-null.
     */
    public static int getFileIconRes(String fileName) {
        // 最高优先级，扩展名对应的图标
        String sExt = com.wellenix.downloader.download.util.XLFileTypeUtil.getFileExtension(fileName, false).toLowerCase();
        if (extensionIconMap.containsKey(sExt)) {
            return extensionIconMap.get(sExt);
        }
        // 次之，文件类型对应的图标
        int nIconResId = R.drawable.ic_dl_other;
        // TextUtils.isEmpty is true for both null and an empty string, so neither one reaches the
        // category lookup.
        if (!TextUtils.isEmpty(fileName)) {
            XLFileTypeUtil.EFileCategoryType enmType = XLFileTypeUtil.getFileCategoryType(fileName);
            // Reached only when the extension had no table entry. The category therefore decides
            // the icon, for example an image category with an unlisted extension gets ic_dl_image.
            switch (enmType) {
                case E_PICTURE_CATEGORY:
                    nIconResId = R.drawable.ic_dl_image;
                    break;
                case E_MUSIC_CATEGORY:
                    nIconResId = R.drawable.ic_dl_music;
                    break;
                case E_VIDEO_CATEGORY:
                    nIconResId = R.drawable.ic_dl_video;
                    sExt = com.wellenix.downloader.download.util.XLFileTypeUtil.getFileExtension(fileName, false).toLowerCase();
                    if (extensionIconMap.containsKey(sExt)) {
                        nIconResId = extensionIconMap.get(sExt);
                    }
                    break;
                case E_TORRENT_CATEGORY:
                    nIconResId = R.drawable.ic_dl_bt;
                    break;
                case E_ZIP_CATEGORY:
                    nIconResId = R.drawable.ic_dl_rar;
                    break;
                case E_BOOK_CATEGORY:
                    nIconResId = R.drawable.ic_dl_text;
                    break;
                case E_SOFTWARE_CATEGORY:
                    nIconResId = R.drawable.ic_dl_apk;
                    break;
                // Categories without a case keep ic_dl_other.
                default:
                    break;
            }
        }

        return nIconResId;
    }
}
