/*
 * Runs a single video overlay window over other apps. The constructor sizes and places the window
 * from the screen. The first showWindow call adds the view and wires the player, gestures, screen
 * and network receivers. Every showWindow call then prepares the given data source, requests audio
 * focus and starts a timer that refreshes the seek bar each second on the main looper.
 * removeWindow undoes this: it stops the timer, may broadcast the last position, releases the
 * player, removes the view and receivers, drops the VOD download task and abandons focus. The
 * static currentInstance, set last by showWindow, lets the static helpers act on the showing
 * window.
 */
package com.wellenix.downloadproviderplayer.ui.popupwindow;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import app.playcomplete.CompletionListener;
import app.playcomplete.DragTouchListener;
import app.playcomplete.FirstFrameListener;
import app.playcomplete.MobileNetworkReceiver;
import app.playcomplete.NoOpPlayerListener;
import app.playcomplete.OpenProgressListener;
import app.playcomplete.PlayErrorListener;
import app.playcomplete.PlayStopListener;
import app.playcomplete.PlayerProgressForwarder;
import app.playcomplete.PreparedListener;
import app.playcomplete.ScreenStateReceiver;
import app.playcomplete.ZoomGestureListener;

import app.player.controller.VodPlayerController;
import app.player.state.MediaPlayerImpl;
import app.player2.PlayerControl;
import app.download2.DownloadTaskManager;
import app.cytebex.DeviceConfigs;
import app.util.ActionBroadcaster;
import app.util.AppLogger;
import app.util.AudioFocusUtils;
import app.util.NetworkMonitor;
import app.util2.MainHandler;
import app.util2.RomDetector;
import downloader.db.BtSubTaskExtraTable;
import app.context.AppContext;

import com.wellenix.downloadproviderplayer.R;
import com.wellenix.downloadproviderplayer.XLPlayerDataSource;
import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityNew;
import com.wellenix.downloadproviderplayer.ui.selectvideo.VodPlayerFloatWindowService;
import com.wellenix.service.IDevice;
import com.wellenix.service.XLServiceProvider;
import com.wellenix.xpan.bean.XFile;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 悬浮小窗单例管理器
 */
public class FloatWindowManager {

    private static final String TAG = "a";

    /**
     * Points at the manager whose window is showing: assigned at the end of showWindow and set to
     * null at the start of removeWindow, so setVisible and stopFloatService do nothing between
     * those points.
     */
    public static FloatWindowManager currentInstance;

    /**
     * Created in initPlayer on the first showWindow and set to null by removeWindow; the other
     * methods check it for null before using it.
     */
    public MediaPlayerImpl mediaPlayer;

    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleGestureDetector;
    public VodPlayerFloatWindowView floatWindowView;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public Context appContext;
    public final IDevice device;
    public int entryType;
    public XLPlayerDataSource dataSource;
    /**
     * Counts progressUpdater runs, one per timer tick.
     */
    public long tickCount = 0L;
    public Timer progressTimer = null;
    public ProgressTimerTask progressTask = null;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set in the constructor to the smaller of the display width and height.
     */
    public int shortSide;
    /**
     * Passed unchanged into the notification's player intent by buildNotification.
     */
    public HashMap extras = null;
    public boolean autoPlay = true;
    public boolean buffering;
    public boolean pendingRelease = false;
    public BroadcastReceiver screenReceiver = null;
    /**
     * Starts true; removeWindow replaces it with isPlaying only while it is still true, so once it
     * becomes false it stays false for this manager.
     */
    public boolean needPlayAfterFloat = true;
    public NetworkMonitor.ConnectivityListener playerListener = null;
    /**
     * firstFrameRendered is cleared by prepareDatasource; startPlayer reads it to choose between
     * the play and buffering states.
     */
    public boolean isPrepared = false;
    public boolean firstFrameRendered = false;
    /**
     * Records whether a focus loss paused playback, so that a later focus gain resumes only
     * playback that the loss stopped.
     */
    public boolean pausedByAudioFocus = false;
    public android.media.AudioManager.OnAudioFocusChangeListener audioFocusListener = new android.media.AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(final int focusChange) {
            // Runs the handling through MainHandler.runOnUiThread so that the view and the player
            // are touched from the UI thread.
            MainHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        AppLogger.INSTANCE.d(TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
                        // Stored before pausing: if the video was already paused, the flag is
                        // false and a later AUDIOFOCUS_GAIN leaves it paused.
                        pausedByAudioFocus = ((mediaPlayer != null) ? mediaPlayer.isPlaying() : false);
                        if (pausedByAudioFocus) {
                            pausePlayback();
                        }
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        AppLogger.INSTANCE.d(TAG, "AUDIOFOCUS_LOSS");
                        pausedByAudioFocus = ((mediaPlayer != null) ? mediaPlayer.isPlaying() : false);
                        if (pausedByAudioFocus) {
                            pausePlayback();
                        }
                    } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                        AppLogger.INSTANCE.d(TAG, "AUDIOFOCUS_GAIN");
                        // Clearing the flag before resuming means a repeated GAIN does not call
                        // startPlayer again; startPlayer also requests focus again.
                        if (pausedByAudioFocus) {
                            pausedByAudioFocus = false;
                            startPlayer();
                        }
                    }
                }
            });
        }
    };

    public GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Returns true even with no player, so the tap is still consumed.
            if (mediaPlayer == null) {
                return true;
            }
            // A tap toggles the controls; when they are shown, !isPlaying is passed, so a paused
            // video gets true and a playing one gets false.
            boolean showButton = (floatWindowView.controlLayout.getVisibility() == View.VISIBLE);
            if (showButton) {
                floatWindowView.hideControls();
            } else {
                floatWindowView.showControls(!mediaPlayer.isPlaying());
            }
            return true;
        }
    };

    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null) {
                return;
            }
            // 更新进度条
            int duration = mediaPlayer.duration;
            int position = mediaPlayer.getPosition();
            int bufferedPosition = mediaPlayer.getBufferedPosition();
            // The maximum is set on every tick from the player's duration field, so the bar
            // follows the duration the player currently reports.
            floatWindowView.seekBar.setMax(duration);
            // Negative position or buffered values are skipped, and the bar keeps its previous
            // value.
            if (position >= 0) {
                floatWindowView.seekBar.setProgress(position);
            }
            if (bufferedPosition >= 0) {
                floatWindowView.seekBar.setSecondaryProgress(bufferedPosition);
            }
            tickCount++;
            if (tickCount % 5 == 4) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.getPosition();
                }
            }
        }
    };

    /**
     * 创建浮窗管理器
     */
    public FloatWindowManager(Context context) {
        // Keeps the application context, which is also used later to register and unregister the
        // screen receiver.
        appContext = context.getApplicationContext();
        device = (IDevice) XLServiceProvider.getDefault(AppContext.context)
                .getService("device");
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // From API 26 the overlay must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= 26) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Not focusable, so key input keeps going to whatever is behind the overlay.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int widthTemp;
        int heightTemp;
        // Works in portrait terms whatever the rotation: heightTemp is the short side and
        // widthTemp the long side.
        if (width < height) {
            heightTemp = width;
            widthTemp = height;
            shortSide = width;
        } else {
            heightTemp = height;
            widthTemp = width;
            shortSide = height;
        }
        // For a 1080x2340 display: width = 1080*0.6 = 648, height = 648*9/16 = 364, x =
        // (int)(1080*0.364) = 393, y = 2340*0.6 = 1404.
        layoutParams.width = (int) (heightTemp * 0.6);
        layoutParams.height = layoutParams.width * 9 / 16;
        layoutParams.x = (int) (heightTemp * 0.364);
        layoutParams.y = (int) (widthTemp * 0.6);
        // Clears KEEP_SCREEN_ON and then ORs it back in, so the net effect is that the flag is set
        // while the window is shown.
        layoutParams.flags = (layoutParams.flags &
                ~(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)) |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    }

    /**
     * 显示悬浮窗
     */
    public void showWindow(XLPlayerDataSource dataSource, XFile xFile,int entryType,
                           HashMap extras, boolean autoPlay, String from) {

        this.entryType = entryType;
        this.extras = extras;
        this.autoPlay = autoPlay;
        // The view, the player, the listeners and the receivers are created only on the first
        // call; later calls reuse them and only switch the data source.
        if (floatWindowView == null) {
            floatWindowView = (VodPlayerFloatWindowView)
                    View.inflate(appContext, R.layout.layout_float_video, null);
            // Adding an overlay of this type needs the draw-over-other-apps permission; without it
            // addView throws.
            windowManager.addView(floatWindowView, layoutParams);
            AppLogger.INSTANCE.d(TAG, "on view add to window manager -----  "
                    + System.currentTimeMillis());
            // Must come after the inflate because initPlayer hands the view's SurfaceView to the
            // player.
            initPlayer();
            gestureDetector = new GestureDetector(appContext, gestureListener);
            floatWindowView.setClickListener(new FloatWindowClickListener(this));
            // The status bar height is looked up by resource name and stays 0 if the resource is
            // missing; DragTouchListener receives it.
            int statusBarId = appContext.getResources().getIdentifier(
                    "status_bar_height", "dimen", "android"
            );
            int statusBarHeight = 0;
            if (statusBarId > 0) {
                statusBarHeight = appContext.getResources().getDimensionPixelSize(statusBarId);
            }
            floatWindowView.setOnTouchListener(
                    new DragTouchListener(this, statusBarHeight));
            scaleGestureDetector = new ScaleGestureDetector(appContext,
                    new ZoomGestureListener(this));
            // Screen on, off and user-present broadcasts go to ScreenStateReceiver; removeWindow
            // unregisters it and sets the field to null.
            if (screenReceiver == null) {
                screenReceiver = new ScreenStateReceiver(this);
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                filter.addAction(Intent.ACTION_USER_PRESENT);
                appContext.registerReceiver(screenReceiver, filter);
            }
            if (playerListener == null) {
                playerListener = new MobileNetworkReceiver(this);
                NetworkMonitor.ConnectivityMonitor.INSTANCE.addListener(playerListener);
            }
        }
        // Equivalent to showControls(!autoPlay), which matches the tap handler passing !isPlaying.
        if (this.autoPlay) {
            floatWindowView.showControls(false);
        } else {
            floatWindowView.showControls(true);
        }
        // dataSource must not be null, because it is dereferenced at once; from and the XFile are
        // stored on it before it is prepared.
        this.dataSource = dataSource;
        this.dataSource.setFrom(from);
        this.dataSource.setXFile(xFile);
        prepareDatasource(this.dataSource);
        AudioManager audioManager = (AudioManager) AppContext.context.getSystemService(
                Context.AUDIO_SERVICE
        );
        if (audioManager != null) {
            AudioFocusUtils.request(
                    audioManager,
                    audioFocusListener,
                    android.media.AudioManager.STREAM_MUSIC,
                    android.media.AudioManager.AUDIOFOCUS_GAIN
            );
        }
        // Only one timer exists at a time: the first tick comes after 500 ms, then one every 1000
        // ms, and each tick posts progressUpdater to the main handler.
        if (progressTimer == null) {
            progressTimer = new Timer();
            progressTask = new ProgressTimerTask();
            progressTimer.scheduleAtFixedRate(progressTask, 500L, 1000L);
        }
        ActionBroadcaster.send(appContext, "float_player_open_action", null);
        // Assigned last, so the static helpers see this manager only once the window is fully set
        // up.
        currentInstance = this;
    }

    /**
     * 移除悬浮窗
     */
    public void removeWindow(boolean needSavePosition, boolean enterFullScreen) {
        AppLogger.INSTANCE.d(TAG, "removeWindow");
        // Cleared first so the static helpers stop reaching this manager while it tears down.
        currentInstance = null;
        // The task and the timer are both cancelled and set to null, so the next showWindow
        // schedules a fresh timer.
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (progressTimer != null) {
            progressTimer.purge();
            progressTimer.cancel();
            progressTimer = null;
        }
        // The close broadcast is sent only when asked for and a player exists; it carries the last
        // position, whether to keep playing, and whether full screen is being entered.
        if (needSavePosition && mediaPlayer != null) {
            Bundle bundle = new Bundle(3);
            bundle.putInt(
                    "key_float_player_close_position",
                    mediaPlayer.getPosition()
            );
            // Example: if the video is playing, true is kept; if it is paused, the flag turns
            // false and stays false for later calls.
            if (needPlayAfterFloat) {
                needPlayAfterFloat = mediaPlayer.isPlaying();
            }
            bundle.putBoolean(
                    "key_need_play_after_float",
                    needPlayAfterFloat
            );
            bundle.putBoolean("KEY_IS_ENTER_FULL_SCREEN", enterFullScreen);
            ActionBroadcaster.send(appContext, "float_player_close_action", bundle);
        }
        // The player is released and set to null so that the later null checks in this class skip
        // it.
        if (mediaPlayer != null) {
            mediaPlayer.getPosition();
            mediaPlayer.release();
            mediaPlayer = null;
        } else {
            AppLogger.print(TAG, "mMediaPlayer is null");
        }
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        if (floatWindowView != null) {
            windowManager.removeView(floatWindowView);
        }
        if (screenReceiver != null) {
            appContext.unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        if (playerListener != null) {
            NetworkMonitor.ConnectivityMonitor.INSTANCE.removeListener(playerListener);
        }
        // A VOD task id of -1 means there is no task; any other id is handed to
        // DownloadTaskManager for removal when the window closes.
        if ((dataSource != null) && (dataSource.getVodTaskId() != -1)) {
            AppLogger.INSTANCE.d(TAG, "removeWindow, mVodTaskId : " + dataSource.getVodTaskId());
            // 移除下载任务
            DownloadTaskManager.INSTANCE.removeTasksById(false, dataSource.getVodTaskId());
        }
        AudioManager audioManager = (AudioManager) AppContext.context.getSystemService(
                Context.AUDIO_SERVICE
        );
        // Abandoning focus here balances the requests made in showWindow and startPlayer.
        if (audioManager != null) {
            AudioFocusUtils.abandon(audioManager, audioFocusListener);
        }
    }

    /**
     * 构造通知栏消息
     */
    public Notification buildNotification(int playId) {
        // On API 26 and later the notification is shown only if a channel with this id exists.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                appContext, "xl_main_app_default"
        );
        // Requires that showWindow has set dataSource, because source is dereferenced below.
        XLPlayerDataSource source = this.dataSource;
        boolean isPlaying = false;
        int duration = 0;
        // With no player the intent reports not playing and a duration of 0.
        if (mediaPlayer != null) {
            isPlaying = mediaPlayer.isPlaying();
            duration = mediaPlayer.duration;
        }
        VodPlayerActivityNew.IntentBuilder intentBuilder = new VodPlayerActivityNew.IntentBuilder(
                appContext, source
        );
        intentBuilder.from = source.getFrom();
        intentBuilder.extras = extras;
        intentBuilder.playing = isPlaying;
        intentBuilder.startPosition = -1;
        intentBuilder.duration = duration;
        intentBuilder.setXFile(this.dataSource.getXFile());
        Intent intent = intentBuilder.build();
        // Tapping the notification opens VodPlayerActivityNew for the same source; with request
        // code 0 and FLAG_UPDATE_CURRENT, a matching pending intent gets these new extras.
        builder.setContentIntent(
                PendingIntent.getActivity(
                        appContext,
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                )
        ).setContentTitle(
                appContext.getString(R.string.app_name)
        ).setContentText(
                appContext.getString(R.string.vod_float_window_notification_content)
        ).setWhen(
                System.currentTimeMillis()
        );
        return builder.build();
    }

    /**
     * Shows or hides the live float window's view (the window stays added); does nothing when no
     * float window is up. The context is the caller's, which names no window of its own here.
     */
    public static void setVisible(Context context, boolean visible) {
        FloatWindowManager manager = currentInstance;
        if (manager != null && manager.floatWindowView != null) {
            // GONE hides the view while the window stays registered with the WindowManager.
            manager.floatWindowView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 停止悬浮视频服务
     */
    public static void stopFloatService(Context context, boolean needSaveProgress) {
        // Always passes enterFullScreen as false, and stops the service even when no window is
        // showing.
        if (currentInstance != null) {
            currentInstance.removeWindow(needSaveProgress, false);
            currentInstance = null;
        }
        AppLogger.INSTANCE.d("VodPlayerFloatWindowService", "stopSelf");
        context.stopService(new Intent(context, VodPlayerFloatWindowService.class));
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        AppLogger.INSTANCE.d(TAG, "initPlayer");
        // Each listener below receives this manager, so the player's events update this manager's
        // state and view.
        mediaPlayer = new MediaPlayerImpl(new BtSubTaskExtraTable(3), null);
        mediaPlayer.setOptionInt(9, "0");
        SurfaceView surfaceView = floatWindowView.getSurfaceView();
        mediaPlayer.logDebug("XLMediaPlayer", "setView, SurfaceView");
        // The SurfaceView is stored on the wrapper and also handed to the native player, which
        // draws into it.
        mediaPlayer.surfaceView = surfaceView;
        mediaPlayer.nativePlayer.setView(surfaceView);
        mediaPlayer.prepareFailedListener = new PlayStopListener(this);
        mediaPlayer.stateListener = new PreparedListener(this);
        mediaPlayer.completeListener = new CompletionListener(this);
        mediaPlayer.subtitleListener = new NoOpPlayerListener(this);
        mediaPlayer.openProgressListener = new OpenProgressListener(this);
        mediaPlayer.bufferListener = new PlayerProgressForwarder(this);
        mediaPlayer.firstFrameListener = new FirstFrameListener(this);
        mediaPlayer.errorListener = new PlayErrorListener(this);
    }

    public final void startBxbbTask(boolean allowedMobileNetWork) {
        XLPlayerDataSource ds = dataSource;
        AppLogger.INSTANCE.d(TAG, "startBxbbTask, allowedMobileNetWork : " + allowedMobileNetWork);
        // Does nothing unless a data source exists with a positive task id; the BT sub-index and
        // the mobile-network flag are passed along.
        if ((ds != null) && (ds.getTaskId() > 0L)) {
            VodPlayerController.startBxbbTask(
                    ds.getTaskId(),
                    ds.getBtSubIndex(),
                    allowedMobileNetWork
            );
        }
    }

    /**
     * 开始播放
     */
    public final void startPlayer() {
        AppLogger.INSTANCE.d(TAG, "startPlayer, mIsBuffering : " + buffering
                + " mIsOnFirstFrameRendered : " + firstFrameRendered);
        if (mediaPlayer != null) {
            // Buffering shows the buffering state; otherwise the play state is shown only after
            // the first frame, and before that buffering is shown.
            if (buffering) {
                floatWindowView.setStateBuffering();
            } else if (firstFrameRendered) {
                floatWindowView.setStatePlay();
            } else {
                floatWindowView.setStateBuffering();
            }
            mediaPlayer.start();
            AudioManager audioManager = (AudioManager) AppContext.context.getSystemService(
                    Context.AUDIO_SERVICE
            );
            // Requests focus again so that playback resumed after pausePlayer, which abandons
            // focus, still receives focus callbacks.
            if (audioManager != null) {
                AudioFocusUtils.request(
                        audioManager,
                        audioFocusListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN
                );
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlayback() {
        // Keeps audio focus, so the focus-loss path can pause here and still receive the later
        // AUDIOFOCUS_GAIN.
        AppLogger.INSTANCE.d(TAG, "pauseNoAbandonAudioFocus");
        if (mediaPlayer != null) {
            AppLogger.INSTANCE.d(TAG, "pauseNoAbandonAudioFocus, setStatePause");
            floatWindowView.setStatePause();
            mediaPlayer.pause();
        }
    }

    /**
     * 准备数据源
     */
    private void prepareDatasource(XLPlayerDataSource dataSource) {
        AppLogger.INSTANCE.d(TAG, "prepareDatasource");
        // Cleared for each new source, so startPlayer shows buffering until the first frame of
        // that source arrives.
        firstFrameRendered = false;
        if (mediaPlayer != null) {
            // reset() comes before setDataSource so that a player reused by a later showWindow can
            // take the new source.
            mediaPlayer.reset();
            mediaPlayer.logDebug("XLMediaPlayer", "setDataSource");
            mediaPlayer.setDataSource(dataSource);
            if (RomDetector.isRom("EMUI")
                    || RomDetector.isHarmonyOs()) {
                mediaPlayer.setOptionBoolean(232, "1", false);
            }
            // Any failure while reading or applying the device cut config is printed and skipped;
            // preparing still goes on.
            try {
                JSONObject cutConfig = DeviceConfigs.getConfigValue(
                        device, "player", "player_cut_config", new JSONObject());
                if (cutConfig != null) {
                    String modelVersion = cutConfig.optString("model_version");
                    String model = Build.MODEL;
                    // Example: model "abc-1" on Android 12 gives "ABC-1_12"; model_version only
                    // has to contain that text as a substring.
                    String deviceKey = (model != null ? model.toUpperCase() : null)
                            + "_" + Build.VERSION.RELEASE;
                    if (!TextUtils.isEmpty(modelVersion) && modelVersion.contains(deviceKey)) {
                        int configId = cutConfig.optInt("config_id", -1);
                        String configValue = cutConfig.optString("config_value");
                        // The option is applied only when config_id is present (not -1) and
                        // config_value is not empty.
                        if (configId != -1 && !TextUtils.isEmpty(configValue)) {
                            mediaPlayer.setOptionInt(configId, configValue);
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            // Double IO starts on for sniffed and short-movie URLs; the config below can then
            // force it on but never turns it off.
            boolean isPlayUrl = (dataSource.isUrlSniffPlay()) || (dataSource.isUrlShortMoviePlay());
            mediaPlayer.setDoubleIoEnabled(isPlayUrl);
            // 双IO特殊处理:若配置存在则强制打开双IO
            boolean isDou = DeviceConfigs.getConfigValue(
                    device,
                    "player",
                    "is_double_io_enabled",
                    Boolean.FALSE
            ).booleanValue();
            if (isDou) {
                mediaPlayer.setDoubleIoEnabled(true);
            }
            boolean isOpenAhttp = dataSource.isXPanServerUrlPlay();
            AppLogger.INSTANCE.d(TAG, "onStartOpen, isOpenAhttp : " + isOpenAhttp);
            if (isOpenAhttp) {
                mediaPlayer.openAHttp(true);
            } else {
                mediaPlayer.openAHttp(false);
            }
            // Defaults to true, so option 1117 is set unless the remote config turns it off.
            boolean afterPreopenEnable = DeviceConfigs.getConfigValue(
                    device, "player",
                    "is_xpan_after_preopen_enable_2", Boolean.TRUE
            ).booleanValue();
            if (afterPreopenEnable) {
                mediaPlayer.setOptionInt(1117, "2");
            }
            // Preparing is asynchronous; the view shows buffering with the default loading text
            // until the player listeners report progress.
            mediaPlayer.prepareAsync();
            floatWindowView.setStateBuffering();
            floatWindowView.setLoadingText(R.string.vod_player_loading_text_default);
        }
    }

    /**
     * 缓冲进度更新
     */
    public static void onBufferingUpdate(FloatWindowManager manager, PlayerControl player, int percent) {
        AppLogger.INSTANCE.d(TAG, "onPlayerBufferingUpdate, percent : " + percent);
        // 100 means buffering has finished: the view shows play or pause depending on whether the
        // player is playing.
        if (percent == 100) {
            manager.buffering = false;
            if (manager.floatWindowView != null) {
                if ((manager.mediaPlayer != null) && manager.mediaPlayer.isPlaying()) {
                    AppLogger.INSTANCE.d(TAG, "onPlayerBufferingUpdate, setStatePlay");
                    manager.floatWindowView.setStatePlay();
                } else {
                    AppLogger.INSTANCE.d(TAG, "onPlayerBufferingUpdate, setStatePause");
                    manager.floatWindowView.setStatePause();
                }
            }
        } else {
            if (!manager.buffering) {
                manager.buffering = true;
            }
            // Below 100 the buffering state is shown only while playing, so a paused video keeps
            // its pause state and just gets the loading text.
            if ((manager.mediaPlayer != null) && manager.mediaPlayer.isPlaying()) {
                if (manager.floatWindowView != null) {
                    AppLogger.INSTANCE.d(TAG, "onPlayerBufferingUpdate, setStateBuffering");
                    manager.floatWindowView.setStateBuffering();
                }
            }
            if (manager.floatWindowView != null) {
                // The percentage is clamped to 0..100, e.g. -5 shows "0%", 130 shows "100%", and
                // 42 gives "正在缓冲 42%...".
                if (percent < 0) {
                    percent = 0;
                }
                int errorCode = Math.min(percent, 100);
                String loadingText = String.format(
                        "正在缓冲 %1s...",
                        String.valueOf(errorCode) + "%"
                );
                manager.floatWindowView.setLoadingText(loadingText);
            }
        }
    }

    /**
     * 暂停播放
     */
    public static void pausePlayer(FloatWindowManager manager) {
        AppLogger.INSTANCE.d(TAG, "pausePlayer");
        // Unlike pausePlayback, this also abandons focus, so no focus changes reach
        // audioFocusListener until startPlayer requests focus again.
        manager.pausePlayback();
        AudioManager audioManager = (AudioManager) AppContext.context.getSystemService(
                Context.AUDIO_SERVICE
        );
        if (audioManager != null) {
            AudioFocusUtils.abandon(audioManager, manager.audioFocusListener);
        }
    }

    /**
     * 进度更新Timer
     */
    public class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's own thread; posting to the main-looper handler makes the
            // seek-bar update happen on the main thread.
            handler.post(progressUpdater);
        }
    }
}
