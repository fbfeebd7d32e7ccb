/*
 * PlayInfoCallback submits this to a thread pool when a result has no duration. On run it replaces
 * the duration with the summed segment durations of the first play info's playlist, then passes
 * the result to the callback owner's sniff under the callback's page URL.
 */
package app.sniff2;

import app.video.m3u8.M3u8Utils;
import com.ralvoro.mobile.room.bean.sniff.SniffResult;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;

import java.util.ArrayList;

class DurationProbeTask implements Runnable {
    private final ArrayList playInfos;
    private final SniffResult result;
    private final PlayInfoCallback callback;

    DurationProbeTask(PlayInfoCallback callback, ArrayList playInfos, SniffResult result) {
        this.callback = callback;
        this.playInfos = playInfos;
        this.result = result;
    }

    @Override
    public void run() {
        // Assumes a non-empty list, which PlayInfoCallback checks before scheduling this task.
        XLVideoPlayInfo playInfo = (XLVideoPlayInfo) this.playInfos.get(0);
        int corrected = M3u8Utils.sumSegmentDurations(playInfo.getVideoUrl());
        // A zero sum counts as no usable total and leaves the stored duration unchanged.
        if (corrected != 0) {
            this.result.duration = corrected;
            this.result.applyDurationToPlayInfos();
        }
        callback.owner.sniff(callback.pageUrl, result);
    }
}
