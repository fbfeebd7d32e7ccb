/*
 * Adapts a native playback engine, held as a PlayerWrapper, to the app's Player interface, and
 * also serves as a statistics source and picture-in-picture handler. The constructor applies fixed
 * engine settings and registers open, first-frame, buffer and completion listeners, which pass
 * engine events on to this object's PlayerListener. open() stores the source and chooses direct or
 * non-direct stream options. It then opens right away when the engine state is 0, or closes the
 * current playback and reopens from a one-shot completion listener. release() closes the engine,
 * captures its statistics, clears the engine listeners and destroys the engine.
 */
package app.player3;

import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.veltato.APlayerAndroid;
import com.wellenix.downloader.download.util.DownloadTaskUtils;
import com.wellenix.downloadproviderplayer.util.VodSpeedRate;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoWrapper;

import analytics.Analytics;
import app.overlay.PlayerSettings;
import app.player.Player;
import app.player.PlayerListener;
import app.player.state.MediaInfo;
import app.player.state.PlayerStatistics;
import player.pip.PipSupport;
import player.pip.PlayerStatsSource;

import java.util.HashMap;
import java.util.Map;

import app.util.AppLogger;

public class XWebNativePlayer implements Player, PlayerStatsSource, PipSupport {

    /**
     * Set only by release(), which uses it to run once; play() also checks it.
     */
    public boolean released;

    /**
     * URL of the last open(). release() clears it, and the deferred reopen is skipped when it is
     * empty.
     */
    public String sourceUrl;

    public XLVideoWrapper videoWrapper;
    public Map<String, String> headers;

    /**
     * Null until the first open(), which replaces it on every call. play() and openInternal() use
     * it directly, so open() must have run before them.
     */
    public PlayerStatistics statistics = null;
    /**
     * Engine statistics captured by release() before the engine is destroyed;
     * getPlayerInnerStatistics prefers this snapshot.
     */
    public MediaInfo lastStats = null;

    /**
     * Always a PlayerWrapper, created in the constructor; methods cast it back to reach the engine
     * and its listener lists.
     */
    public final PlayerCallbacks engine;

    /**
     * Target of the events passed on by the engine listeners, each of which checks it for null;
     * release() sets it to null.
     */
    public PlayerListener listener;

    public XWebNativePlayer() {
        this.engine = new PlayerWrapper();

        // initialized is a static flag on PlayerWrapper; the first player constructed sets it.
        PlayerWrapper playerWrapper = (PlayerWrapper) this.engine;
        if (!PlayerWrapper.initialized) {
            PlayerWrapper.initialized = true;
        }

        // Fixed engine settings applied to each new player before any listener is registered.
        playerWrapper.setPlayerConfig(1, "0");

        playerWrapper.setPlayerConfig(209, "1");

        playerWrapper.setPlayerConfig(207, "0");

        playerWrapper.setPlayerConfig(421, "0");

        // 设置open完成监听
        OpenListener openListener = new OpenListener(this);
        if (!playerWrapper.openCompleteListeners.contains(openListener)) {
            playerWrapper.openCompleteListeners.add(openListener);
        }

        // 设置渲染第一帧回调监听
        FirstFrameListener firstFrameListener = new FirstFrameListener(this);
        if (!playerWrapper.firstFrameListeners.contains(firstFrameListener)) {
            playerWrapper.firstFrameListeners.add(firstFrameListener);
        }

        // 设置播放器缓冲监听
        BufferListener bufferListener = new BufferListener(this);
        if (!playerWrapper.bufferListeners.contains(bufferListener)) {
            playerWrapper.bufferListeners.add(bufferListener);
        }

        // 设置播放完成监听
        CompleteListener completeListener = new CompleteListener(this);
        if (!playerWrapper.playCompleteListeners.contains(completeListener)) {
            // The completion listener is inserted at index 0, ahead of any listener already in the
            // list.
            playerWrapper.playCompleteListeners.add(0, completeListener);
        }
    }

    @Override
    public boolean setSpeedRate(VodSpeedRate vodSpeedRate) {
        int percent;
        if (vodSpeedRate == null) {
            vodSpeedRate = VodSpeedRate.getDefaultRate();
        }
        // The rate is sent as a truncated whole percentage; e.g. 1.25 becomes "125". Null uses the
        // default rate.
        percent = (int) ((100 * vodSpeedRate.getRateValue()));
        ((PlayerWrapper) engine).player.setConfig(104, String.valueOf(percent));
        // Returns true whatever the engine's setConfig returns.
        return true;
    }

    @Override
    public boolean isReady() {
        // Engine state 3 counts as ready and 4 as playing; open() compares the same state value.
        return 3 == ((PlayerWrapper) engine).getPlayState();
    }

    @Override
    public boolean isPlaying() {
        return 4 == ((PlayerWrapper) engine).getPlayState();
    }

    @Override
    public int setOption(int optionId, String optionName) {
        // Returns the engine's setConfig result unchanged; open() sets its stream options through
        // this method.
        return ((PlayerWrapper) engine).player.setConfig(optionId, optionName);
    }

    @Override
    public String getTrackName(int type) {
        // type is passed straight to the engine's getConfig, so the result is whatever that config
        // id holds.
        return ((PlayerWrapper) engine).player.getConfig(type);
    }

    @Override
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPosition(long duration) {
        if (statistics != null) {
            // Only records the position as play progress in statistics; seekTo() is what moves the
            // engine.
            statistics.recordPlayRecord(duration);
        }
    }

    @Override
    public void open(String url, Map<String, String> headers, XLVideoWrapper video) {
        // Source, headers and video are stored first, so play() and the deferred reopen see the
        // new values.
        this.sourceUrl = url;
        this.headers = headers;
        this.videoWrapper = video;

        // 获取播放状态
        int playState = ((PlayerWrapper) engine).getPlayState();

        // The engine state is read before any option changes, and every open() starts a new
        // statistics object.
        statistics = new PlayerStatistics(null);

        boolean uri = false;
        // Direct mode is chosen when the video's default-resolution task is an HLS stream, or else
        // when the URL contains ".m3u8". A null url skips both checks and stays non-direct, and a
        // non-null url needs a non-null video.
        if (url != null) {
            uri = DownloadTaskUtils.isHlsStream(DownloadTaskUtils.findTaskByResolution(
                    video.getDefaultPlayInfo().resolutionFormat, video.weburl));
            // m3u8地址走直连
            if (!uri) {
                if ((!TextUtils.isEmpty(url)) && (url.contains(".m3u8"))) {
                    uri = true;
                    // The parsed path is only logged.
                    String filepath = Uri.parse(url).getPath();
                    AppLogger.target.d("XWebNativePlayer"," isM3U8 path:" + filepath);
                }
            }
        }

        AppLogger.target.d("XWebNativePlayer","setDirectPlayUrlConfig direct:" + uri);
        // Direct mode sets options 1118 and 14 to "0" and non-direct mode sets them to "1"; option
        // 1109 is "0" in both.
        if (uri) {
            setOption(1109, "0");
            setOption(1118, "0");
            setOption(14, "0");
        } else {
            setOption(1109, "0");
            setOption(1118, "1");
            setOption(14, "1");
        }

        // Per the comment below, states 1 to 5 mean playback is in progress, so the engine is
        // closed and the open waits for its completion callback. States of 6 and above open
        // nothing here.
        if (playState > 0 && playState < 6) {
            // 当前正在播放
            // 新添加一个回调，在当前播放关闭完成的回调中执行open
            PlayerCallbacks.PlayCompleteListener reopenListener = new PlayerCallbacks.PlayCompleteListener() {

                @Override
                public void onPlayComplete(String completeRet) {
                    // The listener removes itself first so it fires only once, then reopens with
                    // the url and headers captured by this open() call. A release() in between
                    // clears sourceUrl, which stops the reopen.
                    String completeMsg = "onPlayComplete, completeRet1 : " + completeRet;
                    AppLogger.target.i("XWebNativePlayer", completeMsg);
                    ((PlayerWrapper) engine).playCompleteListeners.remove(this);
                    if (!TextUtils.isEmpty(sourceUrl)) {
                        openInternal(url, headers);
                    }
                }
            };
            PlayerWrapper playerWrapper = (PlayerWrapper) engine;
            if (!playerWrapper.playCompleteListeners.contains(reopenListener)) {
                // Index 0 puts this one-shot listener ahead of the constructor's CompleteListener
                // in the list.
                playerWrapper.playCompleteListeners.add(0, reopenListener);
            }
            ((PlayerWrapper) engine).player.close();

        } else if (playState == 0) {// 处于初始状态才能发送open命令
            openInternal(url, headers);

        }
    }

    /**
     * Resets statistics, applies header-based settings, then opens the engine with timestamps
     * taken just before and after the open call.
     */
    public final void openInternal(String url, Map<String, String> headers) {
        statistics.reset();
        // Only Referer, User-Agent and Cookie are forwarded, each to its own engine setting. A
        // header that is absent passes null to setPlayerConfig.
        if (headers != null) {
            String referer = headers.get("Referer");
            ((PlayerWrapper) engine).setPlayerConfig(1106, referer);
            String userAgent = headers.get("User-Agent");
            ((PlayerWrapper) engine).setPlayerConfig(1108, userAgent);
            String cookie = headers.get("Cookie");
            ((PlayerWrapper) engine).setPlayerConfig(1105, cookie);
        }
        statistics.recordStartOpen();
        ((PlayerWrapper) engine).player.open(url);
        statistics.recordOpenCalled();
    }

    @Override
    public void setLooping(boolean loop) {
        if (loop) {
            ((PlayerWrapper) engine).player.setConfig(420, "1");
        } else {
            ((PlayerWrapper) engine).player.setConfig(420, "0");
        }
    }

    public void setViewGroup(ViewGroup group) {
        ((PlayerWrapper) engine).player.setViewGroup(group);
    }

    @Override
    public boolean play() {
        // After release(), play() calls open() instead of the engine, but only if the video, the
        // headers and a non-empty URL are all still held.
        if (released && videoWrapper != null && headers != null && !TextUtils.isEmpty(sourceUrl)) {
            open(sourceUrl, headers, videoWrapper);
            return true;
        }
        int innerRet = ((PlayerWrapper) engine).player.play();
        boolean ret = innerRet == 0;
        // A position within 2000 ms of the end rewinds to 0 after play. E.g. with duration 60000,
        // position 58500 gives 58500 >= 58000, so it seeks to 0. Any duration under 2000 makes
        // every position match.
        boolean nearlyComplete = ((PlayerWrapper) engine).player.getPosition() >= getDuration() - 2000;
        if (nearlyComplete) {
            seekTo(0);
        }
        // Play is recorded even when the engine returns non-zero; the result is true only for
        // engine code 0.
        statistics.recordPlayCalled();
        return ret;
    }

    @Override
    public void pause() {
        ((PlayerWrapper) engine).player.pause();
    }

    @Override
    public long getCurrentPosition() {
        return ((PlayerWrapper) engine).player.getPosition();
    }

    @Override
    public void seekTo(int msec) {
        ((PlayerWrapper) engine).player.setPosition(msec);
    }

    @Override public void release() {
        if (!released) {
            // The flag is set first, so any later call skips the whole block.
            released = true;

            sourceUrl = null;
            headers = null;
            ((PlayerWrapper) engine).player.close();
            if (statistics != null) {
                statistics.recordRelease();
                // file_duration is read from the engine after close() but before destroy().
                statistics.stats.put("file_duration", String.valueOf(getDuration()));
            }
            // The snapshot is taken before destroy(), so getPlayerInnerStatistics still has data
            // afterwards.
            lastStats = collectStatistics(engine);

            ((PlayerWrapper) engine).clearListeners();
            ((PlayerWrapper) engine).clearListeners();

            ((PlayerWrapper) engine).player.destroy();
            listener = null;
        }
    }

    @Override public long getDuration() {
        return ((PlayerWrapper) engine).player.getDuration();
    }

    @Override public int getVideoWidth() {
        return ((PlayerWrapper) engine).player.getVideoWidth();
    }

    @Override public int getVideoHeight() {
        return ((PlayerWrapper) engine).player.getVideoHeight();
    }

    @Override public XLVideoWrapper getVideoInfo() {
        return videoWrapper;
    }

    @Override public Map<String, String> getStatisticsData() {
        PlayerStatistics statistics = this.statistics;
        if (statistics != null) {
            // The open and first-frame stamps are parsed as longs and subtracted.
            String startOpen = statistics.stats.get("onStartOpen");
            String firstFrame = statistics.stats.get("onFirstFrameRender");
            long firstRenderDuration;
            if (!TextUtils.isEmpty(firstFrame)) {
                try {
                    // E.g. stamps 1500 and 1200 give 300; a missing first-frame stamp or a value
                    // that fails to parse gives -1.
                    firstRenderDuration = Long.parseLong(firstFrame) - Long.parseLong(startOpen);
                } catch (Exception e) {
                    e.printStackTrace();
                    firstRenderDuration = -1L;
                }
            } else {
                firstRenderDuration = -1L;
            }
            statistics.stats.put("first_render_duration", String.valueOf(firstRenderDuration));
            // Returns the statistics' own stats map, extended with if_vip_bxbb "0" and the device
            // peerId. It returns null before the first open() or when stats is null.
            Map<String, String> data = this.statistics.stats;
            if (data != null) {
                data.put("if_vip_bxbb", "0");
                data.put("peerId", Analytics.getDeviceService().getPeerId());
                return data;
            }
        }
        return null;
    }

    @Override public Map<String, String> getPlayerInnerStatistics() {
        // Uses the release() snapshot if there is one, otherwise queries the engine now. When
        // neither has data, the result is an empty map.
        MediaInfo statsNow = lastStats != null ? lastStats : collectStatistics(engine);
        return statsNow != null ? statsNow.extras : new HashMap<String, String>();
    }

    @Override public boolean isPipEnabled() {
        // Reads the app-wide setting rather than any per-player state.
        return PlayerSettings.isPipEnabled();
    }

    @Override public void restorePlayback() {
        // Resuming from picture-in-picture goes through play(), including its reopen path and
        // near-end rewind.
        play();
    }

    /**
     * Copies the engine's statistics fields into a new MediaInfo. c must be a PlayerWrapper, and
     * the result is null when c is null or the engine reports no statistics.
     */
    public final MediaInfo collectStatistics(PlayerCallbacks c) {
        if (c == null) return null;
        APlayerAndroid.StatisticsInfo si = ((PlayerWrapper) c).player.getStatisticsInfo();
        if (si != null) {
            MediaInfo info = new MediaInfo();
            info.videoCodecName = si.videoCodecName;
            info.audioCodecName = si.audioCodecName;
            info.subtitleCodecName = si.subtitleCodecName;
            info.containerName = si.containerName;
            info.error = si.error;
            info.streamType = si.streamType;
            info.hardwareDecoder = si.isHwdecoder;
            info.videoFrameRate = si.videoFrameRate;
            info.skipFrameCount = si.skipFrameCount;
            if (si.map != null) {
                // 重新实例化，避免生命周期随着底层被释放
                info.extras = new HashMap<>(si.map);
            }
            return info;
        }
        return null;
    }

}
