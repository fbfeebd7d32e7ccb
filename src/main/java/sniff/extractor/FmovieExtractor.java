/*
 * Sniffs pages whose URL contains "fmovie" and a /tv/ or /movie/ path. parseDocument reads the
 * title and thumbnail from the first img[itemprop=image] and passes them on as the page's result,
 * or reports an error when either is empty. isIgnored intercepts request URLs containing
 * /mediainfo/ and refetches them with browser-style headers, the page's cookie and the page as
 * referer. From the JSON reply it takes result.sources[0].file and starts a fetch of that video
 * URL for the page.
 */
package sniff.extractor;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.android.billingclient.api.DataAndContextHelpers;
import com.ralvoro.mobile.room.bean.sniff.SniffResult;

import okhttp3.Headers;

import loader.ContentCallbackBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import app.sniff2.BaseListSniffer;

public class FmovieExtractor extends BaseListSniffer {
    @Override
    public void scheduleUpdate(String url, String response) {
        // Adds nothing to the base handling.
        super.scheduleUpdate(url, response);
    }

    @Override
    public boolean isVideoUrl(String url) {
        return  url.contains("fmovie");
    }

    @Override
    public boolean isIgnored(String pageUrl, String url) {
        // Only /mediainfo/ requests are handled here: returning true after queuing the fetch marks
        // the request as taken, while every other URL returns false.
        if(url.contains("/mediainfo/")){
            Headers.Builder builder=new Headers.Builder();
            builder.add("Accept", "application/json");
            builder.add("Accept-Language", "zh-CN,zh;q=0.8,zh-TW;q=0.7,zh-HK;q=0.5,en-US;q=0.3,en;q=0.2");
            builder.add("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.15; rv:124.0) Gecko/20100101 Firefox/124.0");
            // CookieManager returns null when no cookie is stored for the page, so the header is
            // then left out.
            String cookie = CookieManager.getInstance().getCookie(pageUrl);
            if (cookie != null) {
                builder.add("Cookie", cookie);
            }
            builder.add("Referer", pageUrl);
            builder.add("Connection", "keep-alive");

            fetchPage(url, builder.build(), new ContentCallbackBase(){
                @Override
                public void onFailure(final String msg) {
                    // Any fetch failure is reported against the page URL, not the media URL.
                    notifyError(pageUrl, "customized");
                }

                @Override
                public void onSuccess(final Object o1, final Object o2) {
                    String body = (String) o1;
                    JSONObject jsonObject = (JSONObject) o2;
                    // An empty or null body ends the callback with neither a result nor an error
                    // report.
                    if (!TextUtils.isEmpty(body)) {
                        try {
                            JSONObject jsonObjectResult= DataAndContextHelpers.optJsonObject(new JSONObject(body), "result");
                            JSONArray jsonArraySources=DataAndContextHelpers.optJsonArray(jsonObjectResult,"sources");
                            // An empty sources array makes getJSONObject(0) throw, so the catch
                            // below reports an error; only the first source is ever used.
                            JSONObject jsonObjectSources=jsonArraySources.getJSONObject(0);

                            String videoUrl= DataAndContextHelpers.optString(jsonObjectSources,"file");
                            // The extracted file URL is passed to startFetch together with the
                            // page URL, not the /mediainfo/ URL.
                            startFetch(pageUrl,videoUrl,true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            notifyError(pageUrl, "customized");
                        }
                    }
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public boolean matchesSite(String pageUrl) {
       return pageUrl.contains("/tv/") || pageUrl.contains("/movie/");
    }

    @Override
    public void parseDocument(String pageUrl, Document doc) {
        Elements panels =doc.select("img[itemprop=image]");
        String name="";
        String thumb="";
        if(panels.size()>0){
            try{
                // jsoup's attr returns an empty string when the attribute is absent, so a missing
                // alt or src leads to the error branch below rather than an exception.
                name= panels.first().attr("alt");
                thumb = panels.first().attr("src");
            }catch (Exception e){
                String message;
                if ((message = e.getMessage()) != null) {
                    message.toString();
                }
            }
        }
        boolean notify=true;
        // Both values must be non-empty; e.g. an image with a src but no alt yields notifyError
        // and no result.
        if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(thumb)){
            notify=false;
            SniffResult result=getOrCreateResult(pageUrl);
            result.thumb=thumb;
            result.title=name;

            handleSniffResult(pageUrl,result,false);
        }
        if(notify){
            notifyError(pageUrl, "customized");
        }
    }
    @Override
    public String getName() {
        return "FmovieExtractor";
    }
}
