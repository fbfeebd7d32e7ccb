package html;

import org.jsoup.nodes.Document;

/**
 * Receives a page that HtmlUtils.fetch loaded; document is null when the load failed.
 */
public interface PageLoadCallback {
    void onPageLoaded(String pageUrl, Document document);
}
