/*
 * Forwarding wrapper around another PlayerControl that also keeps a process-wide registry of live
 * wrappers keyed by player id. Construction registers the wrapper under the delegate's id. Release
 * removes that entry and then releases the delegate. Every other method passes its arguments
 * straight to the delegate and returns its result unchanged, so a subclass can override single
 * calls and inherit the rest. The public static map gives any code access to a wrapper by id until
 * release.
 */
package app.player.state;

import android.util.SparseArray;

import androidx.annotation.CallSuper;

import app.player.source.PlayDataSource;
import app.player2.PlayerControl;

import java.util.HashMap;
import java.util.Map;

public class PlayerWrapper implements PlayerControl {
    /**
     * Static and public, so one map is shared by every wrapper and can be read or replaced from
     * anywhere. The values are the wrappers themselves, not their delegates.
     */
    public static SparseArray<PlayerControl> instances = new SparseArray<PlayerControl>();
    /**
     * Public and non-final, so it can be swapped after construction. The registry key comes from
     * the delegate present at construction, while release deletes by the current delegate's id.
     * Swapping to a player with another id therefore makes release delete that other id.
     */
    public PlayerControl delegate;

    public PlayerWrapper(PlayerControl delegate) {
        this.delegate = delegate;
        // Recreates the registry when some code has set the public field to null.
        if (instances == null) instances = new SparseArray<>();
        // getId() reads delegate.getId(), so a null delegate throws here. An id already present is
        // overwritten, leaving only the newest wrapper for that id.
        instances.put(getId(), this);
    }

    @Override
    public void setDataSource(PlayDataSource playDataSource) {
        // The wrapper keeps no playback state and makes no checks of its own. Each call reaches
        // the delegate in the order callers make it, and apart from getRotation each method
        // dereferences delegate without a null check.
        delegate.setDataSource(playDataSource);
    }

    @Override
    public void prepare() {
        delegate.prepare();
    }

    @Override
    public void prepareAsync() {
        delegate.prepareAsync();
    }

    @Override
    public void start() {
        delegate.start();
    }

    @Override
    public void stop() {
        delegate.stop();
    }

    @Override
    public void pause() {
        delegate.pause();
    }

    @Override
    public void reset() {
        delegate.reset();
    }

    /**
     * Subclasses overriding release must call super so the registry entry is removed. Removal
     * comes before delegate.release, so the entry is gone even if that call throws.
     */
    @CallSuper
    @Override
    public void release() {
        if (instances != null) instances.delete(getId());
        delegate.release();
    }

    @Override
    public void seekTo(int i) {
        delegate.seekTo(i);
    }

    @Override
    public void setVolume(float v) {
        delegate.setVolume(v);
    }

    @Override
    public void setAudioStreamType(int i) {
        delegate.setAudioStreamType(i);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean b) {
        delegate.setScreenOnWhilePlaying(b);
    }

    @Override
    public boolean isInitialized() {
        return delegate.isInitialized();
    }

    @Override
    public boolean isPlaying() {
        return delegate.isPlaying();
    }

    @Override
    public boolean isPaused() {
        return delegate.isPaused();
    }

    @Override
    public boolean isCompleted() {
        return delegate.isCompleted();
    }

    @Override
    public boolean isBuffering() {
        return delegate.isBuffering();
    }

    @Override
    public boolean isStopped() {
        return delegate.isStopped();
    }

    @Override
    public boolean isReleased() {
        return delegate.isReleased();
    }

    @Override
    public boolean isSeekable() {
        return delegate.isSeekable();
    }

    @Override
    public boolean isLooping() {
        return delegate.isLooping();
    }

    @Override
    public boolean isLive() {
        return delegate.isLive();
    }

    @Override
    public boolean isMuted() {
        return delegate.isMuted();
    }

    @Override
    public int getDuration() {
        return delegate.getDuration();
    }

    @Override
    public int getId() {
        return delegate.getId();
    }

    @Override
    public int getPosition() {
        return delegate.getPosition();
    }

    @Override
    public int getVideoHeight() {
        return delegate.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return delegate.getVideoWidth();
    }

    @Override
    public HashMap<Integer, String> getParameters() {
        return delegate.getParameters();
    }

    @Override
    public void setOptions(Map<Integer, String> options) {
        delegate.setOptions(options);
    }

    @Override
    public int setOptionInt(int code, String value1) {
        return delegate.setOptionInt(code, value1);
    }

    @Override
    public int setOptionBoolean(int code, String value1, boolean value2) {
        return delegate.setOptionBoolean(code, value1, value2);
    }

    @Override
    public int getAudioSessionId() {
        return delegate.getAudioSessionId();
    }

    @Override
    public String getErrorMessage(int i) {
        return delegate.getErrorMessage(i);
    }

    /**
     * The array goes in and comes back exactly as the delegate handles it; nothing is copied or
     * checked in the wrapper.
     */
    @Override
    public long[] getSampleOffsets(long[] sizes) {
        return delegate.getSampleOffsets(sizes);
    }

    @Override
    public void flushBuffer() {
        delegate.flushBuffer();
    }

    @Override
    public MediaInfo getMediaInfo() {
        return delegate.getMediaInfo();
    }

    @Override
    public PlayerStatistics getStatistics() {
        return delegate.getStatistics();
    }

    @Override
    public void setHardwareAccelerated(boolean ishardware) {
        delegate.setHardwareAccelerated(ishardware);
    }

    @Override
    public void setAutoPlay(boolean ismobile) {
        delegate.setAutoPlay(ismobile);
    }

    @Override
    public void setSurfaceOutput(boolean setfalsedelay) {
        delegate.setSurfaceOutput(setfalsedelay);
    }

    /**
     * Each listener setter forwards its argument unchanged to the delegate method of the same
     * name.
     */
    @Override
    public void setOnStatusListener(MediaPlayerImpl.OriginErrorListener test) {
        delegate.setOnStatusListener(test);
    }

    @Override
    public void setOnErrorListener(MediaPlayerImpl.MediaListener listener) {
        delegate.setOnErrorListener(listener);
    }

    @Override
    public void setOnFrameListener(MediaPlayerImpl.PrepareFailedListener listener) {
        delegate.setOnFrameListener(listener);
    }

    @Override
    public void setOnMetadataListener(MediaPlayerImpl.AdjustSpeedListener listener) {
        delegate.setOnMetadataListener(listener);
    }

    @Override
    public void setOnCompletionListener(MediaPlayerImpl.OpenProgressListener listener) {
        delegate.setOnCompletionListener(listener);
    }

    @Override
    public void setOnInfoListener(MediaPlayerImpl.HwDecodeFailedListener listener) {
        delegate.setOnInfoListener(listener);
    }

    @Override
    public int getBufferPercentage() {
        return delegate.getBufferPercentage();
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
        delegate.setKeepScreenOn(screenOn);
    }

    /**
     * The only method that tolerates a null delegate: it returns -1 instead of throwing.
     */
    @Override
    public int getRotation() {
        if (delegate != null) {
            return delegate.getRotation();
        }
        return -1;
    }

    @Override
    public long getBitrate() {
        return delegate.getBitrate();
    }

    @Override
    public boolean isVideoAvailable() {
        return delegate.isVideoAvailable();
    }

    @Override
    public void setAudioEnabled(boolean enabled) {
        delegate.setAudioEnabled(enabled);
    }

    @Override
    public void activityPause() {
        delegate.activityPause();
    }

    @Override
    public void activityResume() {
        delegate.activityResume();
    }

    @Override
    public void setOnStateListener(MediaPlayerImpl.StateListener stateListener) {
        delegate.setOnStateListener(stateListener);
    }

    @Override
    public void setOnSeekListener(MediaPlayerImpl.PreparedListener preparedListener) {
        delegate.setOnSeekListener(preparedListener);
    }

    @Override
    public void setOnTrackListener(MediaPlayerImpl.ReCreateHwDecoderListener reCreateHwDecoderListener) {
        delegate.setOnTrackListener(reCreateHwDecoderListener);
    }

    @Override
    public void setOnBufferingUpdateListener(MediaPlayerImpl.CompleteListener completeListener) {
        delegate.setOnBufferingUpdateListener(completeListener);
    }

    @Override
    public void setOnPrepareListener(MediaPlayerImpl.FirstFrameListener firstFrameListener) {
        delegate.setOnPrepareListener(firstFrameListener);
    }

    @Override
    public void setOnVideoSizeChangedListener(MediaPlayerImpl.ErrorListener errorListener) {
        delegate.setOnVideoSizeChangedListener(errorListener);
    }

    @Override
    public void setOnDrmListener(MediaPlayerImpl.BufferListener bufferListener) {
        delegate.setOnDrmListener(bufferListener);
    }

    @Override
    public void setOnStateChangeListener(MediaPlayerImpl.SeekListener seekCompleteListener) {
        delegate.setOnStateChangeListener(seekCompleteListener);
    }

    @Override
    public void setVideoEnabled(boolean flagToEnabled) {
        delegate.setVideoEnabled(flagToEnabled);
    }

    @Override
    public void setLooping(boolean looping) {
        delegate.setLooping(looping);
    }

    @Override
    public MediaInfo getTrackInfo() {
        return delegate.getTrackInfo();
    }

    @Override
    public int getVolume() {
        return delegate.getVolume();
    }

    @Override
    public String getConfig(int key) {
        return delegate.getConfig(key);
    }

    @Override
    public int getState() {
        return delegate.getState();
    }

    @Override
    public boolean isPrepared() {
        return delegate.isPrepared();
    }

    @Override
    public boolean isIdle() {
        return delegate.isIdle();
    }

    @Override
    public boolean isPreparing() {
        return delegate.isPreparing();
    }

    @Override
    public boolean isError() {
        return delegate.isError();
    }

    @Override
    public boolean isRecording() {
        return delegate.isRecording();
    }

    @Override
    public void setPlayMode(int mode) {
        delegate.setPlayMode(mode);
    }

    /**
     * Configuration switches like these only forward the flag; when it takes effect is decided by
     * the delegate.
     */
    @Override
    public void setDirectPlayUrlConfig(boolean direct) {
        delegate.setDirectPlayUrlConfig(direct);
    }

    @Override
    public void openAHttp(boolean open) {
        delegate.openAHttp(open);
    }

    @Override
    public void openLog(boolean openLog) {
        delegate.openLog(openLog);
    }

    @Override
    public int getBufferedPosition() {
        return delegate.getBufferedPosition();
    }

    @Override
    public void setDoubleIoEnabled(boolean enabled) {
        delegate.setDoubleIoEnabled(enabled);
    }
}
