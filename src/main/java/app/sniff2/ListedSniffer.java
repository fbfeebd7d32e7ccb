/*
 * Sniffer that debounces pending urls, except for ImdbExtractor instances, and checks each batch
 * against isIgnored.
 */
package app.sniff2;

import java.util.Iterator;
import java.util.List;

import org.jsoup.nodes.Document;

import sniff.extractor.ImdbExtractor;

public abstract class ListedSniffer extends HtmlSniffer {
    public boolean isIgnored(String url, String pendingUrl) {
        return false;
    }

    @Override
    public boolean shouldDebounce() {
        return !(this instanceof ImdbExtractor);
    }

    @Override
    public void onDocumentParsed(String url, Document document) {
    }

    @Override
    public void onPendingUrls(String url, List<String> list) {
        // Stops at the first url isIgnored accepts; by default none are. An exception while
        // checking reports a customized error for the page url.
        try {
            Iterator<String> it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (isIgnored(url, it.next())) {
                    return;
                }
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                e.getMessage();
            }
            notifyError(url, "customized");
        }
    }
}
