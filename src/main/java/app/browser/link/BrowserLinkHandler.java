package app.browser.link;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solvetia.mobile.download.clipboard.ClipboardUrlActivity;

import app.context.AppContext;
import url.UrlUtils;

/**
 * Hands download links (magnet, ed2k, thunder, ftp, .torrent) to the create-task screen: links
 * that pages and services pass on, and a link the user copied, offered once.
 */
public final class BrowserLinkHandler {
    public static final BrowserLinkHandler INSTANCE = new BrowserLinkHandler();

    /** The clipboard check has run since the app started. */
    public boolean started;
    /** The last link handled or copied by the app, so the clipboard check does not offer it again. */
    public String lastLink;

    private BrowserLinkHandler() {
    }

    /** Opens the create-task screen for url; from names the source (FROM_BROWSER, FROM_BT ...). */
    public static void handleLink(String url, String from, String referer) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = AppContext.context;
        Intent intent = new Intent(context, ClipboardUrlActivity.class)
                .putExtra("TASK_URL", url)
                .putExtra("TASK_FROM", from)
                .putExtra("TASK_REF_URL", referer != null ? referer : "");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Copies link to the clipboard as the app's own, which the clipboard check then leaves. */
    public static void copy(String link) {
        INSTANCE.handle(link);
        ClipboardManager clipboard = (ClipboardManager) AppContext.context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("link", link));
        }
    }

    /** Marks content as handled by the app. */
    public void handle(String content) {
        lastLink = content != null ? content.trim() : null;
    }

    /** Offers a download link found on the clipboard, unless the app handled it already. */
    public void handleClipboard() {
        ClipboardManager clipboard = (ClipboardManager) AppContext.context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard != null ? clipboard.getPrimaryClip() : null;
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return;
        }
        String text = clip.getItemAt(0).getText().toString().trim();
        if (UrlUtils.getUrlType(text) != UrlUtils.TYPE_DOWNLOAD || text.equals(lastLink)) {
            return;
        }
        lastLink = text;
        handleLink(text, "FROM_CLIPBOARD", "");
    }
}
