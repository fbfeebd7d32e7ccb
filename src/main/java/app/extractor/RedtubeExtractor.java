/*
 * Sniffer for one site, also inherited by YoupornExtractor, that forces a desktop platform cookie
 * when a page loads and reads qualities from a JSON list. When isIgnored sees a referrer
 * containing "media/hls", it fetches that referrer and turns each JSON entry into an
 * XLVideoPlayInfo. It then hands the list to addPlayInfosAndNotify. That static method stores the
 * list on the page's SniffResult and finishes it either at once or, when duration is 0, through a
 * SniffResultUpdater.
 */
package app.extractor;

import android.text.TextUtils;
import android.webkit.CookieManager;

import app.net2.BooleanValueCallback;
import app.sniff2.BaseListSniffer;
import app.sniff2.SniffResultUpdater;
import loader.ContentCallbackBase;
import loader.ContentLoaderFactory;
import loader.PlayerExecutor;

import com.android.billingclient.api.DataAndContextHelpers;
import com.wellenix.common.concurrent.XLThreadPool;
import com.ralvoro.mobile.room.bean.sniff.SniffResult;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedtubeExtractor extends BaseListSniffer {
    @Override
    public String getName() {
        return "RedtubeExtractor";
    }

    @Override
    public boolean isIgnored(final String url, final String referrer) {
        // Returns true as soon as fetchPage has been called, so the referrer is claimed whatever
        // the fetch yields. An empty body or an empty array adds nothing and reports no error.
        if (referrer.contains("media/hls")) {
            String name = getName();
            fetchPage(referrer, null, new ContentCallbackBase() {
                @Override
                public void onFailure(String message) {
                    RedtubeExtractor.this.notifyError(url, "customized");
                }

                @Override
                public void onSuccess(final Object data, Object object) {
                    final String content = (String) data;
                    JSONObject jSONObject = (JSONObject) object;
                    String name = RedtubeExtractor.this.getName();
                    if (!TextUtils.isEmpty(content)) {
                        try {
                            // The body must be a JSON array of objects. Any other shape throws and
                            // ends in notifyError for url.
                            JSONArray videos = new JSONArray(content);
                            if (videos.length() > 0) {
                                ArrayList<XLVideoPlayInfo> playInfos = new ArrayList<>();
                                for (int i = 0; i < videos.length(); i++) {
                                    XLVideoPlayInfo playInfo = new XLVideoPlayInfo();
                                    JSONObject video = videos.getJSONObject(i);
                                    String videoUrl = DataAndContextHelpers.optString(video, "videoUrl");
                                    name = RedtubeExtractor.this.getName();
                                    playInfo.setVideoUrl(videoUrl);
                                    // For example, a quality of 720 becomes "720P".
                                    playInfo.setResolutionFormat(DataAndContextHelpers.optString(video, "quality") + "P");
                                    playInfos.add(playInfo);
                                }
                                addPlayInfosAndNotify(RedtubeExtractor.this, url, playInfos);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            RedtubeExtractor.this.notifyError(url, "customized");
                        }
                    }
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public boolean isListUrl(String url) {
        return url.contains("master.m3u8");
    }

    @Override
    public void onUrlLoaded(String url) {
        // Any pair containing "platform" is set back as platform=pc. For example, "a=1;
        // platform=mobile" is re-set as "a=1" and "platform=pc".
        CookieManager cookieManager = CookieManager.getInstance();

        String cookie = cookieManager.getCookie(url);
        cookieManager.setAcceptCookie(true);
        // removeAllCookies clears the whole WebView cookie store, so only the pairs read above for
        // url are restored.
        cookieManager.removeAllCookies(new BooleanValueCallback());
        // An empty cookie, or a single pair with no "; ", is replaced by platform=pc alone.
        if (!TextUtils.isEmpty(cookie) && cookie.contains("; ")) {
            String[] split = cookie.split("; ");
            int length = split.length;
            if (split != null && length > 0) {
                for (int i = 0; i < length; i++) {
                    String pair = split[i];
                    if (pair.contains("platform")) {
                        pair = "platform=pc";
                    }
                    cookieManager.setCookie(url, pair);
                }
            }
        } else {
            cookieManager.setCookie(url, "platform=pc");
        }
        cookieManager.flush();
        cookieManager.getCookie(url);
    }

    @Override
    public boolean matchesSite(String url) {
        return url.matches("https?.*\\/\\d{7,}$");
    }

    @Override
    public boolean isVideoUrl(String url) {
        return url.contains("redtube");
    }


    /**
     * Takes the extractor as a parameter so the anonymous callback can pass it. An empty list
     * leaves the SniffResult untouched.
     */
    public static void addPlayInfosAndNotify(RedtubeExtractor redtubeExtractor, String playPageUrl, ArrayList<XLVideoPlayInfo> playInfos) {
        if (!playInfos.isEmpty()) {
            SniffResult result = redtubeExtractor.getOrCreateResult(playPageUrl);

            result.createPlayInfosIfNeed();
            // The new list replaces any play infos already on the cached result rather than adding
            // to them.
            result.playInfos = playInfos;

            if (result.duration == 0) {
                // without a duration the result is completed on the shared background pool
                PlayerExecutor playerExecutor = ContentLoaderFactory.getInstance().playerExecutor;
                SniffResultUpdater updater = new SniffResultUpdater(redtubeExtractor, playInfos, result, playPageUrl);
                XLThreadPool.backgroundExecutor.execute(updater);
            } else {
                result.toString();
                // A known duration lets the result go straight to handleSniffResult on the
                // caller's thread.
                redtubeExtractor.handleSniffResult(playPageUrl, result, false);
            }
        }
    }
}
