/*
 * Takes the local record found for a play source and prepares it for playback. The position is
 * reset to 0 when the video is very short or nearly finished. On XLPlayerDataSource sources, the
 * last chosen subtitle and audio track are restored. The record is converted by
 * PlayHistoryProvider.toHistoryItem and passed to the callback, which must be a PlayRecord; a null
 * record still produces an empty FileRecord.
 */
package com.solvetia.mobile.video;

import com.wellenix.downloadproviderplayer.XLPlayerDataSource;

import app.player.source.PlayDataSource;
import filestore.FileStoreCallback;
import app.player.state.PlayRecord;
import filestore.FileRecord;

// 把查到的播放记录应用到播放源，并回调给 FileStoreCallback
public class RecordApplyCallback implements PlayRecordManager.RecordCallback {

    public final PlayDataSource source;
    public final FileStoreCallback callback;

    public RecordApplyCallback(PlayDataSource source, FileStoreCallback callback) {
        this.source = source;
        this.callback = callback;
    }

    @Override
    public void onRecordLoaded(VideoPlayRecord record) {

        if (record != null) {
            long lastPlayTime = record.position;
            long duration = record.duration;
            // For example, duration 60000 with position 59500 resets, because 59500 >= 59000; any
            // duration of 1000 ms or less always resets.
            if (duration <= 1000 || lastPlayTime >= duration - 1000) { // 时长过短或已接近播放完成，下次从头播放
                record.position = 0;
            }

            // 对有字幕和音轨的直接设置上次选择
            if (this.source instanceof XLPlayerDataSource) {
                ((XLPlayerDataSource) this.source).setVideoSubtitle(record.subtitle);
                ((XLPlayerDataSource) this.source).setVideoAudioTrack(record.audioTrack);
            }
        }
        if (this.callback != null) {
            FileRecord fileRecord = PlayHistoryProvider.toHistoryItem(record);
            ((PlayRecord) this.callback).onGetPlayRecordInfo(fileRecord);
        }

    }
}
