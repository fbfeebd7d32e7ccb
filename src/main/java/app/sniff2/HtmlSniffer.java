/*
 * Fills a page's cached SniffResult with title, thumbnail and duration, first from a JSON-LD
 * script and then from Open Graph style meta tags, and publishes it through sniff or reports a
 * customized error. parseDocument runs this metadata step before the onDocumentParsed hook, while
 * parseDocumentWithExtra skips it and drops the extra string.
 */
package app.sniff2;

import android.text.TextUtils;

import com.android.billingclient.api.AppApiHelpers;
import com.android.billingclient.api.DataAndContextHelpers;
import com.ralvoro.mobile.room.bean.sniff.SniffResult;

import java.util.stream.StreamSupport;

import html.HtmlUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public abstract class HtmlSniffer extends BaseSniffer {

    @Override
    public void parseDocument(String url, Document document) {
        parseMetadata(url, document);
        onDocumentParsed(url, document);
    }

    @Override
    public void parseDocumentWithExtra(String url, Document document, String extra) {
        onExtraDocumentParsed(url, document);
    }

    public void parseMetadata(String url, Document document) {
        // Works on getOrCreateResult(url), so values cached earlier for the same page survive
        // unless overwritten here.
        SniffResult result = getOrCreateResult(url);
        if (document != null) {
            String ldJson = HtmlUtils.selectText(document, "script[type=application/ld+json]");
            try {
                if (!TextUtils.isEmpty(ldJson)) {
                    JSONObject json = new JSONObject(ldJson);
                    // These overwrite any cached title and thumb with the JSON values.
                    result.title = DataAndContextHelpers.optString(json, "name");
                    result.thumb = DataAndContextHelpers.optString(json, "thumbnailUrl");
                    if (TextUtils.isEmpty(result.thumb)) {
                        // thumbnailUrl may also be an array, in which case its first entry is
                        // used.
                        JSONArray thumbnails = DataAndContextHelpers.optJsonArray(json, "thumbnailUrl");
                        if (thumbnails.length() > 0) {
                            result.thumb = thumbnails.getString(0);
                        }
                    }
                    if (!TextUtils.isEmpty(result.thumb) && !result.thumb.startsWith("http")) {
                        result.thumb = "https:" + result.thumb;
                    }
                    result.duration = AppApiHelpers.parseIsoDurationSeconds(DataAndContextHelpers.optString(json, "duration"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Meta tags are consulted only for what is still missing; a duration of 0 counts as
        // missing.
        if ((TextUtils.isEmpty(result.title) || TextUtils.isEmpty(result.thumb) || result.duration == 0)
                && document != null) {
            String emptyValue = "";
            if (TextUtils.isEmpty(result.title)) {
                Element titleMeta = HtmlUtils.selectFirst(document, "meta[property=og:title]");
                if (titleMeta != null) {
                    result.title = titleMeta.attr("content");
                }
                if (TextUtils.isEmpty(result.title)) {
                    // The text of the first <title> in <head>; a missing head is created.
                    result.title = document.title();
                }
            }
            if (TextUtils.isEmpty(result.thumb)) {
                Element imageMeta = HtmlUtils.selectFirst(document, "meta[property=og:image]");
                if (imageMeta != null) {
                    result.thumb = imageMeta.attr("content");
                }
            }
            if (result.duration == 0) {
                // Duration tags are tried in this order and the first present wins; with none, an
                // empty string is parsed.
                Element durationMeta = HtmlUtils.selectFirst(document, "meta[property=og:duration]");
                if (durationMeta == null) {
                    durationMeta = HtmlUtils.selectFirst(document, "meta[property=og:video:duration]");
                }
                if (durationMeta == null) {
                    durationMeta = HtmlUtils.selectFirst(document, "meta[property=duration]");
                }
                if (durationMeta == null) {
                    durationMeta = HtmlUtils.selectFirst(document, "meta[property=video:duration]");
                }
                result.duration = AppApiHelpers.parseDurationSeconds(durationMeta != null ? durationMeta.attr("content") : emptyValue);
            }
        }
        if (shouldPublish()) {
            // Publishing needs a title and a thumb; duration may stay 0. A null document still
            // publishes or reports an error from whatever was cached.
            if (!TextUtils.isEmpty(result.title) && !TextUtils.isEmpty(result.thumb)) {
                result.toString();
                sniff(url, result);
            } else {
                notifyError(url, "customized");
            }
        }
    }

    public boolean shouldPublish() {
        return true;
    }

    public void onDocumentParsed(String url, Document document) {
    }

    public void onExtraDocumentParsed(String url, Document document) {
    }
}
