/*
 * Turns a content or file Uri into a filesystem path string, or null when none can be worked out.
 * getPathFromUri branches first on the document provider's authority, then on the content scheme,
 * then on the file scheme. Within each branch it tries several strategies in order and returns the
 * first path found. queryDataColumn is the shared step that reads the legacy DATA column from a
 * content query.
 */
package app.resource2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Uri 转文件路径工具类
 */
public class UriPathResolver {

    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Returns the first row's DATA value. No row, a null cursor or any query error gives null,
        // and try-with-resources closes the cursor in every case.
        String data = null;
        String[] proj = { MediaStore.Images.Media.DATA };
        try (Cursor cursor = context.getContentResolver().query(uri, proj, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                data = cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        String path = null;
        if (context == null || uri == null) {
            return null;
        }

        if (DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Example: document id "primary:DCIM/a.jpg" gives the external storage root plus
                // "/DCIM/a.jpg"; ids for other volumes leave path null.
                final String[] split = DocumentsContract.getDocumentId(uri).split(":", -1);
                final String type = split[0];

                if ("primary".equalsIgnoreCase(type)) {
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                }

            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                String fileName = null;
                String[] projection = { MediaStore.Images.Media.DISPLAY_NAME };

                // First guess: the display name joined to the public Download folder, returned
                // only if that file exists.
                try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                        fileName = cursor.getString(columnIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(fileName)) {
                    path = String.format("%s/Download/%s", Environment.getExternalStorageDirectory().toString(), fileName);
                }

                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    return path;
                }

                // Next, an id of the form "raw:<path>" carries the path directly, but only when
                // the id splits into exactly two parts on colons.
                String id = DocumentsContract.getDocumentId(uri);
                String[] ids = id.split(":");
                if (ids.length == 2 && "raw".equals(ids[0])) {
                    return ids[1];
                }

                String[] contentUriPrefixesToTry = {
                        "content://downloads/public_downloads",
                        "content://downloads/my_downloads",
                        "content://downloads/all_downloads"
                };

                // Then the id is looked up in each legacy downloads table, and the first non-empty
                // DATA value wins. If all fail, the final return gives path, which still holds the
                // Download-folder guess, or null.
                for (String contentUriPrefix : contentUriPrefixesToTry) {
                    Uri contentUri = Uri.parse(contentUriPrefix + "/" + id);
                    String dataPath = queryDataColumn(context, contentUri, null, null);
                    if (!TextUtils.isEmpty(dataPath)) {
                        return dataPath;
                    }
                }

            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Example: id "image:42" queries the images table with _id 42; unknown types use
                // the generic external files table.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String type = split[0];
                Uri mediaUri;
                if ("image".equals(type)) {
                    mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    mediaUri = MediaStore.Files.getContentUri("external");
                }
                String selection = "_id=?";
                String[] selectionArgs = { split[1] };
                path = queryDataColumn(context, mediaUri, selection, selectionArgs);
            }

        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                // For this authority the last path segment is returned as the path, without any
                // query.
                return uri.getLastPathSegment();
            }

            // The order of attempts is the DATA column, then the FileProvider's own path mapping,
            // then the Uri's raw path.
            String dataPath = queryDataColumn(context, uri, null, null);
            if (!TextUtils.isEmpty(dataPath)) {
                return dataPath;
            }
            // 通过反射调用 FileProvider 内部的 PathStrategy 解析出文件
            try {
                Method getPathStrategy = FileProvider.class
                        .getDeclaredMethod("getPathStrategy", Context.class, String.class, int.class);
                getPathStrategy.setAccessible(true);
                // The Uri host serves as the provider authority. getPathStrategy and getFileForUri
                // are internal FileProvider methods reached by reflection, so any failure just
                // moves on to the next step.
                Object invoke = getPathStrategy.invoke(null, context, uri.getHost(), 0);
                if (invoke != null) {
                    Method getFileForUri = invoke.getClass().getDeclaredMethod("getFileForUri", Uri.class);
                    getFileForUri.setAccessible(true);
                    Object invoke1 = getFileForUri.invoke(invoke, uri);
                    if (invoke1 != null) {
                        return invoke1.toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String uriPath = uri.getPath();
            if (uriPath != null) {
                try {
                    // Canonicalizing resolves ".." segments before the check, and only paths
                    // inside this app's own /Android/data directory are accepted. For package
                    // com.x, "/sdcard/Android/data/com.x/files/a" matches, but
                    // "/sdcard/Android/data/com.xy" does not.
                    String normalized = new File(uriPath).getCanonicalPath();
                    String appDir = "/Android/data/" + context.getPackageName();
                    if (normalized.contains(appDir + "/") || normalized.endsWith(appDir)) {
                        path = normalized;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        }

        return path;
    }

}
