/*
 * Does the same work as DurationProbeTask but holds the sniffer and source URL directly. On run it
 * sums the segment durations of the first play info's playlist, stores a non-zero total as the
 * result's duration and pushes it to the play infos, then reports to the sniffer under sourceUrl.
 */
package app.sniff2;

import app.video.m3u8.M3u8Utils;
import com.ralvoro.mobile.room.bean.sniff.SniffResult;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;

import java.util.ArrayList;

public class SniffResultUpdater implements Runnable {
    public final ArrayList playInfos;
    public final SniffResult result;
    public final BaseListSniffer sniffer;
    public final String sourceUrl;

    public SniffResultUpdater(BaseListSniffer sniffer, ArrayList playInfos, SniffResult result, String sourceUrl) {
        this.sniffer = sniffer;
        this.playInfos = playInfos;
        this.result = result;
        this.sourceUrl = sourceUrl;
    }

    @Override
    public void run() {
        // The list must be non-empty, or get(0) throws.
        XLVideoPlayInfo playInfo = (XLVideoPlayInfo) this.playInfos.get(0);
        int corrected = M3u8Utils.sumSegmentDurations(playInfo.getVideoUrl());
        if (corrected != 0) {
            this.result.duration = corrected;
            this.result.applyDurationToPlayInfos();
        }
        sniffer.sniff(this.sourceUrl, this.result);
    }
}
