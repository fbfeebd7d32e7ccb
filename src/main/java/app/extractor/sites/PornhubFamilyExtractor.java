/*
 * One HtmlSniffer subclass covers three page extractors, selected by siteType 0, 1 or any other
 * value, and each switch picks the matching rule, name and parser. Type 0 reads a "var flashvars"
 * JSON object, type 1 reads xplayerSettings inside "window.initials", and the default pulls a "var
 * dataEncodings" array out of a div#content element. Each parser fills play infos on
 * getOrCreateResult(url) and hands the result to handleSniffResult, or calls notifyError with
 * "customized" when its data is absent.
 */
package app.extractor.sites;

import android.text.TextUtils;

import sniff.extractor.ImdbExtractor;
import app.sniff2.HtmlSniffer;

import com.android.billingclient.api.DataAndContextHelpers;
import com.ralvoro.mobile.room.bean.sniff.SniffResult;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;

import java.util.ArrayList;
import java.util.Iterator;

import html.HtmlUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class PornhubFamilyExtractor extends HtmlSniffer {
    /**
     * Only 0 and 1 have their own cases; every other value takes the default branch.
     */
    public final int siteType;

    public PornhubFamilyExtractor(int siteType) {
        this.siteType = siteType;
    }

    @Override
    public boolean isSpecialSite() {
        switch (siteType) {
            case 0:
            case 1:
                return true;
            default:
                // The cast to Object lets this instanceof compile whatever the class relation is;
                // it is true only when this object is also an ImdbExtractor.
                return (Object) this instanceof ImdbExtractor;
        }
    }

    @Override
    public boolean matchesSite(String url) {
        // Each branch calls contains on url, so a non-null url is required. Type 1 and the default
        // use the same rule.
        switch (siteType) {
            case 0:
                return url.contains("/view_video.php?");
            case 1:
                return url.contains("/videos/");
            default:
                return url.contains("/videos/");
        }
    }

    @Override
    public boolean isVideoUrl(String url) {
        switch (siteType) {
            case 0:
                return url.contains("pornhub");
            case 1:
                // Type 1 accepts any one of three host substrings.
                return url.contains("xhamster") || url.contains("xhchannel") || url.contains("keepxh.life");
            default:
                return url.contains("youjizz");
        }
    }

    @Override
    public String getName() {
        switch (siteType) {
            case 0:
                return "PornhubExtractor";
            case 1:
                return "XhamsterExtractor";
            default:
                return "YoujizzExtractor";
        }
    }

    @Override
    public void onDocumentParsed(String url, Document document) {
        switch (siteType) {
            case 0:
                JSONObject flashessObject = HtmlUtils.extractJsonObject(document, "var flashvars");
                if (flashessObject != null) {
                    SniffResult result = getOrCreateResult(url);
                    result.createPlayInfosIfNeed();

                    JSONArray defArray = DataAndContextHelpers.optJsonArray(flashessObject,
                            "mediaDefinitions");
                    // Each entry of mediaDefinitions becomes a candidate play info, and its
                    // defaultQuality flag is copied as is.
                    for (int i = 0; i < defArray.length(); i++) {
                        XLVideoPlayInfo playInfo = new XLVideoPlayInfo();
                        JSONObject defObject = DataAndContextHelpers.optJsonObjectAt(defArray, i);

                        playInfo.isDefaultResolution = DataAndContextHelpers.optBoolean(defObject,
                                "defaultQuality");

                        String videoUrl = DataAndContextHelpers.optString(defObject, "videoUrl");
                        // Only the "master.m3u8" part of the URL is rewritten:
                        // ".../master.m3u8?t=1" becomes ".../index-v1-a1.m3u8?t=1".
                        if (!TextUtils.isEmpty(videoUrl) && videoUrl.contains("master.m3u8")) {
                            videoUrl = videoUrl.replace("master.m3u8", "index-v1-a1.m3u8");
                        }
                        playInfo.setVideoUrl(videoUrl);

                        String resFormat = DataAndContextHelpers.optString(defObject, "quality");
                        // An entry is kept only when both quality and url are non-empty. The file
                        // size is computed from the format and from whatever duration the result
                        // already holds, since this branch never sets it.
                        if (!TextUtils.isEmpty(resFormat) && !TextUtils.isEmpty(playInfo.getVideoUrl())) {
                            playInfo.setResolutionFormat(resFormat);
                            playInfo.duration = result.duration;
                            playInfo.computeFileSize(playInfo.resolutionFormat, playInfo.duration);
                            result.playInfos.add(playInfo);
                        }
                    }
                    // Publishes even if no entry was kept.
                    handleSniffResult(url, result, false);
                } else {
                    notifyError(url, "customized");
                }
                break;
            case 1:
                JSONObject jsonObject = DataAndContextHelpers.optJsonObject(HtmlUtils.extractJsonObject(document,
                        "window.initials"), "xplayerSettings");
                if (jsonObject != null) {
                    SniffResult result = getOrCreateResult(url);
                    result.createPlayInfosIfNeed();

                    // Type 1 stores the player's duration on the result itself.
                    result.duration = DataAndContextHelpers.optInt(jsonObject, "duration");
                    JSONArray sourcesArray = DataAndContextHelpers.optJsonArray(DataAndContextHelpers.optJsonObject(
                            DataAndContextHelpers.optJsonObject(jsonObject, "sources"), "standard"), "h264");
                    if (sourcesArray != null && sourcesArray.length() > 0) {
                        for (int i = 0; i < sourcesArray.length(); i++) {
                            JSONObject objectAt = DataAndContextHelpers.optJsonObjectAt(sourcesArray, i);

                            XLVideoPlayInfo playInfo = new XLVideoPlayInfo();
                            playInfo.resolutionFormat = DataAndContextHelpers.optString(objectAt, "quality");
                            // Entries with an empty quality or the quality "auto" are skipped.
                            if (!TextUtils.isEmpty(playInfo.resolutionFormat)
                                    && !playInfo.resolutionFormat.equals("auto")) {
                                String videoUrl = DataAndContextHelpers.optString(objectAt, "url");
                                if (playInfo.resolutionFormat.equals("auto")) {
                                    playInfo.isDefaultResolution = true;
                                }
                                playInfo.setVideoUrl(videoUrl);
                                result.playInfos.add(playInfo);
                            }
                        }
                    }

                    // Publishes whenever xplayerSettings exists, even with an empty sources list.
                    handleSniffResult(url, result, false);
                } else {
                    notifyError(url, "customized");
                }
                break;
            default:
                ArrayList<Element> elementList = document.select("div#content");
                if (elementList.size() > 0) {
                    Iterator<Element> iterator = elementList.iterator();
                    // only the first element holding the encodings is used
                    Element element;
                    // Advances to the first div#content whose data holds the marker. If none does,
                    // the method returns without calling notifyError or handleSniffResult.
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }
                        element = iterator.next();
                    } while (!element.data().contains("var dataEncodings = "));
                    try {
                        String scriptContent = element.data();
                        // Keeps the text from the marker through the brace of the last "};",
                        // strips the prefix and swaps single for double quotes before parsing it
                        // as a JSONArray. A bad range or a parse error goes to the catch.
                        String extracted = scriptContent.substring(scriptContent.indexOf("var dataEncodings = "), scriptContent.lastIndexOf("};") + 1).replace("var dataEncodings = ", "").replace("'", "\"");
                        JSONArray jArray = new JSONArray(extracted);

                        if (jArray.length() > 0) {
                            SniffResult result = getOrCreateResult(url);
                            result.createPlayInfosIfNeed();
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject obj = jArray.getJSONObject(i);
                                String path = DataAndContextHelpers.optString(obj, "filename");

                                if (path.contains(".mp4?")) {
                                    XLVideoPlayInfo playInfo = new XLVideoPlayInfo();
                                    playInfo.resolutionFormat = DataAndContextHelpers.optString(obj, "name");
                                    playInfo.setVideoUrl("http:" + path);
                                    // Any entry whose name contains "720" is marked default, so
                                    // more than one entry can be.
                                    if (playInfo.resolutionFormat.contains("720")) {
                                        playInfo.isDefaultResolution = true;
                                    }
                                    result.playInfos.add(playInfo);
                                }
                            }
                            // Publishes even when no filename passed the ".mp4?" filter.
                            handleSniffResult(url, result, false);
                        } else {
                            notifyError(url, "customized");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        notifyError(url, "customized");
                    }
                } else {
                    notifyError(url, "customized");
                }
                break;
        }
    }
}
