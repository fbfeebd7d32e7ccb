/*
 * Extracts a playable stream from imdb pages under /video/ or /title/ by reading the JSON in the
 * __NEXT_DATA__ script. Two layouts are handled. In aboveTheFoldData, only the first playback URL
 * of the first primary video is taken, and it is used only if its mime type is mp4; it is recorded
 * as play info with a parsed resolution. In videoPlaybackData, the first m3u8 entry is handed to
 * startFetch. If neither path succeeds, an error is reported for the page.
 */
package sniff.extractor;

import android.text.TextUtils;

import com.android.billingclient.api.DataAndContextHelpers;
import com.ralvoro.mobile.room.bean.sniff.SniffResult;

import app.video.VideoUtils;

import html.HtmlUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Document;

import app.sniff2.BaseListSniffer;

public class ImdbExtractor extends BaseListSniffer {

    @Override
    public String getName() {
        return "ImdbExtractor";
    }


    @Override
    public boolean matchesSite(String url) {
        return url.contains("/video/") || url.contains("/title/");
    }

    @Override
    public boolean isVideoUrl(String url) {
        return url.contains("imdb");
    }

    @Override
    public void onDocumentParsed(String pageUrl, Document doc) {
        String json = HtmlUtils.selectText(doc, "script[id=__NEXT_DATA__]");
        // Set only once a URL has been handed on; it decides whether an error is reported at the
        // end.
        boolean parseresult = false;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject root = new JSONObject(json);
                JSONObject props = DataAndContextHelpers.optJsonObject(root, "props");
                JSONObject pageProps = DataAndContextHelpers.optJsonObject(props, "pageProps");

                if (pageProps != null) {
                    // aboveTheFoldData is checked first, so when both keys exist the
                    // videoPlaybackData branch never runs.
                    if (pageProps.has("aboveTheFoldData")) {
                        JSONObject foldData = DataAndContextHelpers.optJsonObject(pageProps, "aboveTheFoldData");
                        JSONObject primaryVideos = DataAndContextHelpers.optJsonObject(foldData, "primaryVideos");
                        JSONArray edges = DataAndContextHelpers.optJsonArray(primaryVideos, "edges");
                        if (edges != null && edges.length() > 0) {
                            JSONObject edge = DataAndContextHelpers.optJsonObjectAt(edges, 0);
                            JSONObject node = DataAndContextHelpers.optJsonObject(edge, "node");
                            JSONArray urls = DataAndContextHelpers.optJsonArray(node, "playbackURLs");
                            if (urls != null && urls.length() > 0) {
                                // Only the first playback URL is examined; if it is not mp4, later
                                // entries are not tried and the page ends in an error.
                                JSONObject slot = DataAndContextHelpers.optJsonObjectAt(urls, 0);
                                String mime = DataAndContextHelpers.optString(slot, "videoMimeType");
                                String quality = DataAndContextHelpers.optString(slot, "videoDefinition");
                                // The raw videoDefinition text is normalized by
                                // VideoUtils.parseResolution before being used as the quality
                                // label.
                                quality = VideoUtils.parseResolution(quality);
                                // Lower-casing makes the check case-insensitive, so MP4 and mp4
                                // both pass.
                                if (mime.toLowerCase().equals("mp4")) {
                                    String url = DataAndContextHelpers.optString(slot, "url");
                                    SniffResult result = addPlayInfo(pageUrl, quality, url);
                                    handleSniffResult(pageUrl, result, false);
                                    parseresult = true;
                                }

                            }
                        }
                    } else if(pageProps.has("videoPlaybackData")) {
                        JSONObject playbackData = DataAndContextHelpers.optJsonObject(pageProps,"videoPlaybackData");
                        JSONObject video = DataAndContextHelpers.optJsonObject(playbackData,"video");
                        JSONArray urls = DataAndContextHelpers.optJsonArray(video, "playbackURLs");
                        if (urls != null && urls.length() > 0) {
                            // Entries are scanned in order and the loop stops at the first m3u8
                            // one; e.g. [mp4, m3u8, m3u8] uses index 1.
                            for (int i = 0; i < urls.length(); i++) {
                                JSONObject slot = urls.getJSONObject(i);
                                String mime = DataAndContextHelpers.optString(slot, "videoMimeType");
                                if (mime.toLowerCase().equals("m3u8")) {
                                    String url = DataAndContextHelpers.optString(slot, "url");
                                    startFetch(pageUrl, url, true);
                                    parseresult = true;
                                    break;
                                }
                            }

                        }
                    }

                }
            } catch (Exception e) {
                // An exception before a URL is handed on leaves parseresult false, so the page
                // still gets an error report.
                e.printStackTrace();
            }
        }

        if(!parseresult) {
            notifyError(pageUrl, "customized");
        }
    }

}
