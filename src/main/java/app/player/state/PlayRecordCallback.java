/*
 * Second task in the chain built by InitializedState.prepareAsync. It unpacks the data source and
 * play URL from the opening task. It wraps them with a millisecond timestamp in a PlayRecord, then
 * gets a play record to it either through fileStore.saveFileInfo or by a direct call.
 */
package app.player.state;

import app.player.source.PlayDataSource;
import app.task4.MainThreadTaskRunner;

/**
 * 获取播放历史记录回调
 */
public class PlayRecordCallback extends MainThreadTaskRunner.MainThreadTask {
    public final InitializedState initializedState;

    public PlayRecordCallback(InitializedState state) {
        initializedState = state;
    }

    @Override
    public void run(MainThreadTaskRunner runner, Object o) {
        // Indexes 0 and 1 follow the order of the array that InitializedState passes to
        // CallbackUtils.dispatchResult: data source first, then URL.
        MainThreadTaskRunner.TaskArgs args = (MainThreadTaskRunner.TaskArgs) o;
        PlayDataSource dataSource = (PlayDataSource) args.get(0);
        final String playUrl = (String) args.get(1);

        // seq is the wall-clock time in milliseconds at this point, handed to PlayRecord with the
        // URL and data source.
        long seq = System.currentTimeMillis();

        initializedState.player.logDebug("XLMediaPlayer", "PlayerStateInitialized 开始获取播放历史记录，后面一定要有onGetPlayRecordInfo回调");
        final PlayRecord recordCallback = new PlayRecord(this, seq, playUrl, dataSource);
        // The record is fetched only when enabled and none is cached. Otherwise, or with no
        // fileStore, onGetPlayRecordInfo is called at once with the cached record or null.
        if (initializedState.player.enabled && initializedState.player.videoPlayRecord == null) {
            initializedState.player.logDebug("XLMediaPlayer", "开始获取播放历史记录，后面一定要有onGetPlayRecordInfo回调");
            if (initializedState.player.fileStore != null) {
                initializedState.player.fileStore.saveFileInfo(initializedState.player.dataSource, recordCallback);
            } else {
                recordCallback.onGetPlayRecordInfo(null);
            }
        } else {
            initializedState.player.logDebug("XLMediaPlayer", "PlayerStateInitialized 设置了不获取播放记录，或播放记录已存在");
            recordCallback.onGetPlayRecordInfo(initializedState.player.videoPlayRecord);
        }
    }

}
