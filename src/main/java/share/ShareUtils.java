package share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.wellenix.uikit.provider.XLFileProvider;

import java.io.File;
import java.util.Locale;

/**
 * Hands a downloaded file to the apps that can receive it, through the system's share sheet.
 */
public final class ShareUtils {
    private ShareUtils() {
    }

    /**
     * Shares the local file at path; from names where the file came from. Nothing happens for a
     * missing context or file.
     */
    public static void share(Context context, String path, String from) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return;
        }
        Uri uri = XLFileProvider.getFileUri(file);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(mimeType(file.getName()));
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void shareFile(Context context, String path, String from) {
        share(context, path, from);
    }

    public static void shareLocalFile(Context context, String path, String from) {
        share(context, path, from);
    }

    static String mimeType(String name) {
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type == null ? "*/*" : type;
    }
}
