/*
 * Sniffs pages under /watch/ on URLs containing zorox. It takes the thumbnail from the first img
 * in div.film-poster and the title from the data-jp attribute of the first link in h2.film-name,
 * reporting an error unless both are found.
 */
package sniff.extractor;

import android.text.TextUtils;

import com.ralvoro.mobile.room.bean.sniff.SniffResult;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import app.sniff2.BaseListSniffer;

public class ZoroxExtractor  extends BaseListSniffer {

    @Override
    public boolean isVideoUrl(String url) {
        return  url.contains("zorox") || url.contains("zoroxx");
    }

    @Override
    public boolean matchesSite(String pageUrl) {
        return pageUrl.contains("/watch/");
    }

    @Override
    public void parseDocument(String pageUrl, Document doc) {
        String jp="";
        String thumb="";
        try {
            // A missing element makes first() return null and the next select throw; the catch
            // keeps whatever was read so far, e.g. a thumbnail without a title, which still ends
            // in an error report.
            Element posterDiv = doc.select("div.film-poster").first();
            Element posterImg = posterDiv.select("img").first();
            thumb = posterImg.attr("src");

            Element jpDiv = doc.select("h2.film-name").first();
            Element jpAnchor = jpDiv.select("a").first();
            String nameString=jpAnchor.attr("data-jp");
            jp=nameString;
        }catch (Exception e){
            e.printStackTrace();
        }
        boolean notify=true;
        if(!TextUtils.isEmpty(jp) && !TextUtils.isEmpty(thumb)){
            notify=false;
            SniffResult result=getOrCreateResult(pageUrl);
            result.thumb=thumb;
            result.title=jp;

            handleSniffResult(pageUrl,result,false);
        }
        if(notify){
            notifyError(pageUrl, "customized");
        }
    }
    @Override
    public String getName() {
        return "ZoroxExtractor";
    }
}
