package com.android.billingclient.api;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import app.download.store.TableSchema;

/**
 * The app's small helpers that a shrinker gathered under this name: the API's base address,
 * table upgrades, id lists and durations.
 */
public final class a0 {
    /**
     * The base address of the app's API. The setting solvetia.api.base points it at a server; by
     * default it is this machine.
     */
    public static final String a = System.getProperty("solvetia.api.base", "http://127.0.0.1:8080");

    /** The base address of the cloud drive's API; the setting solvetia.drive.api points it elsewhere. */
    public static final String b = System.getProperty("solvetia.drive.api", a);

    static final Pattern ISO_DURATION = Pattern.compile("^P(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+(?:\\.\\d+)?)S)?)?$");

    private a0() {
    }

    /** Adds the column to the table unless it is there already. */
    public static void d(SQLiteDatabase db, String table, String column, String type, String defaultValue) {
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                if (column.equals(cursor.getString(nameIndex))) {
                    return;
                }
            }
        }
        String sql = "ALTER TABLE " + table + " ADD COLUMN " + column + " " + type;
        if (defaultValue != null) {
            sql += " DEFAULT " + defaultValue;
        }
        db.execSQL(sql);
    }

    /** The " IN (...)" end of a where clause that matches these ids. */
    public static String l(Collection<?> ids) {
        return " IN (" + TextUtils.join(",", ids) + ")";
    }

    /** The seconds of a meta tag's duration: whole seconds, or an ISO 8601 duration; 0 when neither. */
    public static int m(String value) {
        if (value == null) {
            return 0;
        }
        String text = value.trim();
        try {
            return (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return r(text);
        }
    }

    /** Creates the table if it is not there. */
    public static void q(SQLiteDatabase db, TableSchema schema) {
        schema.create(db, true);
    }

    /** The seconds of an ISO 8601 duration such as PT1H2M3S; 0 when it is none. */
    public static int r(String value) {
        if (value == null) {
            return 0;
        }
        Matcher matcher = ISO_DURATION.matcher(value.trim().toUpperCase());
        if (!matcher.matches()) {
            return 0;
        }
        double seconds = part(matcher.group(1)) * 86400 + part(matcher.group(2)) * 3600
                + part(matcher.group(3)) * 60 + part(matcher.group(4));
        return (int) seconds;
    }

    private static double part(String group) {
        return group == null ? 0 : Double.parseDouble(group);
    }

    /** Tells the attribution SDK that the user searched, as the app does for its other key actions. */
    public static void v(String word) {
        if (!TextUtils.isEmpty(word)) {
            Adjust.trackEvent(new AdjustEvent("ADJUST_EVENT_TOKEN_SEARCH"));
        }
    }
}
