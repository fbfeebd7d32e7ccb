/*
 * Catches playlist resource URLs seen while a page loads and fetches them asynchronously, handing
 * the parsed play list to a PlayInfoCallback that reports back to this sniffer through sniff.
 * isIgnored narrows candidates to m3u8 or special URLs, and only those that isListUrl accepts
 * start a fetch. startFetch calls onFetchStart before the fetch begins.
 */
package app.sniff2;

import app.video.m3u8.M3u8Utils;
import org.jsoup.nodes.Document;

public abstract class BaseListSniffer extends ListedSniffer {

    @Override
    public void onDocumentParsed(String pageUrl, Document doc) {
    }

    @Override
    public boolean isIgnored(String pageUrl, String resUrl) {
        // Returning true claims the resource as handled here; other m3u8 URLs fall through as not
        // ignored.
        if (!M3u8Utils.isM3u8Url(resUrl) && !isSpecialUrl(resUrl)) return false;
        if (isListUrl(resUrl)) {
            startFetch(pageUrl, resUrl, false);
            return true;
        }
        return false;
    }

    public boolean isSpecialUrl(String videoUrl) {
        return false;
    }

    public boolean isListUrl(String resUrl) {
        return resUrl.contains("list;");
    }

    /** Called before a playlist fetch starts; subclasses that track fetches override it. */
    public void onFetchStart() {
    }

    public void startFetch(String pageUrl, String videoUrl, boolean refresh) {
        // refresh forces a fetch even for a URL that isListUrl rejects.
        if (refresh || isListUrl(videoUrl)) {
            onFetchStart();
            M3u8Utils.fetchPlaylist(videoUrl, taskId(), new PlayInfoCallback(this, pageUrl));
        }
    }
}
