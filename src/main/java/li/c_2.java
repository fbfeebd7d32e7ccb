package li;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.io.IOException;

/** The app's page fetch under a shrinker name: downloads the page at url and parses its HTML. */
public final class c_2 {
    private c_2() {
    }

    public static Document a(String url) throws IOException {
        return Jsoup.connect(url).get();
    }
}
