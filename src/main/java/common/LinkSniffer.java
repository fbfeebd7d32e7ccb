package common;

import com.ralvoro.mobile.room.bean.sniff.SniffResult;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.sniff2.BaseSniffer;
import app.sniff2.HtmlSniffer;

/**
 * Generic sniffer for any web page that no site sniffer takes: it collects the page's media links,
 * from the link list that the page script sends and from the links in the page's HTML.
 */
public class LinkSniffer extends HtmlSniffer {
    private static final Pattern MEDIA_PATH =
            Pattern.compile(".*\\.(mp4|m4v|webm|mkv|mov|flv|3gp|m3u8|mpd)/?$", Pattern.CASE_INSENSITIVE);

    /** Whether url's path (query and fragment left out) names a media file. */
    public static boolean isMediaLink(String url) {
        if (url == null) {
            return false;
        }
        String path = url.split("[?#]", 2)[0];
        return MEDIA_PATH.matcher(path).matches();
    }

    /**
     * Adds each valid media link that the page's result lacks as a play info (the first one is the
     * default) and reports the result; false when nothing was added.
     */
    public static boolean report(BaseSniffer sniffer, String pageUrl, List<String> links) {
        SniffResult result = sniffer.getOrCreateResult(pageUrl);
        result.createPlayInfosIfNeed();
        boolean added = false;
        for (String link : links) {
            if (link == null || !sniffer.isValidUrl(link) || hasLink(result, link)) {
                continue;
            }
            XLVideoPlayInfo playInfo = new XLVideoPlayInfo();
            playInfo.setVideoUrl(link);
            String lower = link.toLowerCase();
            playInfo.setResolutionFormat(lower.contains("1080") ? "1080P" : lower.contains("480")
                    ? "480P" : lower.contains("360") ? "360P" : "720P");
            playInfo.isDefaultResolution = result.playInfos.isEmpty();
            result.playInfos.add(playInfo);
            added = true;
        }
        return added && sniffer.sniff(pageUrl, result);
    }

    private static boolean hasLink(SniffResult result, String link) {
        for (XLVideoPlayInfo playInfo : result.playInfos) {
            if (link.equals(playInfo.getVideoUrl())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getName() {
        return "LinkSniffer";
    }

    @Override
    public boolean matchesSite(String url) {
        return url != null && url.startsWith("http");
    }

    /** The metadata only names the result; report sends it once media links are found. */
    @Override
    public boolean shouldPublish() {
        return false;
    }

    @Override
    public boolean isVideoUrl(String url) {
        return isMediaLink(url);
    }

    @Override
    public void onDocumentParsed(String url, Document document) {
        // HTML that the page sent has no address of its own; its links are the page's.
        if (document.baseUri().isEmpty()) {
            document.setBaseUri(url);
        }
        List<String> links = new ArrayList<>();
        for (Element element : document.select("a[href], video[src], source[src]")) {
            links.add(element.absUrl(element.hasAttr("href") ? "href" : "src"));
        }
        report(this, url, links);
    }

    @Override
    public void onJsonArray(String url, JSONArray jsonArray) {
        if (jsonArray == null) {
            return;
        }
        // Items are link objects with a videoUrl, or plain link strings.
        List<String> links = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = jsonArray.optJSONObject(i);
            links.add(item != null ? item.optString("videoUrl", null) : jsonArray.optString(i, null));
        }
        report(this, url, links);
    }
}
