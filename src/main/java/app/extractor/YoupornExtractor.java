/*
 * Reuses RedtubeExtractor's fetch and cookie logic; only the name and the site and page URL tests
 * differ.
 */
package app.extractor;

public class YoupornExtractor extends RedtubeExtractor {
    @Override
    public String getName() {
        return "YoupornExtractor";
    }

    @Override
    public boolean matchesSite(String url) {
        return url.contains("/watch/");
    }

    @Override
    public boolean isVideoUrl(String url) {
        return url.contains("you-porn") || url.contains("youporn");
    }
}
