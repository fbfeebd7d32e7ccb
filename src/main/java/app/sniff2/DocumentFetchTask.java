/*
 * Runnable that parses a string as HTML and hands the document to a sniffer's parseDocument under
 * pageUrl, printing any exception.
 */
package app.sniff2;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class DocumentFetchTask implements Runnable {
    public final BaseSniffer sniffer;
    public final String url;
    public final String pageUrl;

    public DocumentFetchTask(BaseSniffer baseSniffer, String url, String pageUrl) {
        this.sniffer = baseSniffer;
        this.url = url;
        this.pageUrl = pageUrl;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // Jsoup.parse(String) treats its argument as markup, so url must hold page HTML, not
            // an address.
            Document document = Jsoup.parse(this.url);
            this.sniffer.parseDocument(this.pageUrl, document);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
