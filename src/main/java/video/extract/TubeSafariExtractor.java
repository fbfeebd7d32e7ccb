/*
 * Finds video on pages it matches by following an embedded player frame. After the page parses, it
 * fetches the src of iframe#video2 and reads the canonical link of that page. Every chained
 * sniffer matching the link is reset, and the last one becomes the fallback. The fallback, if it
 * matches, is marked sniffing, fetches the canonical page and reports through a
 * SniffListenerAdapter bound to this extractor and the original url. Each step stops quietly when
 * its element or document is missing.
 */
package video.extract;

import android.text.TextUtils;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import app.sniff2.BaseSniffer;
import app.sniff2.ChainSniffer;
import app.sniff2.SniffListenerAdapter;
import html.HtmlUtils;
import html.PageLoadCallback;

public class TubeSafariExtractor extends ChainSniffer {

    @Override
    public void onDocumentParsed(final String url, Document document) {
        Element iframe = HtmlUtils.selectFirst(document, "iframe#video2");
        if (null == iframe) return;

        HtmlUtils.fetch(iframe.attr("src"), "", taskId(), new PageLoadCallback() {
            @Override
            public void onPageLoaded(String url2, Document document2) {
                if (null == document2) return;

                Element link = HtmlUtils.selectFirst(document2, "link[rel=canonical]");
                if (null == link) return;

                String fallbackUrl = link.attr("href");
                TubeSafariExtractor extractor = TubeSafariExtractor.this;
                // switch to the sniffer that handles the canonical page url
                if (!TextUtils.isEmpty(fallbackUrl)) {
                    // The loop does not break, so every matching sniffer is reset and the last
                    // match in the list becomes the fallback.
                    for (BaseSniffer sniffer : extractor.sniffers) {
                        if (sniffer.matchesSite(fallbackUrl)) {
                            sniffer.reset();
                            extractor.fallback = sniffer;
                        }
                    }
                }
                BaseSniffer current = extractor.fallback;
                // The assignment inside the condition sets sniffing even when the result is false.
                // With an empty link, any fallback chosen earlier is tested against the empty
                // string.
                if (current != null && (current.sniffing = current.matchesSite(fallbackUrl))) {
                    extractor.fallback.fetchDocument(fallbackUrl, true);
                    // The listener ties results back to the outer page url, not the canonical one.
                    extractor.fallback.callback = new SniffListenerAdapter(extractor, url);
                }
            }
        });
    }

    @Override
    public String getName() {
        return "TubeSafariExtractor";
    }

    @Override
    public boolean isSpecialSite() {
        return true;
    }

    @Override
    public boolean matchesSite(final String url) {
        // Claims any url containing "video", while isVideoUrl checks for this site's domain.
        return url.contains("video");
    }

    @Override
    public boolean isVideoUrl(final String url) {
        return url.contains("tubesafari.com");
    }
}
