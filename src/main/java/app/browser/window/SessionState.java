package app.browser.window;

import android.text.TextUtils;

import java.util.LinkedList;

/**
 * The pages asked for before the main screen could show them, and what counts as no page.
 */
public final class SessionState {
    /** URLs to open once the main screen is up, oldest first. */
    public static final LinkedList<String> pendingTasks = new LinkedList<>();

    private SessionState() {
    }

    /** An empty URL or about:blank: a page with nothing loaded. */
    public static boolean isEmptyUrl(String url) {
        return TextUtils.isEmpty(url) || "about:blank".equals(url);
    }
}
