/*
 * One HtmlSniffer subclass acts as one of three page extractors, chosen by the siteType given to
 * the constructor: 0, 1, or any other value. Each override switches on siteType to pick a match
 * rule, a name, a publish flag and a parser. When a parsed document arrives, onDocumentParsed
 * builds play infos on a SniffResult and passes them to handleSniffResult, or calls notifyError
 * with the tag "customized". Type 0 matches nothing and parses nothing.
 */
package app.extractor.sites;

import android.text.TextUtils;

import sniff.extractor.ImdbExtractor;
import app.util2.UrlUtils;
import app.sniff2.HtmlSniffer;

import com.android.billingclient.api.DataAndContextHelpers;
import com.android.billingclient.api.BrowserUiHelpers;
import com.ralvoro.mobile.room.bean.sniff.SniffResult;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

import html.HtmlUtils;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class CustomizedSiteExtractor extends HtmlSniffer {
    /**
     * Drives every switch below. Any value other than 0 and 1 falls to the default branch, so 2
     * and 7 behave alike except where a method has an explicit case 2 (isSpecialSite,
     * shouldPublish).
     */
    public final int siteType;

    public CustomizedSiteExtractor(int siteType) {
        this.siteType = siteType;
    }

    @Override
    public boolean isSpecialSite() {
        // Only type 2 is special outright; every other type is special only when this object is
        // also an ImdbExtractor instance.
        switch (siteType) {
            case 2:
                return true;

            default:
                return ImdbExtractor.class.isInstance(this);
        }
    }

    @Override
    public boolean matchesSite(String url) {
        switch (siteType) {
            case 0:
                return false;
            case 1:
                // Type 1 needs a non-null url, since contains is called on it directly; the
                // default branch returns false for null instead.
                return url.contains("/video/");

            default:
                // The test is case-sensitive because ignoreCase is passed as false.
                return url != null && StringsKt.contains(url, "sex-clips", false);
        }
    }

    @Override
    public boolean isVideoUrl(String url) {
        switch (siteType) {
            case 0:
                return false;
            case 1:
                return url.contains("spankbang");
            default:
                // The cleaned url is lower-cased and compared with the whole literal, not searched
                // for it, so it is true only on an exact match; a null from cleanUrl gives false.
                String s = UrlUtils.cleanUrl(url);
                return s != null ? TextUtils.equals(s.toLowerCase(Locale.ROOT), "xxxbule") : false;
        }
    }

    @Override
    public String getName() {
        switch (siteType) {
            case 0:
                return "IxxxExtractor";
            case 1:
                return "SpankbangExtractor";
            default:
                return "XxxbuleExtractor";
        }
    }

    @Override
    public boolean shouldPublish() {
        // Type 2 results are not published; every other type returns true.
        switch (siteType) {
            case 2:
                return false;

            default:
                return true;
        }
    }

    @Override
    public void onDocumentParsed(String url, Document document) {
        switch (siteType) {
            case 0:
                break;
            case 1:
                // Every script element is scanned, and each one holding the stream_data assignment
                // is parsed on its own, so several matching scripts lead to several
                // handleSniffResult calls.
                ArrayList<Element> scriptList = document.select("script");
                if (scriptList.size() > 0) {
                    // Set on the first match so that the check against the last script reports an
                    // error only when no script matched.
                    boolean found = false;
                    for (Element el : scriptList) {
                        if (el.data().contains("var stream_data")) {
                            found = true;
                            try {
                                String scriptText = el.data();
                                // Takes the text from the assignment through the closing brace of
                                // the last "};" (the +1 keeps the brace), drops the prefix and
                                // swaps single for double quotes so JSONObject accepts it. If "};"
                                // is missing, lastIndexOf gives -1, and the bad range or the parse
                                // error lands in the catch.
                                String content = scriptText.substring(scriptText.indexOf("var stream_data"), scriptText.lastIndexOf("};") + 1)
                                        .replace("var stream_data = ", "").replace("'", "\"");
                                JSONObject jsonObj = new JSONObject(content);
                                SniffResult result = getOrCreateResult(url);
                                result.createPlayInfosIfNeed();
                                // Fixed quality keys are probed in this order. Missing keys and
                                // empty arrays are skipped, and only the first URL of each array
                                // is used: {"480p":["a","b"],"720p":[]} yields one play info, 480p
                                // with url a.
                                String[] keys = new String[]{"240p", "320p", "480p", "720p", "1080p"};
                                for (String key : keys) {
                                    XLVideoPlayInfo playInfo2 = new XLVideoPlayInfo();
                                    playInfo2.resolutionFormat = key;
                                    JSONArray items = DataAndContextHelpers.optJsonArray(jsonObj, key);
                                    if (items != null && items.length() > 0) {
                                        playInfo2.setVideoUrl(items.getString(0));
                                        result.playInfos.add(playInfo2);
                                    }
                                }
                                // Runs even when no key produced a play info.
                                handleSniffResult(url, result, false);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                notifyError(url, "customized");
                            }
                        } else if (!found && el == scriptList.get(scriptList.size() - 1)) {
                            notifyError(url, "customized");
                        }
                    }
                } else {
                    notifyError(url, "customized");
                }
                break;
            default:
                // Runs before the og:video lookup; the rest of this branch reads and fills
                // lastResult rather than getOrCreateResult(url).
                parseMetadata(url, document);

                Element element = HtmlUtils.selectFirst(document, "meta[property=og:video:secure_url]");
                if (element != null) {
                    String videoUrl = element.attr("content");

                    lastResult.createPlayInfosIfNeed();
                    XLVideoPlayInfo playInfo = new XLVideoPlayInfo();
                    // This branch yields a single play info, so it is marked as the default.
                    playInfo.isDefaultResolution = true;
                    playInfo.setVideoUrl(videoUrl);

                    element = HtmlUtils.selectFirst(document, "meta[property=og:video:width]");
                    if (element != null) {
                        String widthString = element.attr("content");
                        if (widthString != null) playInfo.resolutionWidth = BrowserUiHelpers.parseIntOrZero(widthString);
                    }

                    element = HtmlUtils.selectFirst(document, "meta[property=og:video:height]");
                    if (element != null) {
                        String heightString = element.attr("content");
                        if (heightString != null) {
                            // The format is the raw height text plus "P", so content "720" gives
                            // "720P", while resolutionHeight gets the parsed number.
                            playInfo.resolutionFormat = heightString + "P";
                            playInfo.resolutionHeight = BrowserUiHelpers.parseIntOrZero(heightString);
                        }
                    }

                    // fall back to the description when the title is missing or only digits
                    String title = lastResult.title;
                    // matches() needs the whole title to fit "[0-9]*", so "12345" falls back to
                    // the description and "Clip 1" keeps its title.
                    boolean isDigitsTitle = TextUtils.isEmpty(title) ||
                            Pattern.compile("[0-9]*").matcher(title).matches();
                    if (isDigitsTitle) {
                        element = HtmlUtils.selectFirst(document, "meta[property=og:description]");
                        if (element != null) {
                            String desc = element.attr("content");
                            if (desc != null) lastResult.title = desc;
                        }
                    }
                    lastResult.playInfos.add(playInfo);

                    // Publishes lastResult with the og:video play info appended.
                    handleSniffResult(url, lastResult, false);
                } else {
                    String failMessage = getName() + " :onExtractVideoInfoFromHtml notifySniffFail";
                    // Pages without an og:video:secure_url meta tag are reported as failures.
                    notifyError(url, "customized");
                }
                break;
        }
    }
}
