/*
 * Receives a file's stored play record while the player waits in its initialized state (code 4),
 * then opens the media on the main thread. onGetPlayRecordInfo stores the record and reports it to
 * the listeners, then posts a runnable. The runnable picks the start position, pushes it to the
 * player and opens a file descriptor or URL. Both steps give up if the state has left code 4
 * meanwhile. A play-URL result other than "0" moves the player to state code 9 and goes to the
 * error listener.
 */
package app.player.state;

import android.text.TextUtils;

import app.player.controller.ControllerHolder;
import app.player.source.PlayDataSource;
import app.util.AppLogger;

import com.wellenix.downloadproviderplayer.XLPlayerDataSource;

import filestore.FileRecord;
import filestore.FileStoreCallback;

/*
 * 获取播放记录回调类
 */
public class PlayRecord implements FileStoreCallback {
    public final PlayRecordCallback owner;
    /**
     * Milliseconds from System.currentTimeMillis when the record request began; used only to log
     * how long fetching took.
     */
    public final long startTime;
    /**
     * Result of the play-URL fetch, already known when the record arrives. Only the exact string
     * "0" counts as success; any other value, null included, takes the error branch and is passed
     * on as the error code.
     */
    public final String errorCode;
    public final PlayDataSource dataSource;

    public PlayRecord(PlayRecordCallback owner, long startTime, String errorCode, PlayDataSource dataSource) {
        this.owner = owner;
        this.startTime = startTime;
        this.errorCode = errorCode;
        this.dataSource = dataSource;
    }

    @Override
    public void onGetPlayRecordInfo(FileRecord recordInfo) {
        // A null result leaves any record already on the player in place, so the position below
        // may come from that earlier record.
        if (recordInfo != null) {
            this.owner.initializedState.player.videoPlayRecord = recordInfo;
        }
        this.owner.initializedState.player.logDebug("XLMediaPlayer", "PlayerStateInitialized onGetPlayRecordInfo, recordInfo : " + recordInfo);

        long nowStatisticsTime = System.currentTimeMillis();
        AppLogger.target.d("XLMediaPlayerStatistics", "获取播放记录消耗：" + (nowStatisticsTime - this.startTime));

        //此期间播放器状态可能已经改变
        if (this.owner.initializedState.player.state.getStateCode() != 4) {
            // Reached when the state changed while the record was being fetched; nothing below
            // runs and no listener hears of the record.
            this.owner.initializedState.player.logError(
                    "XLMediaPlayer",
                    "PlayerStateInitialized 获取到播放记录时，播放器状态已经不是PLAYER_STATE_INITIALIZED了，return");
            return;
        }

        // -1 tells recordPlayRecord there is no record. With a record it carries downloadedSize,
        // the field later read as the last play position in milliseconds.
        long position = -1;
        FileRecord vodPlayRecord = this.owner.initializedState.player.videoPlayRecord;
        if (vodPlayRecord != null) {
            position = vodPlayRecord.downloadedSize;
            this.owner.initializedState.player.logDebug("XLMediaPlayer", "PlayerStateInitialized 播放记录 positon : " + position);
        } else {
            this.owner.initializedState.player.logDebug("XLMediaPlayer", "PlayerStateInitialized 播放记录为空");
        }

        // The media listener is cast to ControllerHolder, so a listener of any other type fails
        // here with ClassCastException.
        if (this.owner.initializedState.player.mediaListener != null) {
            ((ControllerHolder) this.owner.initializedState.player.mediaListener).onGetPlayRecord(vodPlayRecord);
        }

        if (this.owner.initializedState.player.openListener != null) {
            this.owner.initializedState.player.openListener.recordPlayRecord(position);
        }

        final long postTime = System.currentTimeMillis();
        // All work in the runnable runs on the mainHandler thread. It uses the errorCode and
        // dataSource captured when this callback was built.
        Runnable fetchPlayUrlCompleteRunnable = new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                AppLogger.target.d("XLMediaPlayerStatistics", "onOpenComplete:切换UI线程消耗：" + (now - postTime));

                //此期间播放器状态可能已经改变
                if (owner.initializedState.player.state.getStateCode() != 4) {
                    // The state can change again between post and run, so the code-4 check is
                    // repeated and the open is dropped.
                    owner.initializedState.player.logError(
                            "XLMediaPlayer",
                            "PlayerStateInitialized 获取到播放地址时，播放器状态已经不是PLAYER_STATE_INITIALIZED了，return");
                    return;
                }

                owner.initializedState.player.logDebug("XLMediaPlayer", "PlayerStateInitialized onFetchPlayUrlComplete, errorCode : " + errorCode);
                owner.initializedState.player.logDebug("load_play", "prepareAsync onFetchPlayUrlComplete,errcode="+errorCode);
                if (owner.initializedState.player.openListener != null) {
                    owner.initializedState.player.openListener.recordPlayUrl(errorCode);
                }

                if ("0".equals(errorCode)) {//成功
                    if (!TextUtils.isEmpty(dataSource.getPlayUrl())) {
                        // A positive playMode is a start position set before this point, and it
                        // wins over the record. Otherwise the record's downloadedSize is used when
                        // it is above 0, else playback starts at 0. Example: playMode 0 and a
                        // record with downloadedSize 90000 give playMode 90000, logged as 90
                        // seconds.
                        if (owner.initializedState.player.playMode > 0) {
                            owner.initializedState.player.logDebug("XLMediaPlayer", "PlayerStateInitialized 获取播放地址成功，设置了开始位置：" + owner.initializedState.player.playMode);
                        } else {
                            if (owner.initializedState.player.videoPlayRecord != null) {
                                owner.initializedState.player.logDebug("XLMediaPlayer", "PlayerStateInitialized 获取播放地址成功，有历史记录");
                                long lastPlayPosition = owner.initializedState.player.videoPlayRecord.downloadedSize;//ms
                                owner.initializedState.player.logDebug("XLMediaPlayer", "PlayerStateInitialized lastPlayPosition（秒）: " + lastPlayPosition / 1000);
                                owner.initializedState.player.logDebug("XLMediaPlayer", "PlayerStateInitialized duration（秒）: " + owner.initializedState.player.nativePlayer.getDuration() / 1000);
                                if (lastPlayPosition > 0) {
                                    // Narrowed to int, so the position must fit in
                                    // Integer.MAX_VALUE milliseconds, about 24 days.
                                    owner.initializedState.player.playMode = (int) lastPlayPosition;
                                    owner.initializedState.player.logDebug("XLMediaPlayer", "PlayerStateInitialized 前往到位置：" + lastPlayPosition);
                                } else {
                                    owner.initializedState.player.logDebug("XLMediaPlayer", "PlayerStateInitialized 从0开始播放");
                                    owner.initializedState.player.playMode = 0;
                                }
                            } else {
                                owner.initializedState.player.logDebug("XLMediaPlayer", "PlayerStateInitialized 获取播放地址成功，未指定开始位置也没有历史记录，从0播放");
                                owner.initializedState.player.playMode = 0;
                            }
                        }

                        // Option 102 receives the start position as a string, except that an
                        // XLPlayerDataSource opened for preview always gets "0". It is set before
                        // the open call below.
                        owner.initializedState.player.setOptionBoolean(102,
                                String.valueOf(owner.initializedState.player.dataSource instanceof XLPlayerDataSource && ((XLPlayerDataSource) owner.initializedState.player.dataSource).isOpenForPreview() ? 0 : owner.initializedState.player.playMode),
                                true);

                        if (owner.initializedState.player.stateListener != null) {
                            owner.initializedState.player.stateListener.onStateProgress(owner.initializedState.player, owner.initializedState.player.playMode);
                        }

                        // Registered before the open call, so it is in place whenever the open
                        // reports completion; the warning log below expects that callback to
                        // follow.
                        owner.initializedState.player.openCompleteListeners.add(owner.initializedState.openCompleteListener);
                        AppLogger.target.w("XLMediaPlayer", "PlayerStateInitialized 开始open， 后面一定要有OnOpenComplete回调");
                        // A file descriptor, when the data source has one, takes priority over the
                        // play URL.
                        if (dataSource.getPlayFileDescriptor() != null) {
                            owner.initializedState.player.openFileDescriptor(dataSource.getPlayFileDescriptor());
                        } else {
                            owner.initializedState.player.openUrl(dataSource.getPlayUrl());
                        }
                    } else {//获取到播放地址为空，应该有errorCode的，不应该进入的逻辑
                        // A success code with an empty URL is handled as an error: state code 9,
                        // then the fixed code 0x70000001 for both error arguments.
                        owner.initializedState.player.logError("XLMediaPlayer", "PlayerStateInitialized prepareAsync, 获取的地址为空, 应该有errorCode的，不应该进入的逻辑");
                        owner.initializedState.player.setStateInner(9);
                        if (owner.initializedState.player.errorListener != null) {
                            owner.initializedState.player.errorListener.onError(owner.initializedState.player, "0x70000001", "0x70000001");
                        }
                    }
                } else {//失败，走统一错误处理流程
                    owner.initializedState.player.logError(
                            "XLMediaPlayer", "PlayerStateInitialized prepareAsync, 获取播放地址失败, errorCode : " + errorCode);
                    // Failure path: state code 9 first, then the error listener, if set, gets the
                    // fetched errorCode in both arguments.
                    owner.initializedState.player.setStateInner(9);
                    if (owner.initializedState.player.errorListener != null) {
                        owner.initializedState.player.errorListener.onError(owner.initializedState.player, errorCode, errorCode);
                    }
                }
            }
        };

        // Posting moves all open work onto the main handler's thread; this method returns before
        // any of it runs.
        owner.initializedState.player.mainHandler.post(fetchPlayUrlCompleteRunnable);
    }
}
