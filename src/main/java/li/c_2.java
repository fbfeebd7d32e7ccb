package li;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * The app's page parse under a shrinker name: its callers hand it the HTML that the page's script
 * sent (showHtmlSourceCode, onHtmlDomChange), which it parses.
 */
public final class c_2 {
    private c_2() {
    }

    public static Document a(String html) {
        return Jsoup.parse(html);
    }
}
