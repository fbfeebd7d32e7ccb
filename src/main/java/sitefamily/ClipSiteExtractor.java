package sitefamily;

import app.sniff2.BaseListSniffer;
import common.LinkSniffer;

/**
 * Extractor of a clip-site family. The code names none of its hosts, so it takes no page and gives
 * no result.
 */
public class ClipSiteExtractor extends BaseListSniffer {
    public final int variant;

    public ClipSiteExtractor(int variant) {
        this.variant = variant;
    }

    @Override
    public String getName() {
        return "ClipSiteExtractor" + variant;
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
