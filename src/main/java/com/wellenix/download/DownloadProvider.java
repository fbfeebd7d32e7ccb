package com.wellenix.download;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * Serves the tasks of the current DownloadManager: content://PACKAGE.downloads/all_downloads (the
 * download table), .../bt_sub_tasks (files of BT tasks) and .../task_group/ID (the sub-tasks of
 * group ID). Read only: tasks change through DownloadManager, which notifies these URIs.
 */
public class DownloadProvider extends ContentProvider {

    static Uri baseUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".downloads");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        DownloadManager manager = DownloadManager.current();
        if (manager == null) {
            return null;
        }
        List<String> path = uri.getPathSegments();
        String table = DownloadManager.TABLE_DOWNLOADS;
        if (path.size() == 2 && path.get(0).equals("task_group")) {
            selection = "group_id = ?" + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
            String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
            args[0] = String.valueOf(Long.parseLong(path.get(1)));
            if (selectionArgs != null) {
                System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
            }
            selectionArgs = args;
        } else if (path.size() == 1 && path.get(0).equals("bt_sub_tasks")) {
            table = DownloadManager.TABLE_BT_SUB_TASKS;
            // The files chosen for download; the app lists the others from the torrent.
            selection = "selected = 1" + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
        } else if (path.size() != 1 || !path.get(0).equals("all_downloads")) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        Cursor cursor = manager.db().query(table, projection, selection, selectionArgs, null, null,
                sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
