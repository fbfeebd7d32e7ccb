package searchword;

import app.clipboard.BrowserLinkHandler;
import url.UrlUtils;

/**
 * What a searched word is (empty, a download link, a web address or text) and the download a
 * link opens.
 */
public final class SearchWordType {
    public static final SearchWordType INSTANCE = new SearchWordType();

    public static int getType(String keyword) {
        return UrlUtils.getUrlType(keyword);
    }

    /**
     * A download link goes to the create-task screen.
     */
    public void openUrl(String url) {
        BrowserLinkHandler.handleLink(url, "FROM_SEARCH", "");
    }
}
