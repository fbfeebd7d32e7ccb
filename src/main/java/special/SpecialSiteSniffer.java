package special;

import app.sniff2.HtmlSniffer;
import common.LinkSniffer;

/**
 * Sniffer of the sites whose pages are fetched apart from the web view. The code names no such
 * site, so it takes no page and gives no result.
 */
public class SpecialSiteSniffer extends HtmlSniffer {

    @Override
    public String getName() {
        return "SpecialSiteSniffer";
    }

    @Override
    public boolean isSpecialSite() {
        return true;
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
