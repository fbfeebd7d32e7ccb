/*
 * Stores a sniffed video in the Room table tb_sniff_result, inheriting its fields from
 * XLVideoWrapper with weburl as the key. It adds three things: copying the page duration onto each
 * play info, a copy that gets its own list objects, and a readable dump of the fields.
 */
package com.ralvoro.mobile.room.bean.sniff;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import com.ralvoro.mobile.room.bean.xplayer.XLSubtitles;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoWrapper;

import java.util.ArrayList;

@Entity(tableName = "tb_sniff_result")
public class SniffResult extends XLVideoWrapper {

    public SniffResult() {
        // weburl is the @NonNull primary key, so the no-arg constructor sets it to an empty string
        // instead of leaving it null.
        weburl = "";
    }

    public SniffResult(String url) {
        weburl = url;
    }

    /**
     * 把视频页面上的时长数据，设置给每个播放地址的时长
     */
    public void applyDurationToPlayInfos() {
        // 给每个播放源设置时长
        int duration = this.duration;
        // The step is skipped when the list is null or empty or the duration is 0. Otherwise each
        // info receives the page's int duration widened to long, then recomputes its size from its
        // stored width and height.
        if (playInfos != null && !playInfos.isEmpty() && duration != 0) {
            for (XLVideoPlayInfo info : playInfos) {
                info.duration = duration;
                info.computeFileSize(info.resolutionWidth, info.resolutionHeight, duration);
            }
        }
    }

    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        try {
            SniffResult result = (SniffResult) super.clone();
            // ArrayList.clone copies only the list. The copy can therefore add or remove entries
            // on its own, while the XLVideoPlayInfo and XLSubtitles objects stay shared with the
            // original.
            result.playInfos = playInfos == null ? null : (ArrayList<XLVideoPlayInfo>) playInfos.clone();
            result.subtitles = subtitles != null ? (ArrayList<XLSubtitles>) subtitles.clone() : null;
            return result;
        } catch (CloneNotSupportedException e) {
            return this;
        }
    }

    @Override
    public String toString() {
        return "SniffResult{" +
                "weburl='" + weburl + '\'' +
                ", parenturl='" + parenturl + '\'' +
                ", playInfos=" + playInfos +
                ", subtitles=" + subtitles +
                ", thumb='" + thumb + '\'' +
                ", title='" + title + '\'' +
                ", duration=" + duration +
                '}';
    }
}
