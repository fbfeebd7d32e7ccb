/*
 * Receives the play list parsed from a fetched playlist and stores it in the owner's result for
 * the page. It then reports the result right away, or, when no duration is known, first has
 * DurationProbeTask compute one on a background thread. That task reads the owner and pageUrl
 * fields to finish the report.
 */
package app.sniff2;

import app.video.m3u8.VideoListCallback;
import com.wellenix.common.concurrent.XLThreadPool;
import com.ralvoro.mobile.room.bean.sniff.SniffResult;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;
import loader.ContentLoaderFactory;
import loader.PlayerExecutor;
import app.animation.SniffStubCallback;

import java.util.ArrayList;
import java.util.Objects;

class PlayInfoCallback implements VideoListCallback {

    final String pageUrl;
    final BaseListSniffer owner;

    PlayInfoCallback(BaseListSniffer owner, String pageUrl) {
        this.owner = owner;
        this.pageUrl = pageUrl;
    }

    @Override
    public void onVideoListParsed(ArrayList<XLVideoPlayInfo> playInfos) {
        // Null or empty lists are dropped silently, so no result is created or reported.
        if (playInfos == null || playInfos.isEmpty()) {
            return;
        }
        SniffResult result = owner.getOrCreateResult(pageUrl);
        result.createPlayInfosIfNeed();
        // The parsed list replaces any play infos the result held before.
        result.playInfos = playInfos;
        // Zero means no duration yet, so the segment sum is computed off this thread before sniff
        // is called.
        if (result.duration == 0) {
            PlayerExecutor executor = ContentLoaderFactory.getInstance().playerExecutor;
            DurationProbeTask task = new DurationProbeTask(this, playInfos, result);
            // Fails fast if the loader's executor is null or not a SniffStubCallback, before
            // any task is queued.
            Objects.requireNonNull((SniffStubCallback) executor);
            XLThreadPool.executor.execute(task);
        } else {
            owner.sniff(pageUrl, result);
        }
    }

}
