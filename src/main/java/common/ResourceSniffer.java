package common;

import app.sniff2.BaseListSniffer;
import app.video.m3u8.M3u8Utils;

/**
 * Generic sniffer of a page's media resources: a playlist resource is fetched and its variants
 * become the page's play infos.
 */
public class ResourceSniffer extends BaseListSniffer {

    @Override
    public String getName() {
        return "ResourceSniffer";
    }

    @Override
    public boolean matchesSite(String url) {
        return url != null && url.startsWith("http");
    }

    @Override
    public boolean isVideoUrl(String url) {
        return M3u8Utils.isM3u8Url(url);
    }

    @Override
    public boolean isListUrl(String resUrl) {
        return isValidUrl(resUrl);
    }
}
