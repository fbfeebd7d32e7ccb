/*
 * Accepts a file only if its name puts it in the picture category, PhotoViewActivity reports it as
 * a supported image, and its size passes PhotoViewActivity's size check.
 */
package photosave;

import com.wellenix.downloader.download.util.XLFileTypeUtil;
import com.solvetia.mobile.download.image.PhotoViewActivity;

import java.io.File;
import java.io.FilenameFilter;

public class ImageFileFilter implements FilenameFilter {

    public ImageFileFilter(PhotoViewActivity photoViewActivity) {
    }

    @Override
    public boolean accept(File dir, String name) {
        XLFileTypeUtil.EFileCategoryType type = XLFileTypeUtil.getFileCategory(name);
        // File.length returns 0 for a name with no file behind it.
        File file = new File(dir, name);
        return type == XLFileTypeUtil.EFileCategoryType.E_PICTURE_CATEGORY && PhotoViewActivity.isSupportedImage(name) && PhotoViewActivity.isSmallEnough(file.length());
    }
}
