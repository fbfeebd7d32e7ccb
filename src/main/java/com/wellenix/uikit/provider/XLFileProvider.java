/*
 * Turns a file into a shareable Uri, through this FileProvider on API 24 and above and as a plain
 * file Uri below that.
 */
package com.wellenix.uikit.provider;

import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import app.context.AppContext;

public class XLFileProvider extends FileProvider {
    public static String authority = null;

    public static Uri getFileUri(File outputFile) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            // The default authority fills in only while the field is null, so a value assigned
            // earlier is kept.
            if (authority == null) {
                authority = "com.wellenix.mobile.XLFileProvider";
            }
            uri = FileProvider.getUriForFile(AppContext.context, authority, outputFile);
        } else {
            uri = Uri.fromFile(outputFile);
        }
        return uri;
    }
}
