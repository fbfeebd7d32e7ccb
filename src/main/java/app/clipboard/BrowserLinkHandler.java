package app.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solvetia.mobile.download.clipboard.ClipboardUrlActivity;

import java.util.Locale;

import app.context.AppContext;

/**
 * Offers to download a link that the user copied: a link found on the clipboard, or handed in,
 * opens ClipboardUrlActivity with it. The same text is offered once.
 */
public final class BrowserLinkHandler {
    public static final BrowserLinkHandler INSTANCE = new BrowserLinkHandler();

    private static final String[] SCHEMES = {"http://", "https://", "ftp://", "magnet:?", "thunder://", "ed2k://"};

    /**
     * Set once the app has begun to watch the clipboard.
     */
    public volatile boolean started;
    private String lastHandled;

    private BrowserLinkHandler() {
    }

    /**
     * Offers the link that the clipboard holds, if it holds one.
     */
    public void handleClipboard() {
        Context context = AppContext.context;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return;
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        if (text != null) {
            handle(text.toString());
        }
    }

    /**
     * Offers content when it is a link; returns whether it was offered.
     */
    public synchronized boolean handle(String content) {
        String url = content == null ? "" : content.trim();
        if (!isLink(url) || url.equals(lastHandled)) {
            return false;
        }
        lastHandled = url;
        Context context = AppContext.context;
        Intent intent = new Intent(context, ClipboardUrlActivity.class);
        intent.putExtra("TASK_URL", url);
        intent.putExtra("TASK_NAME", nameOf(url));
        intent.putExtra("TASK_FROM", "FROM_CLIPBOARD");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * Opens the create-task screen for url; from names where it came from (FROM_BROWSER,
     * FROM_BT ...).
     */
    public static void handleLink(String url, String from, String referer) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = AppContext.context;
        Intent intent = new Intent(context, ClipboardUrlActivity.class);
        intent.putExtra("TASK_URL", url);
        intent.putExtra("TASK_NAME", nameOf(url));
        intent.putExtra("TASK_FROM", from);
        intent.putExtra("TASK_REF_URL", referer == null ? "" : referer);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Puts link on the clipboard as the app's own, so that the clipboard check does not offer it.
     */
    public static void copy(String link) {
        synchronized (INSTANCE) {
            INSTANCE.lastHandled = link == null ? null : link.trim();
        }
        ClipboardManager clipboard = (ClipboardManager) AppContext.context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("link", link));
        }
    }

    static boolean isLink(String text) {
        if (text.isEmpty() || text.contains(" ") || text.contains("\n")) {
            return false;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        for (String scheme : SCHEMES) {
            if (lower.startsWith(scheme) && lower.length() > scheme.length()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The file name that the link shows, or the link itself when it shows none.
     */
    static String nameOf(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? url : name;
    }
}
