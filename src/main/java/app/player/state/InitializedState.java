/*
 * Drives preparation from the initialized state, code 4. prepareAsync marks the player initialized
 * and defers itself while a close is running. Otherwise it runs a two-step task chain that opens
 * the data source and passes the result to PlayRecordCallback. openCompleteListener handles the
 * outcome of the open. On success it stores duration and video size in the player and data source,
 * sets state 8 and notifies the listeners; on failure it sets error state 9. release, reset and
 * stop each call releaseResources before the player's inner method.
 */
package app.player.state;

import android.os.Build;

import app.player.source.PlayDataSource;
import app.task4.MainThreadTaskRunner;
import app.util.AppLogger;
import pan.task.CallbackUtils;
import statemachine.PlayerState;

public final class InitializedState extends PlayerState {
    /**
     * The listener removes itself from player.openCompleteListeners only when the native duration
     * is positive; otherwise it stays there until releaseResources removes it.
     */
    public MediaPlayerImpl.OpenCompleteListener openCompleteListener = new MediaPlayerImpl.OpenCompleteListener() {
        @Override
        public void onOpenComplete(boolean success) {
            player.logDebug("XLMediaPlayer", "PlayerStateInitialized OnOpenComplete\u56de\u8c03, success : " + success);

            if (player.openListener != null) {
                player.openListener.recordOpenComplete(success);
            }

            if (success) {
                int duration = player.nativePlayer.getDuration();
                player.logDebug("XLMediaPlayer", "PlayerStateInitialized  open complete success, video duration = " + duration);
                // 成功返回则移除监听器
                if (duration > 0) {
                    player.openCompleteListeners.remove(this);
                }
                // Duration fallback: a positive native duration always wins. Otherwise the data
                // source's duration is used only if player.duration is still 0. For example,
                // native 0, player 0 and source 120000 give 120000, while an earlier nonzero
                // player.duration is kept.
                if (duration > 0) {
                    player.duration = duration;
                } else {
                    if (player.duration == 0) {
                        // 如果没有duration则取数据源中的
                        if (player.dataSource != null && player.dataSource.getDuration() > 0) {
                            AppLogger.target.d("XLMediaPlayer", "onOpenComplete 获取不到播放库时间");
                            player.duration = player.dataSource.getDuration();
                        }
                    }
                }
                player.videoWidth = player.nativePlayer.getVideoWidth();
                player.videoHeight = player.nativePlayer.getVideoHeight();

                // Width and height are always written back to the data source, but duration only
                // when positive, so a zero never overwrites the source's own value.
                player.dataSource.setVideoWidth(player.videoWidth);
                player.dataSource.setVideoHeight(player.videoHeight);
                if (player.duration > 0) {
                    player.dataSource.setVideoDuration(player.duration);
                    player.dataSource.setDuration(player.duration);
                }
                player.dataSource.setVideoSize(player.videoWidth, player.videoHeight);

                if (player.getVideoSurface() != null && player.retryCount == 0) {
                    player.retryCount = player.getVideoSurface().getMeasuredWidth();
                    player.lastSeekPosition = player.getVideoSurface().getMeasuredHeight();
                }

                player.logDebug("XLMediaPlayer", "VideoDuration : " + player.duration + " VideoWidth : " + player.videoWidth + " VideoHeight : " + player.videoHeight);
                // The state changes before any listener is notified, so listeners that query the
                // player see the prepared state.
                player.setStateInner(8);

                if (player.stateListener != null) {
                    player.stateListener.onStateChange(player);
                }

                if (player.preparedListener != null) {
                    player.preparedListener.onPrepared(player, player.nativePlayer.getVideoWidth(), player.nativePlayer.getVideoHeight(), player.duration);
                }

                // 延迟检查 surface 尺寸
                if (player.getVideoSurface() != null && player.retryCount > 0) {
                    // postDelayed runs the Runnable after a 50 ms delay rather than inside this
                    // callback.
                    player.getVideoSurface().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            player.logDebug("XLMediaPlayer", "PlayerStateInitialized onOpenComplete, checkAndAdjustSurfaceViewSize");
                            player.logDebug("XLMediaPlayer", "checkAndAdjustSurfaceViewSize, isHwDecord : " + player.isHwDecode() + " api_level : " + Build.VERSION.SDK_INT);
                            player.isHwDecode();
                        }
                    }, 50);
                }

            } else {
                player.logError("XLMediaPlayer", "PlayerStateInitialized onOpenComplete返回出错");
                // If getTrackInfo() returns null, the message stays empty and onError receives an
                // empty string.
                String trackInfoMsg = "";
                if (player.getTrackInfo() != null) {
                    trackInfoMsg = player.getTrackInfo().error;
                    player.logError("XLMediaPlayer", "PlayerStateInitialized 错误原因： " + trackInfoMsg);
                }
                player.setStateInner(9);
                if (player.errorListener != null) {
                    player.errorListener.onError(player, "0x80000001", trackInfoMsg);
                }
            }
        }
    };

    public InitializedState(MediaPlayerImpl player) {
        super(player);
    }

    @Override
    public String getStateName() {
        return "PLAYER_STATE_INITIALIZED";
    }

    @Override
    public int getStateCode() {
        return 4;
    }

    @Override
    public void pause() {
        player.logDebug("XLMediaPlayer", "PlayerStateInitialized pause");
        if (player.nativePlayer != null) {
            player.nativePlayer.pause();
            player.setStateInner(3);
        }
    }

    @Override
    public void prepareAsync() {
        player.logDebug("XLMediaPlayer", "PlayerStateInitialized prepareAsync");
        // initialized is set even when the call is deferred below because a close is in progress.
        player.initialized = true;
        if (player.closing) {
            AppLogger.target.w("XLMediaPlayer", "PlayerStateInitialized 正在close中，等close完毕后再prepare，后面一定要有 close完毕回调重新prepare");
            // This registers reprepareOnCloseListener and returns without starting the open or
            // resetting openListener; if the state is left first, releaseResources removes that
            // listener again.
            player.closeListeners.add(player.reprepareOnCloseListener);
            return;
        }

        if (player.openListener != null) {
            // openListener is reset before each new open, so the recordOpenComplete call in
            // openCompleteListener is recorded on a fresh start.
            player.openListener.reset();
        }
        player.logDebug("XLMediaPlayer", "PlayerStateInitialized fetchPlayUrl, 后面一定要有onFetchPlayUrlComplete");

        // Two-step chain. The start task opens the data source and hands (dataSource, playUrl) to
        // PlayRecordCallback through CallbackUtils.dispatchResult. onOpenFailed dispatches no
        // result; only prepareFailedListener is told.
        MainThreadTaskRunner runner = MainThreadTaskRunner.of(new MainThreadTaskRunner.CallbackTask() {
            @Override
            public void run(final MainThreadTaskRunner task, Object arg) {
                player.dataSource.open(true, player, new PlayDataSource.OpenListener() {
                    @Override
                    public void onOpened(PlayDataSource dataSource, String playUrl) {
                        CallbackUtils.dispatchResult(new Object[]{dataSource, playUrl}, task);
                    }

                    @Override
                    public void onOpenFailed() {
                        if (player != null && player.prepareFailedListener != null) {
                            player.prepareFailedListener.onPrepareFailed(player);
                        }
                    }
                });
            }
        });
        // PlayRecordCallback is queued after the opening task and receives what that task
        // dispatches; runNext(null) starts the opening task, which does not use its argument.
        runner.enqueue(new PlayRecordCallback(this));
        runner.runNext(null);
    }

    @Override
    public void release() {
        player.logDebug("XLMediaPlayer", "PlayerStateInitialized release");
        // Resources are released first so the data source is closed and listeners detached before
        // releaseInner runs.
        releaseResources();
        player.releaseInner();
    }

    @Override
    public void reset() {
        player.logDebug("XLMediaPlayer", "PlayerStateInitialized reset");
        // open过程中需要close
        releaseResources();
        player.resetInner();
    }

    /**
     * Before preparation finishes, seeking, setting a data source and starting are all ignored and
     * only logged.
     */
    @Override
    public void seekTo(int msec) {
        player.logDebug("XLMediaPlayer", "PlayerStateInitialized seekTo, msec : " + msec);
    }

    @Override
    public void setDataSource(PlayDataSource dataSource) {
        player.logDebug("XLMediaPlayer", "PlayerStateInitialized setDataSource : " + dataSource);
    }

    @Override
    public void start() {
        player.logDebug("XLMediaPlayer", "PlayerStateInitialized start");
    }

    @Override
    public void stop() {
        player.logDebug("XLMediaPlayer", "PlayerStateInitialized stop");
        // open过程中需要close
        releaseResources();
        player.stopInner();
    }

    /**
     * Used by release, reset and stop, this also closes the data source when the open is still in
     * progress and detaches both the open-complete and re-prepare listeners.
     */
    public final void releaseResources() {
        // open过程中需要close
        player.dataSource.close();
        player.openCompleteListeners.remove(openCompleteListener);
        player.closeListeners.remove(player.reprepareOnCloseListener);
    }
}
