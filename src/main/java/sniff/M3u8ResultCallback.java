/*
 * Turns the parsed entries of an m3u8 playlist into SniffResults for the page and hands them to
 * addResults; a null or empty list reports a "common" error instead.
 */
package sniff;

import app.video.m3u8.DurationFetchThread;
import app.video.m3u8.VideoListCallback;

import com.ralvoro.mobile.room.bean.sniff.SniffResult;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;

import java.util.ArrayList;
import java.util.List;

public class M3u8ResultCallback implements VideoListCallback {
    public final SniffTask task;
    public final List results;

    public M3u8ResultCallback(SniffTask task, List list) {
        this.task = task;
        results = list;
    }

    @Override
    public void onVideoListParsed(ArrayList<XLVideoPlayInfo> playInfos) {
        task.extractor.getName();
        new StringBuilder().append("processSniffResultIfNeed  onResult，m3u8MediaList:").append(playInfos);
        if (playInfos == null || playInfos.size() <= 0) {
            task.extractor.getName();
            task.extractor.notifyError(task.pageUrl, "common");
            return;
        }
        for (XLVideoPlayInfo info : playInfos) {
            SniffResult result = task.extractor.createSniffResult(task.pageUrl, info);
            if (result.duration == 0) {
                // Entries with zero duration start a DurationFetchThread, and addResults is called
                // without waiting for those threads.
                new DurationFetchThread(info.getVideoUrl(), result).start();
            }
            results.add(result);
        }
        task.extractor.addResults(task.pageUrl, results, "m3u8");
    }
}
