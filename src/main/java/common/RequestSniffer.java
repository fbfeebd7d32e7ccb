package common;

import java.util.Collections;

import app.sniff2.ListedSniffer;

/**
 * Generic sniffer of the requests a page makes: each request the page script reports whose path
 * names a media file is added to the page's result.
 */
public class RequestSniffer extends ListedSniffer {

    @Override
    public String getName() {
        return "RequestSniffer";
    }

    @Override
    public boolean matchesSite(String url) {
        return url != null && url.startsWith("http");
    }

    @Override
    public boolean isVideoUrl(String url) {
        return LinkSniffer.isMediaLink(url);
    }

    @Override
    public boolean isIgnored(String pageUrl, String requestUrl) {
        return LinkSniffer.report(this, pageUrl, Collections.singletonList(requestUrl));
    }
}
