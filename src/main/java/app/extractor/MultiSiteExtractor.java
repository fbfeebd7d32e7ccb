/*
 * One list sniffer class serves two sites chosen by the constructor's type. A type of 0 selects
 * the first set of URL rules, and any other value selects the second. Each override switches on
 * type, so getName, matchesSite, isVideoUrl, isListUrl and isSpecialUrl always agree on which site
 * is in use.
 */
package app.extractor;

import app.sniff2.BaseListSniffer;

public class MultiSiteExtractor extends BaseListSniffer {
    /**
     * Fixed at construction. Only 0 is tested, so every other value behaves the same.
     */
    public final int type;

    public MultiSiteExtractor(int type) {
        this.type = type;
    }

    @Override
    public String getName() {
        switch (type) {
            case 0:
                return "OkXXXExtractor";
            default:
                return "DailymotionExtractor";
        }
    }

    @Override
    public boolean matchesSite(String url) {
        switch (type) {
            case 0:
                return url.contains("video");
            default:
                return url.contains("/video/");
        }
    }

    @Override
    public boolean isVideoUrl(String url) {
        switch (type) {
            case 0:
                return url.contains("ok.xxx");
            default:
                return url.contains("dailymotion");
        }
    }

    @Override
    public boolean isListUrl(String url) {
        switch (type) {
            case 0:
                return url.contains("ok.xxx/get_file/") || url.contains("hls/contents/videos");
            default:
                return url.contains(".m3u8?sec=") || url.contains(".m3u?sec=");
        }
    }

    @Override
    public boolean isSpecialSite() {
        return true;
    }

    @Override
    public boolean isSpecialUrl(String url) {
        switch (type) {
            case 0:
                return isListUrl(url);
            default:
                return false;
        }
    }
}
