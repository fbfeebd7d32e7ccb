// Stand-in for the APlayer video engine: its native decoder and renderer are not here, so a media
// that it opens never opens (onOpenComplete(false)); it keeps its settings, volume and position.
package com.veltato;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileDescriptor;
import java.util.HashMap;
import java.util.Map;

public class APlayerAndroid {
    /** How many players were made; each one's object id is the count before it. */
    public static int gObjId;

    public static final int READY = 0;
    public static final int OPENING = 1;

    public static class StatisticsInfo {
        public String videoCodecName;
        public String audioCodecName;
        public String subtitleCodecName;
        public String containerName;
        public String error;
        public int streamType;
        public boolean isHwdecoder;
        public float videoFrameRate;
        public int skipFrameCount;
        public Map<String, String> map;
        /** What the HTTP reader records of its connections: errors, codes, times, X-Cache. */
        public String mUrlConnectionError;
        public int mHttpResponseCode;
        public int mFirstConnectTime;
        public int mSecondConnectTime;
        public int mMaxConnectTime;
        public String[] mXCache = new String[4];
    }

    public interface OnOpenCompleteListener {
        void onOpenComplete(boolean success);
    }

    public interface OnOpenSuccessListener {
        void onOpenSuccess();
    }

    public interface OnPlayCompleteListener {
        void onPlayComplete(String result);
    }

    public interface OnOpenProgressListener {
        void onOpenProgress(int progress);
    }

    public interface OnBufferListener {
        void onBuffer(int progress);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    public interface OnFirstFrameRenderListener {
        void onFirstFrameRender();
    }

    public interface OnReCreateHwDecoderListener {
        void onReCreateHwDecoder();
    }

    public interface OnShowSubtitleListener {
        void onShowSubtitle(String subtitleText);
    }

    public interface OnPlayStateChangeListener {
        void onPlayStateChange(int oldState, int newState);
    }

    public interface OnVideoControlOriginErrorListener {
        void onVideoControlOriginError(int errorCode);
    }

    public interface OnAdjustSpeedListener {
        void onAdjustSpeed(int speedRate);
    }

    public interface OnHardwareDecodeFailedListener {
        void onHardwareDecodeFailed();
    }

    public interface OnSurfaceDestroyListener {
        void onSurfaceDestroy();
    }

    public interface OnSystemPlayerFailListener {
        void onSystemPlayerFail();
    }

    private final Map<Integer, String> config = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StatisticsInfo statisticsInfo = new StatisticsInfo();
    private OnOpenCompleteListener openCompleteListener;
    private OnPlayStateChangeListener playStateChangeListener;
    private SurfaceView surfaceView;
    private int state = READY;
    private int volume = 100;
    private int position;

    public APlayerAndroid() {
        gObjId++;
    }

    public int setConfig(int id, String value) {
        config.put(id, value);
        return 0;
    }

    public String getConfig(int id) {
        String value = config.get(id);
        return value == null ? "" : value;
    }

    public int open(String url) {
        return open(url, "");
    }

    /** Starts opening; the engine that could decode it is missing, so the open fails. */
    public int open(String url, String extra) {
        setState(OPENING);
        handler.post(() -> {
            setState(READY);
            if (openCompleteListener != null) {
                openCompleteListener.onOpenComplete(false);
            }
        });
        return 0;
    }

    public int open(FileDescriptor fileDescriptor) {
        return open(String.valueOf(fileDescriptor), "");
    }

    private void setState(int newState) {
        int oldState = state;
        state = newState;
        if (oldState != newState && playStateChangeListener != null) {
            playStateChangeListener.onPlayStateChange(oldState, newState);
        }
    }

    /** Nothing is open, so there is nothing to play. */
    public int play() {
        return -1;
    }

    public int pause() {
        return 0;
    }

    public int close() {
        setState(READY);
        position = 0;
        return 0;
    }

    public void destroy() {
        close();
    }

    public int getState() {
        return state;
    }

    public int getPosition() {
        return position;
    }

    public int setPosition(int position) {
        this.position = position;
        return 0;
    }

    public int getDuration() {
        return 0;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public int getBufferProgress() {
        return 0;
    }

    public int getVolume() {
        return volume;
    }

    public int setVolume(int volume) {
        this.volume = volume;
        return 0;
    }

    public boolean isRecording() {
        return false;
    }

    public int get_ref_time() {
        return position;
    }

    public long[] getTimeFromFileOffset(long[] offsets) {
        return new long[offsets == null ? 0 : offsets.length];
    }

    public StatisticsInfo getStatisticsInfo() {
        return statisticsInfo;
    }

    /** Puts the engine's (empty) video surface into the group. */
    public int setViewGroup(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return -1;
        }
        if (surfaceView == null) {
            surfaceView = new SurfaceView(viewGroup.getContext());
        }
        if (surfaceView.getParent() != viewGroup) {
            if (surfaceView.getParent() instanceof ViewGroup) {
                ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
            }
            viewGroup.addView(surfaceView);
        }
        return 0;
    }

    public View getVideoSurfaceView() {
        return surfaceView;
    }

    public void activityResume() {
    }

    public void setOnOpenCompleteListener(OnOpenCompleteListener listener) {
        openCompleteListener = listener;
    }

    public void setOnPlayStateChangeListener(OnPlayStateChangeListener listener) {
        playStateChangeListener = listener;
    }

    public void setOnOpenSuccessListener(OnOpenSuccessListener listener) {
    }

    public void setOnPlayCompleteListener(OnPlayCompleteListener listener) {
    }

    public void setOnOpenProgressListener(OnOpenProgressListener listener) {
    }

    public void setOnBufferListener(OnBufferListener listener) {
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    }

    public void setOnFirstFrameRenderListener(OnFirstFrameRenderListener listener) {
    }

    public void setOnReCreateHwDecoderListener(OnReCreateHwDecoderListener listener) {
    }

    public void setOnShowSubtitleListener(OnShowSubtitleListener listener) {
    }

    public void setOnVideoControlOriginErrorListener(OnVideoControlOriginErrorListener listener) {
    }

    public void setOnAdjustSpeedListener(OnAdjustSpeedListener listener) {
    }

    public void setOnHardwareDecodeFailedListener(OnHardwareDecodeFailedListener listener) {
    }

    public void setOnSurfaceDestroyListener(OnSurfaceDestroyListener listener) {
    }

    public void setOnSystemPlayerFailListener(OnSystemPlayerFailListener listener) {
    }
}
