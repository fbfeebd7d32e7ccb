package sitefamily;

import app.sniff2.BaseListSniffer;
import common.LinkSniffer;

/**
 * Extractor of a tube-site family. The code names none of its hosts, so it takes no page and gives
 * no result.
 */
public class TubeSiteExtractor extends BaseListSniffer {
    @Override
    public String getName() {
        return "TubeSiteExtractor";
    }

    @Override
    public boolean matchesSite(String url) {
        return false;
    }

    @Override
    public boolean isVideoUrl(String url) {
        return LinkSniffer.isMediaLink(url);
    }
}
