/*
 * Holds one user script record and maps it to and from a database row. readFromCursor reads every
 * column, including the row id, from the cursor's current row. toContentValues writes every field
 * except the id and swaps defaults in for missing values. The getters return "" in place of null,
 * and toContentValues uses them, so those columns are never written as null.
 */
package app.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
     * Returns "" for null. toContentValues uses this getter and the other three getters, so these
     * four columns are never stored as null.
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

    /**
     * Reads the current row only, so the caller must position the cursor first. Any missing column
     * or read error returns false without logging. Fields read before the failure keep their new
     * values. The "desciption" key must stay the same as the one toContentValues writes.
     */
    public boolean readFromCursor(Cursor cursor) {
        try {
            this.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            this.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
            this.hash = cursor.getString(cursor.getColumnIndexOrThrow("hash"));
            this.version = cursor.getString(cursor.getColumnIndexOrThrow("version"));
            this.author = cursor.getString(cursor.getColumnIndexOrThrow("author"));
            this.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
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
            return false;
        }
    }

    /**
     * The id is left out, so the database assigns it on insert and keeps it on update. The given
     * ContentValues is reused when it is not null, and its matching keys are overwritten.
     */
    @NonNull
    public ContentValues toContentValues(@Nullable ContentValues contentValues) {
        ContentValues values = contentValues != null ? contentValues : new ContentValues();
        values.put("type", Integer.valueOf(this.type));
        values.put("hash", this.hash);
        values.put("version", getVersion());
        values.put("author", this.author);
        values.put("title", getTitle());
        values.put("desciption", this.description);
        values.put("icon", this.icon);
        values.put("data", this.data);
        values.put("url", getUrl());
        // A null namespace is stored as "".
        String namespace = this.namespace;
        if (namespace == null) {
            namespace = "";
        }
        values.put("namespace", namespace);
        values.put("require", this.require);
        values.put("resource", this.resource);
        values.put("host", this.host);
        values.put("match_url", this.matchUrl);
        values.put("exclude", this.exclude);
        // When runAt is null or empty, "document-idle" is stored instead.
        values.put("run_at", TextUtils.isEmpty(this.runAt) ? "document-idle" : this.runAt);
        values.put("status", Integer.valueOf(this.status));
        values.put("time", Long.valueOf(this.time));
        values.put("original", getOriginal());
        // A null metaData is stored as "".
        String metaData = this.metaData;
        if (metaData == null) {
            metaData = "";
        }
        values.put("meta_data", metaData);
        return values;
    }
}
