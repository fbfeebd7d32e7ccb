/*
 * Sniffs pages whose URL contains "hurawatch" and a /tv/ or /movie/ path. Besides the base
 * handling, scheduleUpdate reacts to responses containing /ajax/episode/subtitles/. It fetches
 * that string as a URL, parses the reply as a JSON array of entries with file and label, and
 * stores them as the subtitle list of the result for url. parseDocument sets title and thumbnail
 * from the first img[itemprop=image] or reports an error.
 */
package sniff.extractor;

import android.text.TextUtils;

import com.android.billingclient.api.DataAndContextHelpers;
import com.ralvoro.mobile.room.bean.sniff.SniffResult;
import com.ralvoro.mobile.room.bean.xplayer.XLSubtitles;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoWrapper;

import java.util.ArrayList;

import loader.ContentCallbackBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import app.sniff2.BaseListSniffer;

public class HurawatchExtractor extends BaseListSniffer {
    @Override
    public void scheduleUpdate(String url, String response) {
        // The base handling runs first for every response, subtitle-related or not.
        super.scheduleUpdate(url, response);
        if(response.contains("/ajax/episode/subtitles/")){
            // The response string itself is used as the fetch URL, with no extra headers.
            fetchPage(response, null, new ContentCallbackBase() {
                @Override
                public void onSuccess(final Object o1, final Object o2) {
                    String responseData= (String) o1;
                    JSONObject jsonObject=((JSONObject)o2);
                    if(!TextUtils.isEmpty(responseData)){
                        try {
                            // The result for url is looked up before parsing, so it is obtained
                            // even when the reply turns out not to be a JSON array.
                            XLVideoWrapper result=getOrCreateResult(url);

                            JSONArray array=new JSONArray(responseData);

                            ArrayList<XLSubtitles> subtitleDataList=new ArrayList<XLSubtitles>();
                            for(int i=0;i<array.length();i++){
                                XLSubtitles subtitleData=new XLSubtitles();
                                JSONObject jsonObject1=array.getJSONObject(i);
                                // Each entry gives file as the subtitle URI and label as both
                                // language and display name; e.g. {file: x.vtt, label: English}
                                // yields lang and name English.
                                subtitleData.uri= DataAndContextHelpers.optString(jsonObject1,"file");

                                subtitleData.lang=DataAndContextHelpers.optString(jsonObject1,"label");
                                subtitleData.name=subtitleData.lang;
                                subtitleDataList.add(subtitleData);

                            }

                            // An empty array leaves any earlier subtitles on the result untouched.
                            if(subtitleDataList.size()>0){
                                subtitleDataList.toString();

                                result.subtitles=subtitleDataList;

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(final String msg) {

                }
            });
        }
    }

    @Override
    public boolean isVideoUrl(String url) {
        return  url.contains("hurawatch");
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
        // Title and thumbnail must both be non-empty, otherwise an error is reported for the page.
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
        return "HurawatchExtractor";
    }
}
