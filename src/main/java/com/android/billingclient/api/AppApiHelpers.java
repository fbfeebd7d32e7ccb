package com.android.billingclient.api;

import android.database.Cursor;
import android.net.Uri;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import analytics.ApplicationContextProvider;
import app.download.store.TableSchema;

/**
 * The app's small helpers that a shrinker gathered under this name: the API's base address,
 * table upgrades, id lists and durations, the statistics upload.
 */
public final class AppApiHelpers {
    /**
     * The base address of the app's API. The setting solvetia.api.base points it at a server; by
     * default it is this machine.
     */
    public static final String API_BASE = System.getProperty("solvetia.api.base", "http://127.0.0.1:8080");

    /** The base address of the cloud drive's API; the setting solvetia.drive.api points it elsewhere. */
    public static final String DRIVE_API_BASE = System.getProperty("solvetia.drive.api", API_BASE);

    static final Pattern ISO_DURATION = Pattern.compile("^P(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+(?:\\.\\d+)?)S)?)?$");

    private AppApiHelpers() {
    }

    /** Adds the column to the table unless it is there already. */
    public static void addColumnIfMissing(SQLiteDatabase db, String table, String column, String type, String defaultValue) {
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
    public static String inClause(Collection<?> ids) {
        return " IN (" + TextUtils.join(",", ids) + ")";
    }

    /** The seconds of a meta tag's duration: whole seconds, or an ISO 8601 duration; 0 when neither. */
    public static int parseDurationSeconds(String value) {
        if (value == null) {
            return 0;
        }
        String text = value.trim();
        try {
            return (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return parseIsoDurationSeconds(text);
        }
    }

    /** Creates the table if it is not there. */
    public static void createTableIfMissing(SQLiteDatabase db, TableSchema schema) {
        schema.create(db, true);
    }

    /** The seconds of an ISO 8601 duration such as PT1H2M3S; 0 when it is none. */
    public static int parseIsoDurationSeconds(String value) {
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
    public static void trackSearch(String word) {
        if (!TextUtils.isEmpty(word)) {
            Adjust.trackEvent(new AdjustEvent("ADJUST_EVENT_TOKEN_SEARCH"));
        }
    }

    /**
     * The statistics upload address: the setting solvetia.analytics.base, else the tracker's
     * server, with the request's signed parameters.
     */
    public static String statsUploadUrl(String sign, int discardCount, String octet, String callId) {
        String base = System.getProperty("solvetia.analytics.base", ApplicationContextProvider.serverUrl);
        return base + "/upload?appId=" + Uri.encode(ApplicationContextProvider.getAppId()) + "&discardCount="
                + discardCount + "&octet=" + octet + "&callId=" + callId + "&sign=" + sign;
    }

    /** POSTs body to url; the response's text, or null when the request fails. */
    public static String postBytes(String url, byte[] body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    text.write(buffer, 0, n);
                }
                return text.toString("UTF-8");
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** A statistics event of the id, with its first attribute. */
    public static com.solvetia.mobile.homepage.report.StatEvent statEvent(String eventId, String attribute1) {
        return com.solvetia.mobile.homepage.report.StatEvent.build(eventId).addString("attribute1", attribute1);
    }

    /**
     * Stand-in for opening the pay page from a place in the app. The pay page and the store are
     * billing services this build doesn't have (see README, Stand-ins): nothing is bought, so the
     * user stays unpaid; the request is only logged.
     */
    public static void w(android.content.Context context, pay.PayStartParam param) {
        android.util.Log.i("PayPage", "pay page not available: " + param.referFrom + "/" + param.aidFrom);
    }
}
