package com.veltato;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the APlayer engine, a native player that no registry serves. It takes the calls the
 * app makes (open, play, pause, position, seek, configs, close) and plays through
 * android.media.MediaPlayer, reporting back through the engine's listeners: open complete, play
 * complete ("0x0" at the end, "0x1" after a close, "0x80000001" for a failed open), buffering,
 * seek complete, first frame and subtitle text. Configs it reads: 8 autoplay, 102 the start
 * position in ms (the open completes there, without a seek-complete report), 104 speed in
 * hundredths, 207 close after complete, 420 mute, 503 subtitle file (SRT), 504 show subtitles.
 * Its states are numbered as the app reads them: 0 ready, 1 opening, 3 paused, 4 playing and 6
 * closing (outside the 1 to 5 that a new open closes first).
 * Hardware decoding events are never raised: there is no hardware decoder here.
 */
public class APlayerAndroid {

    /** The id the next player gets; each player takes the current value and raises it. */
    public static int gObjId = 0;

    public static final int STATE_READY = 0;
    public static final int STATE_OPENING = 1;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_CLOSING = 6;

    private static final Pattern SRT_TIME = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

    public final int objId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, String> configs = new HashMap<>();
    private MediaPlayer mediaPlayer;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private int state = STATE_READY;
    private boolean prepared;
    private boolean firstFrameShown;
    /** A seek to the start position (config 102) is on its way: its completion isn't reported. */
    private boolean startSeekPending;
    private int bufferProgress;
    private int volume = 100;
    private long fileLength;
    private String source = "";
    private String lastError = "";
    private final List<long[]> cueTimes = new ArrayList<>();
    private final List<String> cueTexts = new ArrayList<>();
    private String shownSubtitle = "";

    private OnOpenCompleteListener openCompleteListener;
    private OnOpenSuccessListener openSuccessListener;
    private OnPlayCompleteListener playCompleteListener;
    private OnOpenProgressListener openProgressListener;
    private OnBufferListener bufferListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnFirstFrameRenderListener firstFrameRenderListener;
    private OnReCreateHwDecoderListener reCreateHwDecoderListener;
    private OnShowSubtitleListener showSubtitleListener;
    private OnPlayStateChangeListener playStateChangeListener;
    private OnVideoControlOriginErrorListener originErrorListener;
    private OnAdjustSpeedListener adjustSpeedListener;
    private OnHardwareDecodeFailedListener hardwareDecodeFailedListener;
    private OnSurfaceDestroyListener surfaceDestroyListener;
    private OnSystemPlayerFailListener systemPlayerFailListener;

    private final Runnable subtitleTick = new Runnable() {
        @Override
        public void run() {
            showSubtitleAt(getPosition());
            if (state == STATE_PLAYING) {
                handler.postDelayed(this, 100);
            }
        }
    };

    public APlayerAndroid() {
        objId = gObjId++;
    }

    public int open(String url) {
        return open(url, "");
    }

    /** Starts opening; the result comes through OnOpenCompleteListener. -1 when nothing can be opened. */
    public int open(String url, String headers) {
        if (url == null || url.isEmpty() || state != STATE_READY) {
            return -1;
        }
        source = url;
        String path = url.startsWith("file://") ? url.substring(7) : url;
        fileLength = new File(path).length();
        MediaPlayer player = newMediaPlayer();
        try {
            player.setDataSource(url);
        } catch (IOException | RuntimeException e) {
            return openFailed(e);
        }
        return prepare(player);
    }

    public int open(FileDescriptor fileDescriptor) {
        if (fileDescriptor == null || !fileDescriptor.valid() || state != STATE_READY) {
            return -1;
        }
        source = "fd";
        fileLength = 0;
        MediaPlayer player = newMediaPlayer();
        try {
            player.setDataSource(fileDescriptor);
        } catch (IOException | RuntimeException e) {
            return openFailed(e);
        }
        return prepare(player);
    }

    private MediaPlayer newMediaPlayer() {
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        prepared = false;
        firstFrameShown = false;
        startSeekPending = false;
        bufferProgress = 0;
        lastError = "";
        player.setOnPreparedListener(mp -> {
            if (mp != mediaPlayer) return;
            prepared = true;
            bufferProgress = 100;
            int start = parseInt(configs.get(102));
            if (start > 0 && start < mp.getDuration()) {
                startSeekPending = true;
                mp.seekTo(start);
            }
            applySpeed();
            applyVolume();
            setState(STATE_PAUSED);
            if (openProgressListener != null) openProgressListener.onOpenProgress(100);
            if (openSuccessListener != null) openSuccessListener.onOpenSuccess();
            if (openCompleteListener != null) openCompleteListener.onOpenComplete(true);
            if ("1".equals(configs.get(8))) {
                play();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (mp != mediaPlayer) return;
            setState(STATE_PAUSED);
            if (playCompleteListener != null) playCompleteListener.onPlayComplete("0x0");
            if ("1".equals(configs.get(207))) {
                close();
            }
        });
        player.setOnSeekCompleteListener(mp -> {
            if (mp != mediaPlayer) return;
            showSubtitleAt(getPosition());
            if (startSeekPending) {
                startSeekPending = false;
            } else if (seekCompleteListener != null) {
                seekCompleteListener.onSeekComplete();
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> bufferProgress = percent);
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && bufferListener != null) {
                bufferListener.onBuffer(bufferProgress >= 100 ? 0 : bufferProgress);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && bufferListener != null) {
                bufferListener.onBuffer(100);
            } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                firstFrame();
            }
            return true;
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp != mediaPlayer) return true;
            lastError = "MediaPlayer error " + what + "," + extra;
            if (!prepared) {
                failOpen();
            } else {
                setState(STATE_PAUSED);
                if (playCompleteListener != null) playCompleteListener.onPlayComplete("0x80000002");
            }
            return true;
        });
        if (surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        }
        return player;
    }

    private int prepare(MediaPlayer player) {
        setState(STATE_OPENING);
        try {
            player.prepareAsync();
        } catch (RuntimeException e) {
            return openFailed(e);
        }
        if (openProgressListener != null) openProgressListener.onOpenProgress(0);
        return 0;
    }

    private int openFailed(Exception e) {
        lastError = String.valueOf(e.getMessage());
        setState(STATE_OPENING);
        handler.post(this::failOpen);
        return 0;
    }

    private void failOpen() {
        releaseMediaPlayer();
        setState(STATE_READY);
        if (playCompleteListener != null) playCompleteListener.onPlayComplete("0x80000001");
        if (openCompleteListener != null) openCompleteListener.onOpenComplete(false);
    }

    /** Stops and drops the source; "0x1" follows on the main thread once it is closed. */
    public int close() {
        handler.removeCallbacks(subtitleTick);
        setState(STATE_CLOSING);
        releaseMediaPlayer();
        handler.post(() -> {
            setState(STATE_READY);
            if (playCompleteListener != null) playCompleteListener.onPlayComplete("0x1");
        });
        return 0;
    }

    private void releaseMediaPlayer() {
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        prepared = false;
        if (player != null) {
            player.release();
        }
    }

    public int play() {
        if (!prepared) {
            return -1;
        }
        mediaPlayer.start();
        setState(STATE_PLAYING);
        handler.removeCallbacks(subtitleTick);
        handler.post(subtitleTick);
        if (!firstFrameShown) {
            handler.post(this::firstFrame);
        }
        return 0;
    }

    private void firstFrame() {
        if (firstFrameShown || !prepared) return;
        firstFrameShown = true;
        if (firstFrameRenderListener != null) firstFrameRenderListener.onFirstFrameRender();
    }

    public int pause() {
        if (!prepared) {
            return -1;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        handler.removeCallbacks(subtitleTick);
        setState(STATE_PAUSED);
        return 0;
    }

    public void activityPause() {
    }

    public void activityResume() {
    }

    public int setPosition(int msec) {
        if (!prepared) {
            return -1;
        }
        mediaPlayer.seekTo(Math.max(0, msec));
        return 0;
    }

    public int getPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /** The position that timed text follows, in milliseconds. */
    public int get_ref_time() {
        return getPosition();
    }

    public int getDuration() {
        return prepared ? Math.max(0, mediaPlayer.getDuration()) : 0;
    }

    public int getVideoWidth() {
        return prepared ? mediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return prepared ? mediaPlayer.getVideoHeight() : 0;
    }

    public int getState() {
        return state;
    }

    public int getBufferProgress() {
        return bufferProgress;
    }

    public int getVolume() {
        return volume;
    }

    /** Volume from 0 to 100. */
    public int setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
        applyVolume();
        return 0;
    }

    public boolean isRecording() {
        return false;
    }

    public int setConfig(int id, String value) {
        if (id == 503) {
            if (!loadSubtitles(value)) {
                return -1;
            }
        }
        configs.put(id, value);
        if (id == 104) {
            applySpeed();
        } else if (id == 420) {
            applyVolume();
        } else if (id == 504) {
            showSubtitleAt(getPosition());
        }
        return 0;
    }

    /** A stored config, or what the engine reports: 6 the stream types (1 audio, 2 video). */
    public String getConfig(int id) {
        if (id == 6) {
            if (!prepared) return "0";
            return String.valueOf(mediaPlayer.getVideoWidth() > 0 ? 3 : 1);
        }
        if (id == 104 && !configs.containsKey(104)) {
            return "100";
        }
        return configs.get(id);
    }

    /** Places the video surface in the given group. */
    public int setViewGroup(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return -1;
        }
        if (surfaceView == null) {
            watchSurface(new SurfaceView(viewGroup.getContext()));
        }
        if (surfaceView.getParent() instanceof ViewGroup) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        viewGroup.addView(surfaceView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return 0;
    }

    /** Draws into a surface that the caller has already placed. */
    public int setView(SurfaceView view) {
        if (view == null) {
            return -1;
        }
        watchSurface(view);
        return 0;
    }

    private void watchSurface(SurfaceView view) {
        surfaceView = view;
        if (view.getHolder().getSurface() != null && view.getHolder().getSurface().isValid()) {
            surfaceHolder = view.getHolder();
            if (mediaPlayer != null) mediaPlayer.setDisplay(surfaceHolder);
        }
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (mediaPlayer != null) mediaPlayer.setDisplay(null);
                if (surfaceDestroyListener != null) surfaceDestroyListener.onSurfaceDestroy();
            }
        });
    }

    public View getVideoSurfaceView() {
        return surfaceView;
    }

    /** Maps byte offsets of the file to play times, in proportion to the file's length. */
    public long[] getTimeFromFileOffset(long[] offsets) {
        long[] times = new long[offsets.length];
        int duration = getDuration();
        for (int i = 0; i < offsets.length; i++) {
            times[i] = fileLength > 0 ? offsets[i] * duration / fileLength : offsets[i];
        }
        return times;
    }

    public StatisticsInfo getStatisticsInfo() {
        StatisticsInfo info = new StatisticsInfo();
        int dot = source.lastIndexOf('.');
        info.containerName = dot >= 0 && dot > source.lastIndexOf('/') ? source.substring(dot + 1) : "";
        info.error = lastError;
        info.streamType = Integer.parseInt(getConfig(6));
        info.isHwdecoder = false;
        info.map = new HashMap<>();
        info.map.put("duration", String.valueOf(getDuration()));
        info.map.put("width", String.valueOf(getVideoWidth()));
        info.map.put("height", String.valueOf(getVideoHeight()));
        return info;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        releaseMediaPlayer();
        state = STATE_READY;
    }

    private void setState(int newState) {
        int oldState = state;
        state = newState;
        if (oldState != newState && playStateChangeListener != null) {
            playStateChangeListener.onPlayStateChange(oldState, newState);
        }
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void applySpeed() {
        String speed = configs.get(104);
        if (!prepared || speed == null) return;
        try {
            float rate = Integer.parseInt(speed) / 100f;
            if (rate > 0) {
                PlaybackParams params = new PlaybackParams();
                params.setSpeed(rate);
                mediaPlayer.setPlaybackParams(params);
            }
        } catch (RuntimeException ignored) {
            // Not a rate, or the platform player refuses it: the speed stays as it was.
        }
    }

    private void applyVolume() {
        if (mediaPlayer == null) return;
        float level = "1".equals(configs.get(420)) ? 0f : volume / 100f;
        mediaPlayer.setVolume(level, level);
    }

    /** Reads an SRT file; an empty path clears the subtitles. False when the file can't be read. */
    private boolean loadSubtitles(String path) {
        cueTimes.clear();
        cueTexts.clear();
        if (path == null || path.isEmpty()) {
            showSubtitleAt(0);
            return true;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            long[] time = null;
            StringBuilder text = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                Matcher m = SRT_TIME.matcher(line);
                if (m.find()) {
                    time = new long[]{millis(m, 1), millis(m, 5)};
                    text.setLength(0);
                } else if (line.trim().isEmpty()) {
                    addCue(time, text);
                    time = null;
                } else if (time != null) {
                    text.append(text.length() > 0 ? "\n" : "").append(line.trim());
                }
            }
            addCue(time, text);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void addCue(long[] time, StringBuilder text) {
        if (time != null && text.length() > 0) {
            cueTimes.add(time);
            cueTexts.add(text.toString());
        }
    }

    private static long millis(Matcher m, int group) {
        return ((Long.parseLong(m.group(group)) * 60 + Long.parseLong(m.group(group + 1))) * 60
                + Long.parseLong(m.group(group + 2))) * 1000 + Long.parseLong(m.group(group + 3));
    }

    private void showSubtitleAt(int position) {
        String text = "";
        if ("1".equals(configs.get(504))) {
            for (int i = 0; i < cueTimes.size(); i++) {
                if (position >= cueTimes.get(i)[0] && position < cueTimes.get(i)[1]) {
                    text = cueTexts.get(i);
                    break;
                }
            }
        }
        if (!text.equals(shownSubtitle)) {
            shownSubtitle = text;
            if (showSubtitleListener != null) showSubtitleListener.onShowSubtitle(text);
        }
    }

    public void setOnOpenCompleteListener(OnOpenCompleteListener listener) {
        openCompleteListener = listener;
    }

    public void setOnOpenSuccessListener(OnOpenSuccessListener listener) {
        openSuccessListener = listener;
    }

    public void setOnPlayCompleteListener(OnPlayCompleteListener listener) {
        playCompleteListener = listener;
    }

    public void setOnOpenProgressListener(OnOpenProgressListener listener) {
        openProgressListener = listener;
    }

    public void setOnBufferListener(OnBufferListener listener) {
        bufferListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setOnFirstFrameRenderListener(OnFirstFrameRenderListener listener) {
        firstFrameRenderListener = listener;
    }

    public void setOnReCreateHwDecoderListener(OnReCreateHwDecoderListener listener) {
        reCreateHwDecoderListener = listener;
    }

    public void setOnShowSubtitleListener(OnShowSubtitleListener listener) {
        showSubtitleListener = listener;
    }

    public void setOnPlayStateChangeListener(OnPlayStateChangeListener listener) {
        playStateChangeListener = listener;
    }

    public void setOnVideoControlOriginErrorListener(OnVideoControlOriginErrorListener listener) {
        originErrorListener = listener;
    }

    public void setOnAdjustSpeedListener(OnAdjustSpeedListener listener) {
        adjustSpeedListener = listener;
    }

    public void setOnHardwareDecodeFailedListener(OnHardwareDecodeFailedListener listener) {
        hardwareDecodeFailedListener = listener;
    }

    public void setOnSurfaceDestroyListener(OnSurfaceDestroyListener listener) {
        surfaceDestroyListener = listener;
    }

    public void setOnSystemPlayerFailListener(OnSystemPlayerFailListener listener) {
        systemPlayerFailListener = listener;
    }

    /** What the engine knows of the open media and its connection. */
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
        public String mUrlConnectionError;
        public int mHttpResponseCode;
        public int mFirstConnectTime;
        public int mSecondConnectTime;
        public int mMaxConnectTime;
        public String[] mXCache = new String[16];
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

    public static class OnOpenProgressListener {
        public void onOpenProgress(int progress) {
        }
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
        void onShowSubtitle(String text);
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
}
