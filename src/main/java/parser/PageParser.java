package parser;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;

import app.sniff2.ChainSniffer;
import common.LinkSniffer;

/**
 * Reads the video URLs that a page's HTML names: its video and source elements and its Open Graph
 * video tags. It names no site, so no page makes it the current task by itself.
 */
public class PageParser extends ChainSniffer {

    @Override
    public String getName() {
        return "PageParser";
    }

    @Override
    public boolean matchesSite(String url) {
        return false;
    }

    /** The metadata only names the result; report sends it once media links are found. */
    @Override
    public boolean shouldPublish() {
        return false;
    }

    @Override
    public boolean isVideoUrl(String url) {
        return LinkSniffer.isMediaLink(url);
    }

    @Override
    public void onDocumentParsed(String url, Document document) {
        List<String> links = new ArrayList<>();
        for (Element element : document.select("video[src], source[src]")) {
            links.add(element.absUrl("src"));
        }
        for (Element element : document.select("meta[property^=og:video]")) {
            links.add(element.attr("content"));
        }
        LinkSniffer.report(this, url, links);
    }
}
