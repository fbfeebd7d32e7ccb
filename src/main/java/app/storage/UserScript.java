package app.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One user-script row. toContentValues never writes "_id", so inserts get a store-assigned id and
 * updates leave it untouched.
 */
public class UserScript {
    public String author;
    public String data;
    public String description;
    public String exclude;
    public String hash;
    public String host;
    public String icon;

    public long id;
    public String matchUrl;
    public String metaData;
    public String namespace;
    public String original;
    public String require;
    public String resource;
    public String runAt;
    public int status;
    public long time;
    public String title;
    public int type;
    public String url;
    public String version;

    /**
     * These getters turn null into "". toContentValues uses them, so these columns are stored as
     * empty text rather than NULL.
     */
    public String getOriginal() {
        return original == null ? "" : original;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public String getVersion() {
        return version == null ? "" : version;
    }

    public boolean readFromCursor(Cursor cursor) {
        try {
            this.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            this.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
            this.hash = cursor.getString(cursor.getColumnIndexOrThrow("hash"));
            this.version = cursor.getString(cursor.getColumnIndexOrThrow("version"));
            this.author = cursor.getString(cursor.getColumnIndexOrThrow("author"));
            this.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            // The key "desciption" is spelled the same way in toContentValues. Changing one
            // spelling without the other breaks the round trip.
            this.description = cursor.getString(cursor.getColumnIndexOrThrow("desciption"));
            this.icon = cursor.getString(cursor.getColumnIndexOrThrow("icon"));
            this.data = cursor.getString(cursor.getColumnIndexOrThrow("data"));
            this.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
            this.namespace = cursor.getString(cursor.getColumnIndexOrThrow("namespace"));
            this.require = cursor.getString(cursor.getColumnIndexOrThrow("require"));
            this.resource = cursor.getString(cursor.getColumnIndexOrThrow("resource"));
            this.host = cursor.getString(cursor.getColumnIndexOrThrow("host"));
            this.matchUrl = cursor.getString(cursor.getColumnIndexOrThrow("match_url"));
            this.exclude = cursor.getString(cursor.getColumnIndexOrThrow("exclude"));
            this.runAt = cursor.getString(cursor.getColumnIndexOrThrow("run_at"));
            this.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
            this.time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
            this.original = cursor.getString(cursor.getColumnIndexOrThrow("original"));
            this.metaData = cursor.getString(cursor.getColumnIndexOrThrow("meta_data"));
            return true;
        } catch (Exception e) {
            // Fields read before the failing column keep their new values.
            return false;
        }
    }

    @NonNull
    public ContentValues toContentValues(@Nullable ContentValues contentValues) {
        ContentValues contentValues2 = contentValues != null ? contentValues : new ContentValues();
        contentValues2.put("type", Integer.valueOf(this.type));
        contentValues2.put("hash", this.hash);
        contentValues2.put("version", getVersion());
        contentValues2.put("author", this.author);
        contentValues2.put("title", getTitle());
        contentValues2.put("desciption", this.description);
        contentValues2.put("icon", this.icon);
        contentValues2.put("data", this.data);
        contentValues2.put("url", getUrl());
        // A null namespace is stored as "", like the getter-backed columns.
        String str = this.namespace;
        if (str == null) {
            str = "";
        }
        contentValues2.put("namespace", str);
        contentValues2.put("require", this.require);
        contentValues2.put("resource", this.resource);
        contentValues2.put("host", this.host);
        contentValues2.put("match_url", this.matchUrl);
        contentValues2.put("exclude", this.exclude);
        // A null or empty runAt is saved as "document-idle".
        contentValues2.put("run_at", TextUtils.isEmpty(this.runAt) ? "document-idle" : this.runAt);
        contentValues2.put("status", Integer.valueOf(this.status));
        contentValues2.put("time", Long.valueOf(this.time));
        contentValues2.put("original", getOriginal());
        String str2 = this.metaData;
        if (str2 == null) {
            str2 = "";
        }
        contentValues2.put("meta_data", str2);
        return contentValues2;
    }
}
