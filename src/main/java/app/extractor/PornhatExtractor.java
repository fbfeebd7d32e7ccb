/*
 * Sniffer for one host whose list URLs and special URLs are the same HLS path, so both checks
 * accept exactly the same URLs. isVideoUrl picks out the host, and matchesSite picks out its video
 * pages.
 */
package app.extractor;

import app.sniff2.BaseListSniffer;

public class PornhatExtractor extends BaseListSniffer {
    @Override
    public String getName() {
        return "PornhatExtractor";
    }

    @Override
    public boolean isListUrl(String url) {
        return url.contains("hls/contents/videos");
    }

    @Override
    public boolean isSpecialUrl(final String url) {
        return url.contains("hls/contents/videos");
    }

    @Override
    public boolean matchesSite(String url) {
        return url.contains("/video/");
    }

    @Override
    public boolean isVideoUrl(String url) {
        return url.contains("pornhat");
    }
}
