package parser;

import app.sniff2.BaseListSniffer;
import app.video.m3u8.M3u8Utils;

/**
 * Reads the variants of an HLS master playlist: a tab that opens a playlist, or a playlist request
 * of the page, is fetched and each variant resolution becomes a play info.
 */
public class VariantParser extends BaseListSniffer {
    public final int type;

    public VariantParser(int type) {
        this.type = type;
    }

    @Override
    public String getName() {
        return "VariantParser" + type;
    }

    @Override
    public boolean matchesSite(String url) {
        return M3u8Utils.isM3u8Url(url);
    }

    @Override
    public boolean isVideoUrl(String url) {
        return M3u8Utils.isM3u8Url(url);
    }

    @Override
    public boolean isListUrl(String resUrl) {
        return M3u8Utils.isM3u8Url(resUrl);
    }

    @Override
    public void onUrlLoaded(String url) {
        if (matchesSite(url)) {
            startFetch(url, url, true);
        }
    }
}
