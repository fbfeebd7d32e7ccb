/*
 * Sniffer that builds results from a JSON array of items with title, thumb, videoUrl and
 * resolution fields instead of from HTML, so both document hooks do nothing and isBlocked reports
 * every url as blocked.
 */
package app.sniff2;

import com.android.billingclient.api.DataAndContextHelpers;
import com.ralvoro.mobile.room.bean.sniff.SniffResult;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.nodes.Document;

public abstract class JsonSniffer extends BaseSniffer {

    @Override
    public boolean isBlocked(String url) {
        return true;
    }

    @Override
    public void parseDocument(String url, Document document) {
    }

    @Override
    public void parseDocumentWithExtra(String url, Document document, String extra) {
    }

    @Override
    public void onJsonArray(String url, JSONArray jsonArray) {
        // A null or empty array is ignored. forceNew always replaces the cached result, so each
        // array starts a fresh result.
        if (jsonArray != null && jsonArray.length() > 0) {
            try {
                SniffResult result = obtainResult(url, true);
                if (result.playInfos == null || result.playInfos.isEmpty()) {
                    result.createPlayInfosIfNeed();
                    String videoUrl = "";
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        String title = DataAndContextHelpers.optString(item, "title");
                        String thumb = DataAndContextHelpers.optString(item, "thumb");
                        videoUrl = DataAndContextHelpers.optString(item, "videoUrl");
                        String resolution = DataAndContextHelpers.optString(item, "resolution");
                        // Each item overwrites title and thumb, so the last item's values win; any
                        // item whose resolution contains 720 is marked default.
                        result.title = title;
                        result.thumb = thumb;
                        XLVideoPlayInfo playInfo = new XLVideoPlayInfo();
                        playInfo.setVideoUrl(videoUrl);
                        playInfo.setResolutionFormat(resolution);
                        if (resolution != null && resolution.contains("720")) {
                            playInfo.isDefaultResolution = true;
                        }
                        result.playInfos.add(playInfo);
                    }
                    result.weburl += "?videourl=" + videoUrl;
                }
                handleSniffResult(result.weburl, result, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
