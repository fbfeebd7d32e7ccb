package com.android.billingclient.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.context.AppContext;

import com.wellenix.service.XAppLifecycle;

/**
 * The app's small helpers that a shrinker gathered under this name: lists, cursors, JSON lookups,
 * contexts, deep links and a throttled click.
 */
public final class DataAndContextHelpers {
    /** The keys under which search engines put the search words in a result page's URL. */
    static final String[] SEARCH_KEYS = {"q", "wd", "word", "query", "keyword", "text", "search_query", "p"};

    private DataAndContextHelpers() {
    }

    /** A mutable list of the elements, in order. */
    public static <T> ArrayList<T> arrayListOf(T[] elements) {
        ArrayList<T> list = new ArrayList<>(elements.length);
        for (T element : elements) {
            list.add(element);
        }
        return list;
    }

    /** A mutable list of one element. */
    public static <T> ArrayList<T> arrayListOf(T element) {
        ArrayList<T> list = new ArrayList<>(1);
        list.add(element);
        return list;
    }

    /** The ids as a long array; none for null. */
    public static long[] toLongArray(Collection<Long> ids) {
        if (ids == null) {
            return new long[0];
        }
        long[] result = new long[ids.size()];
        int i = 0;
        for (Long id : ids) {
            result[i++] = id;
        }
        return result;
    }

    /** Compares two values, null before any other. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int compareValues(Comparable a, Comparable b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }

    /**
     * The search words of a search engine's result page, else fallback. Both callers ask the same
     * lookup; the flag tells the address bar (true) from the history (false).
     */
    public static String findSearchWords(String url, boolean fromAddressBar, String fallback) {
        if (TextUtils.isEmpty(url)) {
            return fallback;
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical()) {
            return fallback;
        }
        for (String key : SEARCH_KEYS) {
            String words = uri.getQueryParameter(key);
            if (!TextUtils.isEmpty(words) && !TextUtils.isEmpty(words.trim())) {
                return words;
            }
        }
        return fallback;
    }

    /**
     * The activity that the context is or wraps, finishing or not, or whose window's views hold
     * it; null when there is none.
     */
    public static Activity findActivity(Context context) {
        Context start = context;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // A view in an activity's window (its decor view) holds a context on the application that
        // hands out the activity's inflater.
        Context owner = context == null ? null : LayoutInflater.from(start).getContext();
        return owner instanceof Activity ? (Activity) owner : null;
    }

    /** The application of the context. */
    public static Application getApplication(Context context) {
        if (context instanceof Application) {
            return (Application) context;
        }
        return context == null ? null : (Application) context.getApplicationContext();
    }

    /** Whether the context's activity is finishing or destroyed; false when it has none. */
    public static boolean isActivityFinishingOrDestroyed(Context context) {
        Activity activity = findActivity(context);
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }

    /** Whether the link is one of the app's own: xeagleapp://wellenix.com/... */
    public static boolean isAppDeepLink(Uri uri) {
        return uri != null && "xeagleapp".equals(uri.getScheme()) && "wellenix.com".equals(uri.getHost());
    }

    /** The capacity of a hash table that holds expectedSize entries without growing. */
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < (1 << 30)) {
            return (int) (expectedSize / 0.75f + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    public static boolean optBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key, false);
    }

    public static int optInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key, 0);
    }

    public static JSONArray optJsonArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static JSONObject optJsonObjectAt(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }

    public static JSONObject optJsonObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    /** The string under the key; empty when the object or the key is missing. */
    public static String optString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key, "");
    }

    /**
     * Runs block on a click unless the last accepted click on this view was intervalMillis or less
     * ago (500 ms when the interval is not positive). The first click always runs.
     */
    public static void setThrottledClickListener(View view, long intervalMillis, Function1<? super View, Unit> block) {
        long threshold = intervalMillis > 0 ? intervalMillis : 500L;
        view.setOnClickListener(new View.OnClickListener() {
            private long last;

            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                if (now - last > threshold) {
                    last = now;
                    block.invoke(v);
                }
            }
        });
    }

    /**
     * The same, called with Kotlin's default-argument mask: bit 1 takes the default interval.
     */
    public static void setThrottledClickListener(View view, long intervalMillis, Function1<? super View, Unit> block, int defaults) {
        setThrottledClickListener(view, (defaults & 1) != 0 ? 0L : intervalMillis, block);
    }

    public static int getInt(Cursor cursor, String column, int defaultValue) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? defaultValue : cursor.getInt(index);
    }

    public static long getLong(Cursor cursor, String column, long defaultValue) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? defaultValue : cursor.getLong(index);
    }

    public static String getString(Cursor cursor, String column, String defaultValue) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? defaultValue : cursor.getString(index);
    }

    /** Saves the text as the named file in the app's cache, where the config loaders read it back. */
    public static void saveCacheFile(String fileName, String content) {
        File file = new File(AppContext.context.getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The object as indented JSON text, for a person to read and edit; empty for none. */
    public static String toIndentedJson(JSONObject json) {
        if (json == null) {
            return "";
        }
        try {
            return json.toString(2);
        } catch (JSONException e) {
            return json.toString();
        }
    }

    /** Whether an activity of one of the classes is open and not finishing in this process. */
    public static boolean isActivityOpen(List<String> classNames) {
        for (XAppLifecycle.ActivityInfo info : XAppLifecycle.getInstance().getActivityInfoList()) {
            if (classNames.contains(info.getActivityClass()) && !info.getActivity().isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /** Finishes the open activities of the classes; whether there was one. */
    public static boolean finishActivities(List<String> classNames) {
        boolean finished = false;
        for (XAppLifecycle.ActivityInfo info : XAppLifecycle.getInstance().getActivityInfoList()) {
            if (classNames.contains(info.getActivityClass()) && !info.getActivity().isFinishing()) {
                info.getActivity().finish();
                finished = true;
            }
        }
        return finished;
    }
}
