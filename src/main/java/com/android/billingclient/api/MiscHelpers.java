package com.android.billingclient.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.collection.ArraySet;

import org.json.JSONObject;

/**
 * The app's small helpers that a shrinker gathered under this name: JSON lookups, state checks,
 * the soft keyboard and file names of links. collections.SetsKt extends it, as the first commit
 * writes, so it is open to subclasses.
 */
public class MiscHelpers {
    protected MiscHelpers() {
    }

    public static int optInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key, 0);
    }

    public static JSONObject optJsonObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    /** The string under the key; empty when the object or the key is missing. */
    public static String optString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key, "");
    }

    /** Fails with the message unless the condition holds. */
    public static void checkState(boolean condition, String message) {
        ResultHelper.check(condition, message);
    }

    /** Shows the soft keyboard for the view. */
    public static void showSoftKeyboard(View view, Context context) {
        if (view == null || context == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Hides the soft keyboard of the view's window. */
    public static void hideSoftKeyboard(Context context, View view) {
        if (view == null || context == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The file name at the end of the link's path, without query or fragment; empty for none. */
    public static String fileNameOfLink(String link) {
        if (link == null) {
            return "";
        }
        String path = link;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return Uri.decode(name);
    }

    /** Whether the text holds anything. */
    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /** A set of the one element. */
    public static <T> ArraySet<T> setOf(T element) {
        ArraySet<T> set = new ArraySet<>(1);
        set.add(element);
        return set;
    }
}
