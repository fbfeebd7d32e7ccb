/*
 * Runnable that parses the string in url as HTML markup and passes the document, pageUrl and extra
 * to the sniffer's parseDocumentWithExtra. Any exception from parsing or from the sniffer is
 * printed and swallowed, so the task never throws.
 */
package app.sniff2;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class DocumentParseTask implements Runnable {
    public final BaseSniffer sniffer;
    public final String url;
    public final String pageUrl;
    public final String extra;

    public DocumentParseTask(BaseSniffer baseSniffer, String url, String pageUrl, String extra) {
        this.sniffer = baseSniffer;
        this.url = url;
        this.pageUrl = pageUrl;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            Document document = Jsoup.parse(this.url);
            this.sniffer.parseDocumentWithExtra(this.pageUrl, document, this.extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
