/*
 * Sniffer that treats a URL as a list when it contains "hls.m3u8" and a page as a video when its
 * path contains "/vid-". It also flags its site as special.
 */
package app.extractor;

import app.sniff2.BaseListSniffer;

public class PussyspaceExtractor extends BaseListSniffer {
    @Override
    public String getName() {
        return "PussyspaceExtractor";
    }

    @Override
    public boolean isListUrl(String url) {
        return url.contains("hls.m3u8");
    }

    @Override
    public boolean isSpecialSite() {
        return true;
    }

    @Override
    public boolean matchesSite(String url) {
        return url.contains("/vid-");
    }

    @Override
    public boolean isVideoUrl(String url) {
        return url.contains("pussyspace");
    }
}
