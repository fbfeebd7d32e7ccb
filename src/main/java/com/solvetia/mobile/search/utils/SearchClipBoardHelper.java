package com.solvetia.mobile.search.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.context.AppContext;

/**
 * Follows the system clipboard for the search page: remembers the text last offered there and
 * passes each clipboard change on to the search pages that listen.
 */
public class SearchClipBoardHelper implements ClipboardManager.OnPrimaryClipChangedListener {
    public static final SearchClipBoardHelper INSTANCE = new SearchClipBoardHelper();

    public final SharedPreferences prefs = AppContext.context.getSharedPreferences("search_clipboard", Context.MODE_PRIVATE);
    public final List<ClipboardManager.OnPrimaryClipChangedListener> listeners = new CopyOnWriteArrayList<>();
    public boolean registered;

    public static SearchClipBoardHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Starts following the clipboard; later calls do nothing.
     */
    public static void checkClipboard() {
        if (INSTANCE.registered) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) AppContext.context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.addPrimaryClipChangedListener(INSTANCE);
            INSTANCE.registered = true;
        }
    }

    /**
     * Whether the text is the one the search page already offered.
     */
    public boolean isSameAsLastCopy(String content) {
        return !TextUtils.isEmpty(content) && content.equals(prefs.getString("search_page_copy_text", ""));
    }

    @Override
    public void onPrimaryClipChanged() {
        for (ClipboardManager.OnPrimaryClipChangedListener listener : listeners) {
            listener.onPrimaryClipChanged();
        }
    }
}
