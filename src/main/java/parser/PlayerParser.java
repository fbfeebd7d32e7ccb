package parser;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.sniff2.ChainSniffer;
import common.LinkSniffer;

/**
 * Reads the video URLs of a page's player config: the file, src, source and url entries that the
 * page's scripts give their player. It names no site, so no page makes it the current task by
 * itself.
 */
public class PlayerParser extends ChainSniffer {
    private static final Pattern CONFIG_URL = Pattern.compile(
            "[\"']?(?:file|src|source|url|hls|mp4)[\"']?\\s*[:=]\\s*[\"'](https?:[^\"']+)[\"']");

    @Override
    public String getName() {
        return "PlayerParser";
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
        for (Element script : document.select("script")) {
            Matcher matcher = CONFIG_URL.matcher(script.data());
            while (matcher.find()) {
                // JSON configs escape their slashes.
                links.add(matcher.group(1).replace("\\/", "/"));
            }
        }
        LinkSniffer.report(this, url, links);
    }
}
