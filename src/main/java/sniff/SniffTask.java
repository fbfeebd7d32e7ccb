/*
 * Runs on XLThreadPool for one candidate URL: m3u8 URLs have their playlist fetched with
 * M3u8ResultCallback, others get a content-length probe with DirectUrlCallback. Both calls get the
 * extractor's taskId, and each callback gets this task and a fresh result list.
 */
package sniff;

import app.video.VideoUtils;
import app.video.m3u8.M3u8Utils;

import com.ralvoro.mobile.room.bean.sniff.SniffResult;

import java.util.ArrayList;

public class SniffTask implements Runnable {
    public final BaseSniffExtractor extractor;
    public final String url;
    public final String pageUrl;

    public SniffTask(BaseSniffExtractor sniffExtractor, boolean isVideo, String videoUrl, String pageUrl) {
        extractor = sniffExtractor;
        url = videoUrl;
        this.pageUrl = pageUrl;
    }

    @Override
    public void run() {
        extractor.getName();
        ArrayList<SniffResult> result = new ArrayList<>();
        if (M3u8Utils.isM3u8Url(url)) {
            extractor.getName();
            M3u8Utils.fetchPlaylist(url, extractor.taskId(), new M3u8ResultCallback(this, result));
        } else {
            extractor.getName();
            VideoUtils.fetchContentLength(url, extractor.taskId(), new DirectUrlCallback(this, result));
        }
    }
}
