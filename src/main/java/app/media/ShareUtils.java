package app.media;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.wellenix.downloader.download.util.XLFileTypeUtil;
import com.wellenix.uikit.provider.XLFileProvider;

import java.io.File;
import java.util.Locale;

/**
 * Hands a downloaded file to other apps: to send it when the action is ACTION_SEND, else to open
 * it. Returns whether an app took it.
 */
public final class ShareUtils {

    private ShareUtils() {
    }

    public static boolean share(Context context, String path, String action) {
        if (context == null || TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return false;
        }
        Uri uri = XLFileProvider.getFileUri(new File(path));
        String extension = XLFileTypeUtil.getFileExtension(path, false).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type == null) {
            type = "*/*";
        }
        Intent intent;
        if (Intent.ACTION_SEND.equals(action)) {
            intent = new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
