/*
 * Saves user scripts through a ContentResolver to the tb_user_script table, at a content URI built
 * from serviceName. saveScript works as an upsert keyed on the script hash: it updates the row
 * when one already exists and inserts a new row otherwise. resolver and serviceName must be set on
 * the shared instance before saving; with no resolver, the save returns -1001.
 */
package app.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.wellenix.service.XService;

public class UserScriptStore {
    public String serviceName;
    /**
     * volatile lets the unsynchronized first check in getInstance see a fully built instance.
     */
    public volatile static UserScriptStore instance;

    public ContentResolver resolver;

    public static UserScriptStore getInstance() {
        if (instance == null) {
            synchronized (UserScriptStore.class) {
                if (instance == null) {
                    instance = new UserScriptStore();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the existing row id after an update, or the id parsed from the insert URI. It
     * returns -1003 when the update changes no row or the insert fails, and -1001 when there is no
     * resolver at insert time.
     */
    public long saveScript(UserScript model) {
        long result = -1003L;
        try {
            // A null cursor, from a missing resolver or a failed query, skips the update path and
            // goes straight to insert.
            Cursor cursor = query("tb_user_script", null, "hash=?", new String[]{model.hash}, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        UserScript oldModel = new UserScript();
                        // If the old row cannot be read, the cursor is closed and the code falls
                        // through to insert.
                        if (oldModel.readFromCursor(cursor)) {
                            ContentValues contentValues = model.toContentValues(null);
                            String[] whereArgs = new String[1];
                            whereArgs[0] = model.hash;
                            int n;
                            if (resolver != null) {
                                try {
                                    n = resolver.update(XService.getContentUri(serviceName, "/" + "tb_user_script"), contentValues, "hash=?", whereArgs);
                                } catch (Exception ignored) {
                                    n = -1003;
                                }
                            } else {
                                n = -1001;
                            }

                            // Only a positive update count counts as success. A count of 0 or
                            // either error code returns -1003 and does not try an insert.
                            if (n > 0) {
                                return oldModel.id;
                            }
                            return -1003L;
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {

        }
        ContentValues contentValues2 = model.toContentValues(null);
        if (resolver != null) {
            try {
                Uri n = resolver.insert(XService.getContentUri(serviceName, "/" + "tb_user_script"), contentValues2);
                if (n != null) {
                    // The new row id is read from the fragment of the returned URI. A null or
                    // non-numeric fragment throws, and the catch below leaves the result at -1003.
                    result = Long.parseLong(n.getFragment());
                }
            } catch (Exception ignored) {
            }
        } else {
            result = -1001L;
        }
        return result;
    }

    /**
     * Returns null when no resolver is set or when the query throws. The caller owns the cursor
     * and must close it.
     */
    public final Cursor query(String table, String[] fileds, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        ContentResolver contentResolver = this.resolver;
        if (contentResolver != null) {
            try {
                cursor = contentResolver.query(XService.getContentUri(serviceName, "/" + table), fileds, selection, selectionArgs, sortOrder);
            } catch (Exception e) {
                return null;
            }
        }
        return cursor;
    }
}
