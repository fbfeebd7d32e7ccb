/*
 * Declares the operations a player exposes to its callers: choosing a data source and options,
 * driving playback through prepare, start, pause, stop, seek and release, querying state, media
 * details and statistics, and registering listeners. It holds no state or logic itself, and the
 * order in which calls are valid is left to implementations.
 */
package app.player2;

import app.player.source.PlayDataSource;
import app.player.state.MediaInfo;
import app.player.state.PlayerStatistics;

import java.util.HashMap;
import java.util.Map;

public interface PlayerControl {

    void setDataSource(PlayDataSource playDataSource);

    void setAutoPlay(boolean autoPlay);

    /**
     * Deprecated, so callers get a compiler warning; unlike setOptionBoolean, it passes no value
     * with the key.
     */
    @Deprecated
    int setOptionInt(int id, String key);

    int setOptionBoolean(int id, String key, boolean value);

    /**
     * Options are keyed by integer id with string values, the same shape that getParameters
     * returns.
     */
    void setOptions(Map<Integer, String> options);

    /**
     * 获取参数
     */
    HashMap<Integer, String> getParameters();

    /**
     * 准备播放
     */
    void prepare();

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void flushBuffer();

    void activityPause();

    void activityResume();

    void release();

    void reset();

    int getId();

    boolean isInitialized();

    /**
     * 获取当前已经播放的时长。
     */
    int getPosition();

    int getDuration();

    long getBitrate();

    /**
     * 判断是否处于播放状态
     */
    boolean isPlaying();

    boolean isReleased();

    /**
     * 判断当前是否停止
     */
    boolean isStopped();

    /**
     * 是否处于已暂停的状态
     */
    boolean isPaused();

    /**
     * 是否处于缓冲中的状态
     */
    boolean isBuffering();

    boolean isLive();

    /**
     * 是否处于播放完毕的状态
     */
    boolean isCompleted();

    /**
     * 是否支持跳转操作
     */
    boolean isSeekable();

    /**
     * From here on, each setter takes one listener type nested in MediaPlayerImpl. The type in the
     * signature, not the setter's name, decides which listener an implementation receives; for
     * example, setOnErrorListener takes a MediaListener.
     */
    void setOnErrorListener(app.player.state.MediaPlayerImpl.MediaListener mediaListener);

    void setOnInfoListener(app.player.state.MediaPlayerImpl.HwDecodeFailedListener hwDecodeFailedListener);

    void setOnStateListener(app.player.state.MediaPlayerImpl.StateListener stateListener);

    void setOnSeekListener(app.player.state.MediaPlayerImpl.PreparedListener preparedListener);

    void setOnCompletionListener(app.player.state.MediaPlayerImpl.OpenProgressListener openProgressListener);

    void setOnTrackListener(app.player.state.MediaPlayerImpl.ReCreateHwDecoderListener reCreateHwDecoderListener);

    void setOnBufferingUpdateListener(app.player.state.MediaPlayerImpl.CompleteListener completeListener);

    void setOnPrepareListener(app.player.state.MediaPlayerImpl.FirstFrameListener firstFrameListener);

    void setOnVideoSizeChangedListener(app.player.state.MediaPlayerImpl.ErrorListener errorListener);

    void setOnMetadataListener(app.player.state.MediaPlayerImpl.AdjustSpeedListener adjustSpeedListener);

    void setOnStatusListener(app.player.state.MediaPlayerImpl.OriginErrorListener originErrorListener);

    long[] getSampleOffsets(long[] index);

    void setOnDrmListener(app.player.state.MediaPlayerImpl.BufferListener bufferListener);

    void setOnFrameListener(app.player.state.MediaPlayerImpl.PrepareFailedListener prepareFailedListener);

    void setOnStateChangeListener(app.player.state.MediaPlayerImpl.SeekListener seekCompleteListener);


    String getErrorMessage(int num);

    /**
     * 设置是否使用硬件解码
     */
    void setHardwareAccelerated(boolean flag);

    void setKeepScreenOn(boolean flag);


    void setVideoEnabled(boolean flagToEnabled);


    void setAudioEnabled(boolean flagToEnabled);

    /**
     * 设置播放音量
     */
    void setVolume(float mute);

    boolean isMuted();

    /**
     * 设置是否循环播放
     */
    void setLooping(boolean looping);

    /**
     * 获取是否循环播放
     */
    boolean isLooping();

    int getVideoWidth();

    int getVideoHeight();

    void setAudioStreamType(int streamtype);

    int getAudioSessionId();

    boolean isVideoAvailable();

    int getRotation();

    /**
     * Positions in this interface are ints, both in this argument and in getPosition, getDuration
     * and getBufferedPosition.
     */
    void seekTo(int timeMs);

    MediaInfo getTrackInfo();

    MediaInfo getMediaInfo();

    PlayerStatistics getStatistics();

    int getBufferPercentage();

    int getVolume();

    String getConfig(int key);

    /**
     * Returns the state as a raw int, while the boolean queries below offer named checks.
     */
    int getState();

    boolean isPrepared();

    boolean isIdle();

    boolean isPreparing();

    boolean isError();

    boolean isRecording();

    void setPlayMode(int mode);

    void setDirectPlayUrlConfig(boolean direct);

    void openAHttp(boolean open);

    void openLog(boolean openLog);

    void setScreenOnWhilePlaying(boolean screenOn);

    void setSurfaceOutput(boolean enabled);

    int getBufferedPosition();

    void setDoubleIoEnabled(boolean enabled);

}
