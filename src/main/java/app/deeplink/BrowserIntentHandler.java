package app.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.clipboard.BrowserLinkHandler;
import url.UrlUtils;

/**
 * Takes download links (magnet, ed2k, thunder, ftp, .torrent) and opens the create-task screen
 * for them, as the browser does for a download link it meets.
 */
public class BrowserIntentHandler extends BaseDispatcher {

    @Override
    public boolean matches(Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        return uri != null && UrlUtils.getUrlType(uri.toString()) == UrlUtils.TYPE_DOWNLOAD;
    }

    @Override
    public void handle(Context context, Intent intent) {
        BrowserLinkHandler.handleLink(intent.getData().toString(), "FROM_BROWSER", "");
    }
}
