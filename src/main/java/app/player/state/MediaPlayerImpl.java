/*
 * Wraps a native playback engine (nativePlayer) behind PlayerControl and forwards each public
 * command, such as prepare, start, seek, pause, stop, reset, release or setDataSource, to the
 * current PlayerState object; those states call back into the *Inner methods, and setStateInner
 * swaps in a new state object by numeric code. Engine callbacks are registered once in
 * initPlayerListener, and they fan out to the listener fields and move the state on completion,
 * close and error. Opens run on the main thread, posted through mainHandler when called from
 * elsewhere. The openCalled and closing flags pair each open with a close and refuse new opens
 * until the engine reports that the close has finished. Config writes go through setOptionBoolean,
 * which caches them in configs so that repeated values are skipped and a loop restart can write
 * them again.
 */
package app.player.state;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.veltato.APlayerAndroid;
import com.wellenix.downloadproviderplayer.R;
import com.wellenix.downloadproviderplayer.ui.popupwindow.FloatWindowManager;

import app.context.AppContext;
import app.player.controller.SpeedControllerAdjustListener;
import app.player.controller.XPanContentLinkListener;
import app.player.controller.PlaybackStateListener;
import app.player.controller.ResumeCheckTask;
import app.player.controller.VodPlayerController;
import app.player.controller.VodSpeedRateController;
import app.player.controller.XPanVodController;
import downloader.db.BtSubTaskExtraTable;
import filestore.FileRecord;
import filestore.FileStore;
import app.player2.PlayerControl;
import app.player4.SeekListenerProxy;
import app.player.source.PlayDataSource;
import statemachine.PlayerState;
import app.playcomplete.NoOpPlayerListener;
import app.ui2.ToastHelper;
import app.util.AppLogger;
import app.util.NetworkUtil;
import xpan.file.DriveManager;

import java.io.File;
import java.io.FileDescriptor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Its fields are public and shared with the PlayerState objects it creates, each of which receives
 * this instance in its constructor and drives it through the *Inner methods.
 */
public class MediaPlayerImpl implements PlayerControl {

    /**
     * Registry of live players keyed by objectId. The constructor appends to it and releaseInner
     * deletes from it, and both null-check it first.
     */
    public static SparseArray<PlayerControl> instances = new SparseArray<>();
    /**
     * Last value written for each engine config id through setOptionBoolean. It is used to skip a
     * repeated write and to replay every setting in restartLoopPlay, and getParameters hands out
     * this same map.
     */
    public HashMap<Integer, String> configs = new HashMap<>();
    public StateListener stateListener;
    public CompleteListener completeListener;
    public OpenProgressListener openProgressListener;
    public BufferListener bufferListener;
    public SeekListener seekListener;
    public PreparedListener preparedListener;
    public ErrorListener errorListener;
    public FirstFrameListener firstFrameListener;
    public ReCreateHwDecoderListener reCreateHwDecoderListener;
    public SubtitleListener subtitleListener;
    public MediaListener mediaListener;
    public OriginErrorListener originErrorListener;
    public AdjustSpeedListener adjustSpeedListener;
    public HwDecodeFailedListener hwDecodeFailedListener;
    public PrepareFailedListener prepareFailedListener;
    /**
     * Created in the constructor and destroyed in releaseInner, which also moves the player to
     * state code 0.
     */
    public APlayerAndroid nativePlayer;
    public BtSubTaskExtraTable extraTable;
    public FileStore fileStore;
    public SurfaceView surfaceView;
    public TextureView textureView;
    /**
     * Stays -1 until the constructor reads the engine's id. It prefixes every logDebug and
     * logError line and keys the instances registry.
     */
    public int objectId = -1;
    /**
     * Written by setPlayMode and zeroed by resetInner.
     */
    public int playMode = 0;

    /**
     * Volatile because they are read from any thread. Within this class they are only zeroed, in
     * resetInner, while isSeekable, getBufferedPosition and the completion log read duration.
     */
    public volatile int duration = 0;
    public volatile int videoWidth = 0;
    public volatile int videoHeight = 0;
    /**
     * Its size is the fallback length hint in setDurationConfigBeforeOpen when the data source
     * reports no duration. resetInner clears it.
     */
    public volatile FileRecord videoPlayRecord;
    public int retryCount = 0;

    public int lastSeekPosition = 0;
    /**
     * Copy-on-write lists let a listener remove itself while the engine callback is still
     * iterating the list, as the close and loop-restart listeners do, without a
     * ConcurrentModificationException.
     */
    public List<OpenCompleteListener> openCompleteListeners = new CopyOnWriteArrayList<>();
    public List<CloseListener> closeListeners = new CopyOnWriteArrayList<>();
    /**
     * openCalled is true from an open call until closeInner, or a close-after-complete finish,
     * clears it. closing is true from closeInner until the engine's close callback, and while it
     * holds, openUrl and openFileDescriptor refuse to open.
     */
    public volatile boolean openCalled = false;
    public volatile boolean closing = false;
    /**
     * Read when playback finishes: if set, and the engine is not recording, playback restarts
     * instead of entering the complete state.
     */
    public boolean loopPlay = false;
    /**
     * Set by the onBuffer callback to progress < 100 and returned by isBuffering.
     */
    public boolean buffering = false;
    /** Set once a prepare has been asked for in the initialized state. */
    public boolean initialized = false;
    public PlayDataSource dataSource;
    public PlayerState state;
    public boolean enabled = true;

    /**
     * Makes activityPause and activityResume alternate, so the engine sees each call once per
     * pause cycle; a repeated call is logged and dropped.
     */
    public boolean activityPaused = false;

    /**
     * Splits state code 4 in two: isPrepared needs it true and isInitialized needs it false.
     * stopInner, resetInner and releaseInner all clear it.
     */
    public volatile boolean prepared = false;

    /**
     * Bound to the main looper, so posted opens run on the main thread. The stop, reset and
     * release paths clear all of its pending work, which drops an open that was posted but has not
     * run yet.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    // close完毕后重新prepare
    public CloseListener reprepareOnCloseListener = new CloseListener() {
        @Override
        public void onClose() {
            // Removing itself first makes it a one-shot listener. Clearing closing before
            // prepareAsync matters because otherwise the open that prepareAsync leads to would be
            // refused by the closing check.
            closeListeners.remove(this);
            closing = false;
            logDebug("XLMediaPlayer", "close完毕回调重新prepare");
            prepareAsync();
        }
    };

    /**
     * Copies one statistics snapshot from the engine into a MediaInfo and returns null when the
     * player or its snapshot is null. The extras map is a new HashMap holding the same entries, so
     * later changes to the engine's map do not show through.
     */
    public static MediaInfo buildStatistics(final APlayerAndroid player) {
        if (player != null) {
            APlayerAndroid.StatisticsInfo siStatisticsInfo = player.getStatisticsInfo();
            if (siStatisticsInfo != null) {
                MediaInfo mediaPlayerTrackInfo = new MediaInfo();
                mediaPlayerTrackInfo.videoCodecName = siStatisticsInfo.videoCodecName;
                mediaPlayerTrackInfo.audioCodecName = siStatisticsInfo.audioCodecName;
                mediaPlayerTrackInfo.subtitleCodecName = siStatisticsInfo.subtitleCodecName;
                mediaPlayerTrackInfo.containerName = siStatisticsInfo.containerName;
                mediaPlayerTrackInfo.error = siStatisticsInfo.error;
                mediaPlayerTrackInfo.streamType = siStatisticsInfo.streamType;
                mediaPlayerTrackInfo.hardwareDecoder = siStatisticsInfo.isHwdecoder;
                mediaPlayerTrackInfo.videoFrameRate = siStatisticsInfo.videoFrameRate;
                mediaPlayerTrackInfo.skipFrameCount = siStatisticsInfo.skipFrameCount;
                if (siStatisticsInfo.map != null) {
                    mediaPlayerTrackInfo.extras = new HashMap<>(siStatisticsInfo.map);
                }
                return mediaPlayerTrackInfo;
            }
        }

        return null;
    }

    /**
     * Receives recordStartOpen, recordOpenCalled and recordFirstFrame as an open proceeds, and is
     * returned by getStatistics. When it is null, none of these are recorded.
     */
    public PlayerStatistics openListener = null;
    /**
     * Snapshot taken in releaseInner before the engine is destroyed. Once it is set, getTrackInfo
     * returns it instead of querying the engine.
     */
    public MediaInfo statistics = null;

    /**
     * Creating the engine, reading its id and registering it all happen under the class lock, so
     * the value of gObjId read here belongs to the engine just built even if another thread
     * creates a player at the same time. Listeners are attached before any open can happen, and
     * the player starts in IdleState.
     */
    public MediaPlayerImpl(BtSubTaskExtraTable extraTable, FileStore fileStore) {
        logDebug("XLMediaPlayer", "创建播放器");
        this.extraTable = extraTable;
        this.fileStore = fileStore;
        logDebug("XLMediaPlayer", "createPlayerAndSetListener");
        synchronized (MediaPlayerImpl.class) {
            nativePlayer = new APlayerAndroid();
            // The id is taken as one below the engine's static counter read right after
            // construction; a counter of 3 gives objectId 2.
            objectId = APlayerAndroid.gObjId - 1;
            nativePlayer.setConfig(1, "0");

            nativePlayer.setConfig(209, "1");
            nativePlayer.setConfig(207, "0");
            nativePlayer.setConfig(421, "0");
            nativePlayer.setConfig(224, "0");

            if (instances == null) {
                instances = new SparseArray<>();
            }
            instances.append(objectId, this);
            initPlayerListener();
        }
        state = new IdleState(this);

    }



    /**
     * Prefixing the id lets lines from several players be told apart; with objectId 4 the message
     * "start" is logged as "4 : start".
     */
    public void logDebug(String tag, String logMsg) {
        logMsg = objectId + " : " + logMsg;
        AppLogger.INSTANCE.d(tag, logMsg);
    }

    public void logError(String tag, String logMsg) {
        logMsg = objectId + " : " + logMsg;
        AppLogger.error(tag, logMsg);
    }

    @Override
    public void setPlayMode(int mode) {
        playMode = mode;
    }

    /**
     * The Activity is reached through the video view's context, so this does nothing before
     * setViewGroup has captured a view or when that context is not an Activity. Only clearing the
     * flag is wrapped in a try.
     */
    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {
        if (keepScreenOn) {
            Context context = getContext();
            if (null != context && context instanceof Activity) {
                ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                logDebug("XLMediaPlayer", "开始播放  常亮");
            }
        } else {
            Context context = getContext();
            if (null != context && context instanceof Activity) {
                try {
                    ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    logDebug("XLMediaPlayer", "停止播放  取消常亮");
                } catch (Exception e) {
                    AppLogger.error("XLMediaPlayer", "clearScreenOn, exception : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }



    @Override
    public void setOptions(Map<Integer, String> options) {
        // A null map is ignored. Each entry goes through setOptionInt, so an entry equal to its
        // cached value is not sent to the engine again.
        if (null == options) return;
        for (Map.Entry<Integer, String> entry : options.entrySet()) {
            setOptionInt(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        // Both branches pass force = true, so the value reaches the engine even when configs
        // already holds it.
        String log = "setAutoPlay, autoPlay : " + autoPlay;
        AppLogger.INSTANCE.d("XLMediaPlayer", log);
        if (autoPlay) {
            setOptionBoolean(8, "1", true);
        } else {
            setOptionBoolean(8, "0", true);
        }
    }

    public void setViewGroup(ViewGroup viewGroup) {
        // The engine builds its video view inside the group. Only when it returns 0 is that view
        // kept, as surfaceView or textureView according to its class, and getContext,
        // getVideoSurface and setKeepScreenOn depend on that. Any other return leaves the earlier
        // views in place.
        int ret = nativePlayer.setViewGroup(viewGroup);
        if (ret == 0) {
            View view = getVideoView();
            if (view instanceof SurfaceView) {
                surfaceView = (SurfaceView) view;
            } else if (view instanceof TextureView) {
                textureView = (TextureView) view;
            }
        }
    }

    @Override
    public void activityResume() {
        // The engine is resumed only if an activityPause was passed on to it before; otherwise the
        // call is logged and ignored.
        if (activityPaused) {
            activityPaused = false;
            logDebug("XLMediaPlayer", "activityResume");
            nativePlayer.activityResume();
        } else {
            logError("XLMediaPlayer", "activityPause未执行，忽略activityResume");
        }
    }

    /** The activity goes to the background: the engine is paused with it until activityResume. */
    @Override
    public void flushBuffer() {
        logDebug("XLMediaPlayer", "flushBuffer");
        activityPause();
    }

    @Override
    public void prepareAsync() {
        logDebug("XLMediaPlayer", "prepareAsync");
        // What happens depends on the current state object; with code 4, for example, the
        // InitializedState decides whether to open.
        state.prepareAsync();
    }


    @Override
    public void activityPause() {
        // Marks the pause before calling the engine, so a second call is refused even if the
        // engine call throws.
        if (!activityPaused) {
            activityPaused = true;
            logDebug("XLMediaPlayer", "activityPause");
            nativePlayer.activityPause();
        } else {
            logError("XLMediaPlayer", "activityPause 已经执行了，忽略");
        }
    }

    @Override
    public void seekTo(int msec) {
        logDebug("XLMediaPlayer", "seekTo, msec : " + msec);
        // Like the other commands below, this only logs and forwards to the state object, which
        // calls seekToInner when a seek is allowed in that state.
        state.seekTo(msec);
    }

    @Override
    public void start() {
        logDebug("XLMediaPlayer", "start");
        state.start();
    }

    @Override
    public void pause() {
        logDebug("XLMediaPlayer", "pause");
        state.pause();
    }

    @Override
    public void stop() {
        logDebug("XLMediaPlayer", "stop");
        state.stop();
    }

    @Override
    public void reset() {
        logDebug("XLMediaPlayer", "reset");
        state.reset();
    }

    @Override
    public void release() {
        logDebug("XLMediaPlayer", "release");
        state.release();
    }

    /**
     * Zeroes the cached media facts both here and in dataSource, so dataSource must be set before
     * a reset. Pending main-thread work is dropped before closeInner, so a posted open cannot run
     * after the close. The state becomes code 1 (IdleState). The engine's close may still be
     * running when this returns, and closing stays true until it reports back.
     */
    public void resetInner() {
        logDebug("XLMediaPlayer", "resetInner");
        duration = 0;
        videoWidth = 0;
        videoHeight = 0;
        dataSource.setVideoWidth(0);
        dataSource.setVideoHeight(0);
        dataSource.setVideoDuration(0);
        prepared = false;
        playMode = 0;
        videoPlayRecord = null;
        // 移除所有回调
        mainHandler.removeCallbacksAndMessages(null);
        closeInner();
        setStateInner(1);
    }

    /**
     * Unlike resetInner, it keeps the media facts and the data source, and it ends in code 4
     * (InitializedState) with prepared false, so isInitialized then returns true.
     */
    public void stopInner() {
        logDebug("XLMediaPlayer", "stopInner");
        prepared = false;
        // 移除所有回调
        mainHandler.removeCallbacksAndMessages(null);
        closeInner();
        setStateInner(4);
    }

    /**
     * Order matters here. The statistics snapshot is taken while the engine is still alive, the
     * player leaves the registry, every listener field is nulled so callbacks arriving late reach
     * nobody, and only then are the engine and the data source destroyed. The player ends in code
     * 0, so isReleased returns true. No closeInner runs on this path.
     */
    public void releaseInner() {
        logDebug("XLMediaPlayer", "releaseInner");
        prepared = false;
        statistics = buildStatistics(nativePlayer);
        // 移除所有回调
        mainHandler.removeCallbacksAndMessages(null);
        if (instances != null) {
            instances.delete(objectId);
        }
        logDebug("XLMediaPlayer", "clearListener");
        stateListener = null;
        completeListener = null;
        openProgressListener = null;
        bufferListener = null;
        seekListener = null;
        preparedListener = null;
        errorListener = null;
        firstFrameListener = null;
        reCreateHwDecoderListener = null;
        subtitleListener = null;
        mediaListener = null;
        originErrorListener = null;
        adjustSpeedListener = null;
        hwDecodeFailedListener = null;
        closeListeners.clear();
        openCompleteListeners.clear();
        // Must follow buildStatistics above, because getTrackInfo after release relies on that
        // snapshot.
        nativePlayer.destroy();
        if (dataSource != null) {
            dataSource.destroy();
            dataSource = null;
        }
        setStateInner(0);
        logDebug("XLMediaPlayer", "播放器内核统计参数：" + (statistics != null ? statistics.toString() : ""));
    }

    public void closeInner() {
        logDebug("XLMediaPlayer", "closeInner, mIsOpenCalled : " + openCalled);
        // closeCompleteListener is registered before close() so that the engine's "0x1" completion
        // clears closing again. When nothing was opened, no close is sent and closing is left
        // untouched.
        if (openCalled) {
            closeListeners.add(closeCompleteListener);
            AppLogger.INSTANCE.w("XLMediaPlayer", "closeInner，正式close, 后面一定要有close完毕回调");
            logDebug("XLMediaPlayer", "closeInner, 线程id ： " + Thread.currentThread().getId());
            nativePlayer.close();
            closing = true;
            openCalled = false;
        } else {
            logDebug("XLMediaPlayer", "closeInner, 还没open过，不需要close");
        }
    }

    /**
     * recordStartOpen runs before the closing check, so it is recorded even for an open that is
     * refused. openCalled is set true as soon as the call returns, including when the open has
     * only been posted to the main thread and has not run yet.
     */
    public void openUrl(String url) {
        logDebug("XLMediaPlayer", "openInner, url : " + url);
        if (openListener != null) {
            openListener.recordStartOpen();
        }
        if (closing) {
            logError("XLMediaPlayer", "正在closing中，不能open，忽略");
            return;
        }
        // The length hint must be in the engine config before open is called.
        setDurationConfigBeforeOpen();
        if (isMainThread()) {
            logDebug("XLMediaPlayer", "主线程，直接open");
            int r = 0;
            // The return value is only logged; success or failure arrives later through the
            // engine's onOpenComplete callback.
            r = nativePlayer.open(url, "");
            logError("XLMediaPlayer", "open结果：" + r + "，-1表示open失败，播放器内核说此时没有任何回调");
            if (openListener != null) {
                openListener.recordOpenCalled();
            }
        } else {
            logDebug("XLMediaPlayer", "非主线程，到主线程open");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    int r = 0;
                    r = nativePlayer.open(url, "");
                    logError("XLMediaPlayer", "open结果：" + r + "，-1表示open失败，播放器内核说此时没有任何回调");
                    if (openListener != null) {
                        openListener.recordOpenCalled();
                    }
                }
            });
        }

        openCalled = true;
    }

    /**
     * Reads the engine's config 207, which the constructor sets to "0". When it reads "1",
     * onPlayComplete treats the engine as no longer open and clears openCalled and closing.
     */
    public boolean isCloseAfterComplete() {
        return "1".equals(getConfig(207));
    }




    /**
     * Same flow as openUrl, but with a descriptor; the descriptor must be non-null because valid()
     * is called on it for the log.
     */
    public void openFileDescriptor(final FileDescriptor fileDescriptor) {
        logDebug("XLMediaPlayer", "openInner, fileDescriptor, valid : " + fileDescriptor.valid());
        logDebug("load_play", "openInner, fileDescriptor, valid : " + fileDescriptor.valid());
        if (openListener != null) {
            openListener.recordStartOpen();
        }
        if (closing) {
            logError("XLMediaPlayer", "正在closing中，不能open，忽略");
            return;
        }
        setDurationConfigBeforeOpen();
        if (isMainThread()) {
            logDebug("XLMediaPlayer", "主线程，直接open");
            int result = nativePlayer.open(fileDescriptor);
            logError("XLMediaPlayer", "open结果：" + result + "，-1表示open失败，播放器内核说此时没有任何回调");
            if (openListener != null) {
                openListener.recordOpenCalled();
            }
        } else {
            logDebug("XLMediaPlayer", "非主线程，到主线程open");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    int result = nativePlayer.open(fileDescriptor);
                    logError("XLMediaPlayer", "open结果：" + result + "，-1表示open失败，播放器内核说此时没有任何回调");
                    if (openListener != null) {
                        openListener.recordOpenCalled();
                    }
                }
            });
        }
        openCalled = true;
    }

    /**
     * The data source's duration is preferred and the play record's size is the fallback. For
     * example, a duration of 0 with a record size of 5400000 sends "Duration-MS: 5400000" to
     * config 1107. When neither is positive, nothing is written. It goes through setOptionInt, so
     * the same string twice is written once.
     */
    public void setDurationConfigBeforeOpen() {
        long validDuration = 0;
        if (dataSource != null && dataSource.getDuration() > 0) {
            validDuration = dataSource.getDuration();
            logDebug("XLMediaPlayer", "setDurationConfigBeforeOpen, mPlayerDataSource, duration : " + validDuration);
        } else if (videoPlayRecord != null && videoPlayRecord.size > 0) {
            validDuration = videoPlayRecord.size;
            logDebug("XLMediaPlayer", "setDurationConfigBeforeOpen, mVideoPlayRecord, duration : " + validDuration);
        }
        if (validDuration > 0) {
            String durationStr = "Duration-MS: " + validDuration;
            setOptionInt(1107, durationStr);
        }
    }

    public final boolean isMainThread() {
        // Compares thread ids to tell whether the caller is the main looper's thread; a true
        // result lets the open calls skip the post.
        long mainThreadId = Looper.getMainLooper().getThread().getId();
        long curThreadId = Thread.currentThread().getId();
        boolean isMainThread = mainThreadId == curThreadId ? true : false;
        logDebug("XLMediaPlayer", "isMainThread, mainThreadId : " + mainThreadId);
        logDebug("XLMediaPlayer", "isMainThread, currThreadId : " + curThreadId);
        logDebug("XLMediaPlayer", "isMainThread : " + isMainThread);
        return isMainThread;
    }

    public void seekToInner(int pos) {
        logDebug("XLMediaPlayer", "seekToInner, msec : " + pos);
        // Goes straight to the engine with no state check; the state objects decide when it is
        // called.
        nativePlayer.setPosition(pos);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        setKeepScreenOn(screenOn);
    }

    /** The engine draws into the surface it made in setViewGroup; there is no other output to switch. */
    @Override
    public void setSurfaceOutput(boolean enabled) {
        logDebug("XLMediaPlayer", "setSurfaceOutput : " + enabled);
    }

    /** The engine opens asynchronously only, so a prepare is a prepareAsync. */
    @Override
    public void prepare() {
        prepareAsync();
    }

    @Override
    public boolean isReleased() {
        // Each is* query below reads the current state code, whose mapping to state classes is
        // fixed in setStateInner.
        return state.getStateCode() == 0;
    }

    @Override
    public boolean isBuffering() {
        return buffering;
    }

    @Override
    public boolean isSeekable() {
        // Needs a known length and a state other than code 11. For example, duration 0 gives
        // false, and so does code 11 with duration 90000.
        return duration > 0 && !isLive();
    }

    @Override
    public boolean isLooping() {
        return loopPlay;
    }

    /** Config 420 is the engine's mute switch. */
    @Override
    public boolean isMuted() {
        return "1".equals(getConfig(420));
    }

    @Override
    public String getErrorMessage(int num) {
        // The argument is not read; the text comes from the engine's statistics, or from the
        // release snapshot, and is "" when neither has an error.
        MediaInfo info = getTrackInfo();
        return info != null && info.error != null ? info.error : "";
    }

    /** Config 209 selects the hardware decoder. */
    @Override
    public void setHardwareAccelerated(boolean flag) {
        setOptionInt(209, flag ? "1" : "0");
    }

    public boolean isHwDecode() {
        // False when no statistics can be read, for example when the engine returns no snapshot.
        MediaInfo info = getTrackInfo();
        return info != null && info.hardwareDecoder;
    }

    /** The engine always decodes both streams; these switches only leave a log line. */
    @Override
    public void setVideoEnabled(boolean flagToEnabled) {
        logDebug("XLMediaPlayer", "setVideoEnabled : " + flagToEnabled);
    }

    @Override
    public void setAudioEnabled(boolean flagToEnabled) {
        logDebug("XLMediaPlayer", "setAudioEnabled : " + flagToEnabled);
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        logDebug("XLMediaPlayer", "setAudioStreamType : " + streamtype);
    }

    /** The engine's audio output has no session of its own. */
    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /** The engine turns rotated video upright itself. */
    @Override
    public int getRotation() {
        return 0;
    }

    @Override
    public void setVolume(float volume) {
        // The float is truncated toward zero, so 0.9f becomes 0 and 50.7f becomes 50.
        nativePlayer.setVolume((int) volume);
    }

    /**
     * Called when a finished stream must loop. It registers a one-shot OpenCompleteListener and
     * reopens the data source, which calls openFileDescriptor or openUrl. Once the engine confirms
     * the open, every cached config is written again and playback resumes. When the source has
     * neither a URL nor a descriptor, the player goes straight to code 9 and reports "0x70000001".
     */
    public void restartLoopPlay() {
        logDebug("XLMediaPlayer", "开始重新播放");
        if (dataSource.getPlayUrl() != null || dataSource.getPlayFileDescriptor() != null) {
            OpenCompleteListener openCompleteListener = new OpenCompleteListener() {
                @Override
                public void onOpenComplete(boolean success) {
                    logDebug("XLMediaPlayer", "循环播放，onOpenComplete回调，success : " + success);
                    openCompleteListeners.remove(this);
                    if (success) {
                        // The reopened stream gets every setting the player had, including those
                        // sent with force, because all writes are cached in configs.
                        for (Map.Entry<Integer, String> entry : configs.entrySet()) {
                            int ret = nativePlayer.setConfig(entry.getKey(), entry.getValue());
                            logDebug("XLMediaPlayer", "setConfigForReStart, configID : " + entry.getKey() + " value : " + entry.getValue() + " ret : " + ret);
                        }
                        // In code 2 (playing), a loop wrap is still reported through onComplete.
                        // In code 10 (complete), the state moves back to 2. In any other state,
                        // playback is not started.
                        if (state.getStateCode() == 2) {
                            nativePlayer.play();
                            if (completeListener != null) {
                                completeListener.onComplete(MediaPlayerImpl.this);
                            }
                        } else if (state.getStateCode() == 10) {
                            nativePlayer.play();
                            setStateInner(2);
                        } else {
                            logError("XLMediaPlayer", "循环播放，状态不是播放中或播放完成状态，忽略，不启动播放");
                        }
                    } else {
                        logError("XLMediaPlayer", "循环播放时, onOpenComplete返回出错");

                        String errorMessage = "";
                        if (getTrackInfo() != null) {
                            errorMessage = getTrackInfo().error;
                            logError("XLMediaPlayer", "错误原因： " + errorMessage);

                        }

                        // A failed reopen ends in code 9 (ErrorState) with the fixed code
                        // "0x80000001" and the engine's error text, or "" when there is none.
                        setStateInner(9);
                        if (errorListener != null) {
                            errorListener.onError(MediaPlayerImpl.this, "0x80000001", errorMessage);
                        }
                    }
                }
            };
            openCompleteListeners.add(openCompleteListener);
            dataSource.open(false, MediaPlayerImpl.this, new PlayDataSource.OpenListener() {
                @Override
                public void onOpened(PlayDataSource trackerDataSource, String openedUrl) {
                    // While a close is running, the loop listener is dropped so this open's
                    // completion is not handled as a restart. The open below is then refused
                    // anyway, because openUrl and openFileDescriptor check closing.
                    if (closing) {
                        openCompleteListeners.remove(openCompleteListener);
                    }
                    // A descriptor takes precedence over a URL when the source has both.
                    if (dataSource.getPlayFileDescriptor() != null) {
                        AppLogger.INSTANCE.w("XLMediaPlayer", "循环播放，开始open，后面一定要有onOpenComplete回调");
                        openFileDescriptor(dataSource.getPlayFileDescriptor());
                    } else if (dataSource.getPlayUrl() != null) {
                        AppLogger.INSTANCE.w("XLMediaPlayer", "循环播放，开始open，后面一定要有onOpenComplete回调");
                        openUrl(dataSource.getPlayUrl());
                    }
                }

                @Override
                public void onOpenFailed() {
                    // When the source fails to open, the loop listener is dropped and
                    // prepareFailedListener is told; the state is left unchanged.
                    openCompleteListeners.remove(openCompleteListener);
                    if (prepareFailedListener != null) {
                        prepareFailedListener.onPrepareFailed(MediaPlayerImpl.this);
                    }
                }
            });
        } else {
            logError("XLMediaPlayer", "循环播放时出错，这个代码不应该进来");
            setStateInner(9);
            if (errorListener != null) {
                errorListener.onError(MediaPlayerImpl.this, "0x70000001", "0x70000001");
            }
        }
    }

    // closeInner 使用的close完毕回调
    public CloseListener closeCompleteListener = new CloseListener() {
        @Override
        public void onClose() {
            logDebug("XLMediaPlayer", "close完毕回调, onPlayComplete PLAYRE_RESULT_CLOSE");
            // Removing itself keeps one registration per closeInner. Unlike
            // reprepareOnCloseListener, it only clears closing and does not start a new prepare.
            closeListeners.remove(this);
            closing = false;
            long threadId = Thread.currentThread().getId();
            logDebug("XLMediaPlayer", "close完毕回调, 线程id ： " + threadId);
        }
    };


    @Override
    public String getConfig(int key) {
        // Reads the value from the engine, not from the configs cache, so it shows what the engine
        // actually holds.
        return nativePlayer.getConfig(key);
    }

    @Override
    public void setOnStateChangeListener(SeekListener listener) {
        // Each setter below fills the field it assigns, and that field, not the setter's name,
        // decides which engine callback reaches the listener; this one fills seekListener, which
        // onSeekComplete calls.
        seekListener = listener;
    }

    @Override
    public void setOnTrackListener(ReCreateHwDecoderListener listener) {
        reCreateHwDecoderListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(CompleteListener listener) {
        completeListener = listener;
    }

    @Override
    public void setOnCompletionListener(OpenProgressListener listener) {
        openProgressListener = listener;
    }

    @Override
    public void setOnErrorListener(MediaListener listener) {
        mediaListener = listener;
    }

    @Override
    public void setOnStateListener(StateListener listener) {
        stateListener = listener;
    }

    @Override
    public void setOnStatusListener(OriginErrorListener listener) {
        originErrorListener = listener;
    }

    @Override
    public void setOnDrmListener(BufferListener listener) {
        bufferListener = listener;
    }

    @Override
    public void setOnFrameListener(PrepareFailedListener listener) {
        prepareFailedListener = listener;
    }

    @Override
    public void setOnPrepareListener(FirstFrameListener listener) {
        firstFrameListener = listener;
    }

    @Override
    public void setOnSeekListener(PreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnMetadataListener(AdjustSpeedListener listener) {
        adjustSpeedListener = listener;
    }

    @Override
    public void setOnInfoListener(HwDecodeFailedListener listener) {
        hwDecodeFailedListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(ErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void openLog(boolean openLog) {
        logDebug("XLMediaPlayer", "openLog : " + openLog);
    }


    public Context getContext() {
        Context context = null;
        // The context is taken from the captured SurfaceView first and the TextureView second; it
        // is null before setViewGroup succeeds.
        if (surfaceView != null) {
            context = surfaceView.getContext();
        } else if (textureView != null) {
            context = textureView.getContext();
        }
        return context;
    }

    public View getVideoSurface() {
        // Returns the views captured in setViewGroup, whereas getVideoView asks the engine for its
        // current view.
        if (surfaceView != null) {
            return surfaceView;
        }

        if (textureView != null) {
            return textureView;
        }

        return null;
    }

    public View getVideoView() {
        return nativePlayer.getVideoSurfaceView();
    }

    @Override
    public int getVolume() {
        return nativePlayer.getVolume();
    }

    @Override
    public int getBufferPercentage() {
        return nativePlayer.getBufferProgress();
    }

    /** How far the buffer reaches, in milliseconds of the video. */
    @Override
    public int getBufferedPosition() {
        // The product is computed in long because duration times 100 can pass Integer.MAX_VALUE;
        // 25,000,000 ms × 100 = 2.5e9. For example, 120000 ms at 40 % gives 48000 ms.
        return (int) ((long) duration * getBufferPercentage() / 100);
    }

    /** The engine reads with one IO path; the switch only leaves a log line. */
    @Override
    public void setDoubleIoEnabled(boolean enabled) {
        logDebug("XLMediaPlayer", "setDoubleIoEnabled : " + enabled);
    }

    /**
     * Runs once, from the constructor. Each callback reads the listener fields at the moment it
     * fires, so listeners set later still receive events, and after releaseInner nulls them,
     * nothing is forwarded.
     */
    public final void initPlayerListener() {
        logDebug("XLMediaPlayer", "initPlayerListener");
        nativePlayer.setOnOpenCompleteListener(new APlayerAndroid.OnOpenCompleteListener() {
            //open结束时会调到此接口
            @Override
            public void onOpenComplete(boolean success) {
                // Iterates a copy-on-write list, so a listener removing itself here, as
                // restartLoopPlay's does, does not disturb the loop.
                for (OpenCompleteListener openCompleteListener : openCompleteListeners) {
                    openCompleteListener.onOpenComplete(success);
                }
            }
        });
        nativePlayer.setOnPlayCompleteListener(new APlayerAndroid.OnPlayCompleteListener() {
            @Override
            public void onPlayComplete(String result) {
                logDebug("XLMediaPlayer", "onPlayComplete ret : " + result + " isCloseAfterComplete : " + isCloseAfterComplete());
                // With close-after-complete on, a finished stream is already closed, so both flags
                // are cleared to allow the next open without a closeInner.
                if (isCloseAfterComplete()) {
                    openCalled = false;
                    closing = false;
                }
                // "0x0" is a normal end of stream: it loops through a full reopen, or moves to
                // code 10 and reports onComplete.
                if ("0x0".contentEquals(result)) {
                    logDebug("XLMediaPlayer", "PLAYRE_RESULT_COMPLETE ret : " + result);
                    if (loopPlay && !nativePlayer.isRecording()) {
                        restartLoopPlay();
                    } else {
                        setStateInner(10);
                        if (completeListener != null) {
                            completeListener.onComplete(MediaPlayerImpl.this);
                        }
                    }
                } else if ("0x2".contentEquals(result)) {
                    logDebug("XLMediaPlayer", "PLAYRE_RESULT_COMPLETE_KEEP_STREAM ret : " + result);
                    if (loopPlay && !nativePlayer.isRecording()) {
                        seekTo(0);
                    } else {
                        String logInfo = "onPlayComplete 播放完成,切换到完成状态 durarion:" + duration + " position:" + getPosition();
                        AppLogger.INSTANCE.d("XLMediaPlayer", logInfo);

                        if (!NetworkUtil.isNetworkConnected()) {
                            // Code 11 makes isLive true, and isSeekable then returns false.
                            setStateInner(11);
                        } else {
                            setStateInner(10);
                        }
                    }
                    if (completeListener != null) {
                        completeListener.onComplete(MediaPlayerImpl.this);
                    }
                } else if ("0x1".contentEquals(result)) {
                    // "0x1" is the engine reporting that a close has finished. The close listeners
                    // remove themselves during this loop, which the copy-on-write list allows.
                    logDebug("XLMediaPlayer", "onPlayComplete PLAYRE_RESULT_CLOSE, 什么也不做");
                    for (CloseListener closeListener : closeListeners) {
                        closeListener.onClose();
                    }
                } else if ("0x80000001".contentEquals(result)) {
                    // An open error is reported here and also through onOpenComplete(false); it is
                    // handled there only.
                    logDebug("XLMediaPlayer", "onPlayComplete PLAYRE_RESULT_OPENRROR，什么也不做, 会调到OnOpenCompleteListener");
                } else {
                    // Any other result string is treated as a playback error: code 9, with the raw
                    // result passed as the error code.
                    logError("XLMediaPlayer", "播放中出错");

                    String errorMessage = "";
                    if (getTrackInfo() != null) {
                        errorMessage = getTrackInfo().error;
                        logError("XLMediaPlayer", "错误原因： " + errorMessage);
                    }

                    setStateInner(9);
                    if (errorListener != null) {
                        errorListener.onError(MediaPlayerImpl.this, result, errorMessage);
                    }
                }
            }
        });

        nativePlayer.setOnOpenProgressListener(new APlayerAndroid.OnOpenProgressListener() {
            @Override
            public void onOpenProgress(int progress) {
                // The library's own handling runs first, then the progress is logged and passed
                // on.
                super.onOpenProgress(progress);
                logDebug("XLMediaPlayer", "onOpenProgress, progress : " + progress);
                if (openProgressListener != null) {
                    openProgressListener.onOpenProgress2(MediaPlayerImpl.this, progress);
                }
            }
        });

        nativePlayer.setOnBufferListener(new APlayerAndroid.OnBufferListener() {
            @Override
            public void onBuffer(int progress) {
                logDebug("XLMediaPlayer", "onBuffer, progress : " + progress);
                // For example, progress 37 sets buffering to true and 100 sets it to false.
                buffering = progress < 100;
                if (bufferListener != null) {
                    bufferListener.onBuffer2(MediaPlayerImpl.this, progress);
                }
            }
        });

        nativePlayer.setOnSeekCompleteListener(new APlayerAndroid.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                logDebug("XLMediaPlayer", "onSeekComplete");
                // Precondition: seekListener must be a SeekListenerProxy, or this cast throws.
                if (seekListener != null) {
                    ((SeekListenerProxy) seekListener).onSeekComplete(MediaPlayerImpl.this);
                }

            }
        });

        nativePlayer.setOnFirstFrameRenderListener(new APlayerAndroid.OnFirstFrameRenderListener() {
            @Override
            public void onFirstFrameRender() {
                logDebug("XLMediaPlayer", "onFirstFrameRender");

                //首帧记录
                if (openListener != null) {
                    // The first-frame time is recorded in the statistics before the UI listener is
                    // told.
                    openListener.recordFirstFrame();
                }

                if (firstFrameListener != null) {
                    firstFrameListener.onFirstFrameRender2(MediaPlayerImpl.this);
                }
            }
        });


        nativePlayer.setOnReCreateHwDecoderListener(new APlayerAndroid.OnReCreateHwDecoderListener() {
            @Override
            public void onReCreateHwDecoder() {
                // The current state's name is logged before the listener is told the hardware
                // decoder was rebuilt.
                logDebug("XLMediaPlayer", "onReCreateHwDecoder， state : " + state.getStateName());
                if (reCreateHwDecoderListener != null) {
                    reCreateHwDecoderListener.onReCreateHwDecoder(MediaPlayerImpl.this);
                }
            }
        });


        nativePlayer.setOnShowSubtitleListener(new APlayerAndroid.OnShowSubtitleListener() {
            @Override
            public void onShowSubtitle(String subtitleText) {
                logDebug("XLMediaPlayer", "onShowSubtitle : " + subtitleText);
                if (subtitleListener != null) {
                    // Precondition: the subtitle listener must be a NoOpPlayerListener whose
                    // float window is shown. A null subtitle text is ignored.
                    NoOpPlayerListener listener = (NoOpPlayerListener) subtitleListener;
                    if (subtitleText != null) {
                        FloatWindowManager floatWindow = FloatWindowManager.currentInstance;
                        String log = "onShowSubtitle, subtitleText : " + subtitleText;
                        AppLogger.INSTANCE.d("a", log);
                        listener.player.floatWindowView.subtitleView.setText(subtitleText);
                    }
                }
            }
        });

        // The engine's own play-state changes are not used; the state here follows the completion,
        // close and error callbacks above.
        nativePlayer.setOnPlayStateChangeListener(new APlayerAndroid.OnPlayStateChangeListener() {
            @Override
            public void onPlayStateChange(int oldState, int newState) {
            }

        });

        nativePlayer.setOnVideoControlOriginErrorListener(new APlayerAndroid.OnVideoControlOriginErrorListener() {
            @Override
            public void onVideoControlOriginError(int errorCode) {
                if (originErrorListener != null) {
                    // Precondition: originErrorListener must be an
                    // XPanVodController.OriginErrorHandler. The file is fetched again through
                    // DriveManager, and the result goes to a new XPanContentLinkListener bound to
                    // the owning controller. An empty file id is only logged.
                    XPanVodController.OriginErrorHandler handler = (XPanVodController.OriginErrorHandler) originErrorListener;
                    AppLogger.INSTANCE.d("XPanVodController", "onVideoControlOriginError");
                    XPanVodController vodController = handler.owner;
                    AppLogger.INSTANCE.d("XPanVodController", "changeContentLink");
                    String fileId = vodController.playFile.getFileId();
                    if (!TextUtils.isEmpty(fileId)) {
                        DriveManager.getInstance().getFile(vodController.playFile.getFileSpace(), fileId, 2, "", "",
                                new XPanContentLinkListener(vodController));
                    } else {
                        AppLogger.error("XPanVodController", "changeContentLink, fileId is empty");
                    }
                }
            }
        });

        nativePlayer.setOnAdjustSpeedListener(new APlayerAndroid.OnAdjustSpeedListener() {
            @Override
            public void onAdjustSpeed(int speedrate) {
                // Precondition: the listener must be a SpeedControllerAdjustListener. Because pendingFlag is
                // never reset here, the toast shows at most once per speed controller.
                if (adjustSpeedListener != null) {
                    VodSpeedRateController speedController = ((SpeedControllerAdjustListener) adjustSpeedListener).controller;
                    // 在自动降速且未提示过时需要提示一次
                    if (!speedController.pendingFlag) {
                        speedController.pendingFlag = true;
                        ToastHelper.showToast(speedController.getContext().getString(R.string.auto_selected_speedrate_toast));
                    }
                }
            }
        });

        nativePlayer.setOnHardwareDecodeFailedListener(new APlayerAndroid.OnHardwareDecodeFailedListener() {
            @Override
            public void onHardwareDecodeFailed() {
                if (hwDecodeFailedListener != null) {
                    // Precondition: the listener must be a PlaybackStateListener. The follow-up
                    // task runs 1000 ms later on the controller's UI handler.
                    PlaybackStateListener failedHandler = (PlaybackStateListener) hwDecodeFailedListener;
                    VodPlayerController.showHardwareDecodeTip(failedHandler.controller);
                    failedHandler.controller.mainHandler.postDelayed(new ResumeCheckTask(failedHandler), 1000L);
                }
            }
        });
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public int getState() {
        // Returns -1 when no state object exists, instead of throwing.
        return state != null ? state.getStateCode() : -1;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public boolean isPlaying() {
        return state.getStateCode() == 2;
    }

    @Override
    public int getPosition() {
        return nativePlayer.getPosition();
    }

    @Override
    public boolean isPrepared() {
        // Codes 4 and the prepared flag together: prepared true means prepared, prepared false
        // means only initialized.
        return prepared && state.getStateCode() == 4;
    }

    @Override
    public boolean isInitialized() {
        return !prepared && state.getStateCode() == 4;
    }

    @Override
    public boolean isPaused() {
        return state.getStateCode() == 3;
    }

    @Override
    public boolean isIdle() {
        return state.getStateCode() == 1;
    }

    @Override
    public boolean isPreparing() {
        return state.getStateCode() == 8;
    }

    @Override
    public boolean isError() {
        return state.getStateCode() == 9;
    }

    @Override
    public boolean isRecording() {
        return nativePlayer.isRecording();
    }

    @Override
    public void setDataSource(PlayDataSource playDataSource) {
        logDebug("XLMediaPlayer", "setDataSource");
        state.setDataSource(playDataSource);
    }

    @Override
    public int getId() {
        return objectId;
    }

    @Override
    public boolean isStopped() {
        // True only when the engine's config 230 reads exactly "1".
        return "1".equals(getConfig(230));
    }

    @Override
    public boolean isVideoAvailable() {
        // Bit 0x02 of the engine's stream type in config 6 decides the result: "3" gives 3 & 2 =
        // 2, so true, while "1" gives 0, so false. A value that does not parse, null included, is
        // caught and gives false.
        boolean result = false;
        String streamTypeStr = "";
        int streamTypeInt = 0;
        try {
            streamTypeStr = getConfig(6);
            logDebug("XLMediaPlayer", "hasVideoStream, stream_type : " + streamTypeStr);
            streamTypeInt = (Integer.parseInt(streamTypeStr) & 0x02);
            logDebug("XLMediaPlayer", "hasVideoStream, stream_type : " + streamTypeInt);
        } catch (Exception e) {
            logError("XLMediaPlayer", "hasVideoStream, " + e.getMessage());
            e.printStackTrace();
        }

        if (streamTypeInt > 0) {
            result = true;
        }
        logDebug("XLMediaPlayer", "hasVideoStream : " + result);
        return result;
    }

    @Override
    public long getBitrate() {
        // An empty, null or non-numeric value from config 8004 is swallowed and gives 0.
        String bitrateStr = getConfig(8004);
        long bitrate = 0L;
        try {
            bitrate = Long.valueOf(bitrateStr);
        } catch (Exception e) {
        }
        return bitrate;
    }



    @Override
    public long[] getSampleOffsets(long[] offsets) {
        // The array is handed to the engine as is, and its result is returned without checks.
        return nativePlayer.getTimeFromFileOffset(offsets);
    }


    @Override
    public MediaInfo getTrackInfo() {
        // After release this returns the saved snapshot. Before release it builds a new MediaInfo
        // on every call, so callers that call it twice query the engine twice.
        return statistics != null ? statistics : buildStatistics(nativePlayer);
    }

    @Override
    public MediaInfo getMediaInfo() {
        return getTrackInfo();
    }

    @Override
    public PlayerStatistics getStatistics() {
        return openListener;
    }


    /**
     * Each call builds a new state object and drops the old one. Codes 10 and 11 share
     * CompleteState, which receives the code. Precondition: the code must be one of 0, 1, 2, 3, 4,
     * 8, 9, 10 or 11.
     */
    public void setStateInner(int stateCode) {
        PlayerState originState = null;
        switch (stateCode) {
            case 0:
                originState = new ReleasedState(this);
                break;
            case 1:
                originState = new IdleState(this);
                break;
            case 2:
                originState = new PlayingState(this);
                break;
            case 3:
                originState = new PausedState(this);
                break;
            case 4:
                originState = new InitializedState(this);
                break;
            case 8:
                originState = new PreparedState(this);
                break;
            case 9:
                originState = new ErrorState(this);
                break;
            case 10:
            case 11:
                originState = new CompleteState(this, stateCode);
                break;
        }

        state = originState;
        logDebug("XLMediaPlayer", "创建状态，setStateInner : " + state.getStateName());
    }

    @Override
    public boolean isLive() {
        return state.getStateCode() == 11;
    }

    @Override
    public boolean isCompleted() {
        return state.getStateCode() == 10;
    }

    @Override
    public void setLooping(boolean loop) {
        loopPlay = loop;
    }

    @Override
    public void openAHttp(boolean open) {
        String log = "openAHttp, open : " + open;
        AppLogger.INSTANCE.d("XLMediaPlayer", log);
        // Only open = true does anything: when extraTable is set and external cache storage is
        // available, it makes the "vod/ahttp" folder under the cache directory and logs its path.
        if (open) {
            File ahttpPathFile = null;
            BtSubTaskExtraTable taskExtraTable = extraTable;
            if (taskExtraTable != null) {
                File externalCacheDir = AppContext.context.getExternalCacheDir();
                if (externalCacheDir != null) {
                    ahttpPathFile = new File(externalCacheDir, "vod/ahttp");
                    if (!ahttpPathFile.exists()) {
                        ahttpPathFile.mkdirs();
                    }
                }
            }
            if (ahttpPathFile != null) {
                String ahttpLog = "openAHttp, ahttpPath : " + ahttpPathFile.getAbsolutePath();
                AppLogger.INSTANCE.d("XLMediaPlayer", ahttpLog);
            }
        }
    }

    @Override
    public void setDirectPlayUrlConfig(boolean direct) {
        String log = "setDirectPlayUrlConfig direct:" + direct;
        AppLogger.INSTANCE.d("XLMediaPlayer", log);
        // Direct mode writes "0" to configs 1109, 1118 and 14, and indirect mode writes "0", "1",
        // "1". Through setOptionInt, unchanged values are skipped.
        if (direct) {
            setOptionInt(1109, "0");
            setOptionInt(1118, "0");
            setOptionInt(14, "0");
        } else {
            setOptionInt(1109, "0");
            setOptionInt(1118, "1");
            setOptionInt(14, "1");
        }
    }

    @Override
    public int setOptionBoolean(int configID, String value, boolean force) {
        // The cache is updated before the engine write, so it holds the new value even when the
        // engine returns an error. Without force, the same value twice skips the second write and
        // returns 0; for example, setOptionInt(14, "1") called twice reaches the engine once. With
        // force, the value is always written.
        int ret = -1;
        String cacheValue = configs.get(configID);
        if (!force && null != cacheValue && cacheValue.equals(value)) {
            logError("XLMediaPlayer", "setConfig, 忽略，已经设置过了， configID : " + configID + " value : " + value);
            return 0;
        }
        configs.put(configID, value);
        ret = nativePlayer.setConfig(configID, value);
        logDebug("XLMediaPlayer", "setConfig, configID : " + configID + " value : " + value + " ret : " + ret);
        return ret;
    }

    @Override
    public int setOptionInt(int configID, String value) {
        return setOptionBoolean(configID, value, false);
    }

    @Override
    public HashMap<Integer, String> getParameters() {
        // Returns the live cache, so a caller's edits change both the duplicate check and what
        // restartLoopPlay writes again.
        return configs;
    }

    public interface StateListener {
        void onStateChange(PlayerControl control);

        void onStateProgress(PlayerControl control, int i);
    }

    public interface OpenProgressListener {
        void onOpenProgress2(PlayerControl control, int i);
    }

    public interface CompleteListener {
        void onComplete(PlayerControl control);
    }

    public interface BufferListener {
        void onBuffer2(PlayerControl control, int i);
    }

    public interface SeekListener {
        void onSeekComplete(PlayerControl control);
    }

    public interface PreparedListener {
        void onPrepared(PlayerControl control, int videoWidth, int videoHeight, int duration);
    }

    /**
     * errorCode is the engine's raw result string, or one of the fixed codes from restartLoopPlay;
     * the boolean returned is ignored here.
     */
    public interface ErrorListener {
        boolean onError(PlayerControl control, String errorCode, String errorMessage);
    }

    public interface PrepareFailedListener {
        void onPrepareFailed(PlayerControl control);
    }

    public interface FirstFrameListener {
        void onFirstFrameRender2(PlayerControl control);
    }

    /**
     * Declares nothing; onHardwareDecodeFailed casts the stored value to PlaybackStateListener.
     */
    public interface HwDecodeFailedListener {
    }

    public interface ReCreateHwDecoderListener {
        void onReCreateHwDecoder(PlayerControl control);
    }

    public interface MediaListener {
    }

    /**
     * Declares nothing; the origin-error callback casts the stored value to
     * XPanVodController.OriginErrorHandler.
     */
    public interface OriginErrorListener {
    }

    /**
     * Declares nothing; onShowSubtitle casts the stored value to NoOpPlayerListener.
     */
    public interface SubtitleListener {
    }

    /**
     * Declares nothing; onAdjustSpeed casts the stored value to SpeedControllerAdjustListener.
     */
    public interface AdjustSpeedListener {
    }

    public interface OpenCompleteListener {
        /**
         * success comes straight from the engine; members of openCompleteListeners receive it in
         * list order.
         */
        void onOpenComplete(boolean success);
    }

    public interface CloseListener {
        /**
         * Fired for each member of closeListeners when the engine reports "0x1".
         */
        void onClose();
    }


}
