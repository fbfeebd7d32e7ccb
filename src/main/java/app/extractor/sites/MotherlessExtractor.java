/*
 * Takes a video from the page's first source element, then probes a sibling URL at the other
 * resolution before publishing. The first URL becomes the default play info. The file name is
 * switched between its "-720p.mp4" and plain ".mp4" forms to get the alternate, which a GET with
 * response headers checks through ContentTypeChecker. Both callback paths publish, so
 * handleSniffResult runs only after the probe returns. A result that already holds play infos is
 * neither probed nor published again.
 */
package app.extractor.sites;

import app.animation.ObjectResponseAdapter;
import app.animation.SniffStubListener;
import app.extractor.PussyspaceExtractor;
import app.sniff2.HtmlSniffer;
import app.video.Callback2;
import app.video.ContentTypeChecker;

import com.wellenix.common.net.XLOkHttp;
import com.ralvoro.mobile.room.bean.sniff.SniffResult;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;

import java.util.ArrayList;

import html.HtmlUtils;
import loader.ContentLoader;
import loader.ContentLoaderFactory;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class MotherlessExtractor extends HtmlSniffer{

    @Override
    public boolean isSpecialSite() {
        return true;
    }

    @Override
    public boolean matchesSite(String url) {
        // Needs http or https, then a slash and seven or more digits or uppercase letters ending
        // the URL: ".../ABC1234" matches, ".../abc1234" does not.
        return  (url.matches("https?.*\\/[0-9A-Z]{7,}$"));
    }

    @Override
    public boolean isVideoUrl(String url) {
        return  (url.contains("motherless"));
    }

    @Override
    public boolean needsUserAgent() {
        // True only when this object is also a PussyspaceExtractor.
        return PussyspaceExtractor.class.isInstance(this);
    }

    @Override
    public String getName() {
        return  "MotherlessExtractor";
    }

    @Override
    public void onDocumentParsed(final String url, Document document) {
        String videoUrl = null;
        Element element = HtmlUtils.selectFirst(document, "source");
        if (element == null) {
            // A page with no source element fails at once, before any result is created.
            notifyError(url, "customized");
            return;
        }
        videoUrl = element.attr("src");
        final SniffResult result = getOrCreateResult(url);
        ArrayList<XLVideoPlayInfo> playInfos = result.playInfos;
        if (playInfos == null || playInfos.isEmpty()) {
            result.createPlayInfosIfNeed();
            XLVideoPlayInfo info = new XLVideoPlayInfo();
            info.setVideoUrl(videoUrl);
            info.isDefaultResolution = true;
            result.playInfos.add(info);

            final String resFormat720 = "720P",  resFormat480 = "480P";
            // resolution of the alternative url probed below
            String otherFormat = resFormat720;

            // Example: "x-720p.mp4" is the 720P default and "x.mp4" is probed as 480P; "x.mp4" is
            // the 480P default and "x-720p.mp4" is probed as 720P. replace changes every
            // occurrence of the pattern in the URL.
            if (videoUrl.contains("-720p.mp4")) {
                info.setResolutionFormat(resFormat720);
                videoUrl = videoUrl.replace("-720p.mp4", ".mp4");
                otherFormat = resFormat480;
            } else {
                info.setResolutionFormat(resFormat480);
                videoUrl = videoUrl.replace(".mp4", "-720p.mp4");
            }

            ContentLoaderFactory contentLoaderFactory = ContentLoaderFactory.getInstance();

            String tag = taskId();
            // Final copies are needed because the anonymous callback runs later and can only
            // capture effectively final locals.
            final String capturedUrl = videoUrl;
            final String capturedResolution = otherFormat;
            Callback2 callback = new Callback2() {
                @Override
                public void onSuccess(final String requestUrl,final Object obj) {
                    Boolean valid = (Boolean) obj;
                    XLVideoPlayInfo info2 = new XLVideoPlayInfo();
                    info2.setVideoUrl(capturedUrl);
                    info2.setResolutionFormat(capturedResolution);
                    result.playInfos.add(info2);
                    handleSniffResult(url, result, false);
                }

                @Override
                public void onFailure(String requestUrl, Exception ex) {
                    // On a failed probe the result is still published, holding only the default
                    // play info.
                    handleSniffResult(url, result, false);
                }
            };

            ContentLoader loader = contentLoaderFactory.contentLoader;
            ContentTypeChecker checker = new ContentTypeChecker(callback, videoUrl);

            // Assumes the factory's loader implements SniffStubListener; any other loader type
            // throws ClassCastException here.
            SniffStubListener listener = (SniffStubListener) loader;
            // The request carries taskId() as its tag, and its response reaches the callback
            // through the checker.
            XLOkHttp.requestGetWithResponseHeader(videoUrl, null, tag, new ObjectResponseAdapter(listener, checker));
        }
    }
}
