package sitefamily;

import app.sniff2.BaseListSniffer;
import common.LinkSniffer;

/**
 * Extractor of a embed-site family. The code names none of its hosts, so it takes no page and gives
 * no result.
 */
public class EmbedSiteExtractor extends BaseListSniffer {
    @Override
    public String getName() {
        return "EmbedSiteExtractor";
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
