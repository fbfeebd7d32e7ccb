/*
 * Provides a lazily created singleton that holds three bookmark endpoint URLs and posts bookmark
 * lookups to the server. fetchBookmarks sends the given URLs as {"urls":[...]} to the fetch
 * endpoint through OAuthClient.request. It then parses the "data" field of the response's extra
 * object into a list of WebsiteInfo2 and forwards everything to the caller's callback.
 */
package website.collection;

import com.android.billingclient.api.AppApiHelpers;
import com.solvetia.mobile.helper.GsonHelper;
import com.solvetia.mobile.search.website.bean.WebsiteInfo2;

import app.util2.NumberUtil;
import oauth.OAuthClient;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookmarkApi {
    public static final String fetchUrl;
    /**
     * volatile together with the synchronized second check in getInstance ensures that only one
     * instance is created and that other threads see it fully constructed.
     */
    public static volatile BookmarkApi instance = null;
    public static final String syncUrl;
    public static final String updateUrl;

    public interface CompletionCallback {
        void onSuccess();
    }

    public static class ResultHolder {
        public int code;
    }

    static {
         // All three endpoints share the prefix AppApiHelpers.API_BASE, so changing it moves every one of them.
         syncUrl = AppApiHelpers.API_BASE + "/fav_site/api/v3/bookmarks/sync";
         updateUrl = AppApiHelpers.API_BASE + "/fav_site/api/v3/bookmarks/update";
         fetchUrl = AppApiHelpers.API_BASE + "/fav_site/api/v3/bookmarks/fetch";
    }

    public static BookmarkApi getInstance() {
        if (instance == null) {
            synchronized (BookmarkApi.class) {
                if (instance == null) {
                    instance = new BookmarkApi();
                }
            }
        }
        return instance;
    }

    public void fetchBookmarks(List<String> urls, final OAuthClient.ResultCallback<List<WebsiteInfo2>> callback) {
        // For a null or empty list nothing is sent, and the callback is never called, so callers
        // must not wait on it.
        if (!NumberUtil.isNullOrEmpty(urls)) {
            try {
                JSONObject json = new JSONObject();
                JSONArray array = new JSONArray();
                for (String url : urls) {
                    array.put(url);
                }
                json.put("urls", array);
                // The body is sent as a raw JSON string with an empty header map; the leading true
                // and the POST method are passed as they stand.
                OAuthClient.request(true, "POST", fetchUrl, new HashMap(), json.toString(), new OAuthClient.ErrorCallback() {
                    @Override
                    public void onResult(int error, String msg, String data, String redirectUrl, JSONObject extra) {
                        // The list is taken from the extra object's "data" field, not from the
                        // data string parameter; a missing field becomes "", which parses to null.
                        String dataStr = extra.optString("data", "");
                        List<WebsiteInfo2> resultList = null;
                        try {
                            // A parse failure is printed and leaves resultList null, and the
                            // callback is still invoked with that null list.
                            resultList = (List) GsonHelper.getGson().fromJson(dataStr, new WebsiteInfoListType(this).getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The message passed on is the extra object's "result" field when present,
                        // otherwise the original msg.
                        callback.onResult(error, extra.optString("result", msg), data, redirectUrl, resultList);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
