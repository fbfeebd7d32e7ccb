/*
 * Sniffer for one site that builds its qualities from the player script in the parsed page.
 * onDocumentParsed finds the first script under div#video-player-bg that mentions "html5player."
 * and fills the cached SniffResult with a 240P and a 720P entry. It then calls sniff, which keeps
 * whichever of the cached and incoming results has more play infos and passes it to
 * handleSniffResult.
 */
package app.extractor;

import app.sniff2.BaseListSniffer;

import com.ralvoro.mobile.room.bean.sniff.SniffResult;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;

import java.util.Iterator;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class XVideosExtractor extends BaseListSniffer {
    @Override
    public String getName() {
        return "XVideosExtractor";
    }

    @Override
    public boolean isSpecialSite() {
        return true;
    }

    @Override
    public boolean isListUrl(String url) {
        return url.contains("hls.m3u8");
    }

    @Override
    public boolean matchesSite(String url) {
        return url.contains("/video");
    }

    @Override
    public boolean sniff(String url, SniffResult result) {
        // Ties go to the cache: with two cached and two incoming entries, the cached result is
        // handled. When nothing is cached, the incoming result is passed on even if it is empty.
        SniffResult cache = getOrCreateResult(url);
        if (cache.playInfos != null && !cache.playInfos.isEmpty()) {
            boolean ret = false;
            // A cached list paired with an empty incoming list returns false without calling
            // handleSniffResult.
            if (result.playInfos == null || result.playInfos.isEmpty()) {
                return false;
            }

            if (result.playInfos.size() > cache.playInfos.size()) {
                ret = handleSniffResult(url, result, false);
            } else {
                ret = handleSniffResult(url, cache, false);
            }

            return ret;
        } else {
            return handleSniffResult(url, result, false);
        }
    }

    @Override
    public boolean isVideoUrl(String url) {
        return url.contains("xvideos");
    }

    @Override
    public void onDocumentParsed(String url, Document document) {
        // A page without the player container is reported as an error.
        Elements videos = document.select("div#video-player-bg");
        if (videos.size() > 0) {
            try {
                Elements scripts = videos.first().select("script");

                Iterator<Element> iterator = scripts.iterator();
                while (iterator.hasNext()) {
                    String content = iterator.next().data();
                    if (content.contains("html5player.")) {
                        // Each segment after the first starts right after an "html5player."
                        // marker, so it begins with the setter call name.
                        String[] segments = content.split("html5player.");
                        if (segments != null && segments.length > 0) {
                            SniffResult result = getOrCreateResult(url);
                            // Entries are filled only when the cache has none, so a second parse
                            // of the same url does not duplicate them.
                            if (result.playInfos == null || result.playInfos.isEmpty()) {
                                result.createPlayInfosIfNeed();
                                for (String segment : segments) {
                                    int urlEnd;
                                    XLVideoPlayInfo playInfo;
                                    if (segment.contains("setVideoUrlLow(")) {
                                        // If "');" is missing, indexOf returns -1 and substring
                                        // throws, which the catch turns into notifyError.
                                        urlEnd = segment.indexOf("');");
                                        playInfo = new XLVideoPlayInfo();
                                        // Offset 16 is the 15 characters of "setVideoUrlLow(" plus
                                        // the opening quote, and the URL ends before "');".
                                        playInfo.setVideoUrl(segment.substring(16, urlEnd));
                                        playInfo.setResolutionFormat("240P");
                                        playInfo.computeFileSize(320, 240, result.duration);
                                        result.playInfos.add(playInfo);
                                    } else if (segment.contains("setVideoUrlHigh(")) {
                                        urlEnd = segment.indexOf("');");
                                        playInfo = new XLVideoPlayInfo();
                                        // Offset 17 skips the 16 characters of "setVideoUrlHigh("
                                        // plus the quote.
                                        playInfo.setVideoUrl(segment.substring(17, urlEnd));
                                        playInfo.setResolutionFormat("720P");
                                        // This 720P entry is marked as the default resolution.
                                        playInfo.isDefaultResolution = true;
                                        playInfo.computeFileSize(1280, 720, result.duration);
                                        result.playInfos.add(playInfo);
                                    }
                                }
                            }
                            result.toString();
                            // result is the cached object itself, so sniff sees equal sizes and
                            // handles the cache. Only the first matching script is used.
                            sniff(url, result);
                            return;
                        } else {
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                notifyError(url, "customized");
            }
        } else {
            notifyError(url, "customized");
        }
    }
}
