/*
 * Runs playback of one video source: it owns a PlayerControl that wraps a MediaPlayerImpl, binds
 * itself to a VodPlayerView, and turns player events, touch gestures, volume keys, audio focus and
 * connectivity changes into view states and player calls. A source comes in through setDataSource,
 * which saves the old play record, resets the player and applies per-source config.
 * prepareAsyncWithUi sets the player options and prepares, and startPlaybackWithUi starts playback
 * along with a one-second timer that refreshes progress and saves the record every 60 ticks.
 * Buffering, seek and play-time counters collected along the way feed reportPlayEnd when playback
 * ends, fails or is reset. destroy tears all of this down and releases the player, and other
 * components observe the controller through its listener lists.
 */
package app.player.controller;

import com.solvetia.mobile.secret.activity.PrivateFolderActivity;
import android.media.MediaMetadataRetriever;
import android.graphics.Bitmap;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.wellenix.common.concurrent.XLThreadPool;
import com.wellenix.downloader.download.data.BTSubTaskInfo;
import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.downloader.download.util.DownloadTaskUtils;
import com.wellenix.downloader.download.util.XLFileTypeUtil;
import com.wellenix.downloadproviderplayer.R;
import com.wellenix.downloadproviderplayer.XLPlayerDataSource;
import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityFragment;
import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityNew;
import com.wellenix.downloadproviderplayer.ui.contro.PlayerBottomViewGroup;
import com.wellenix.downloadproviderplayer.ui.contro.PlayerCenterViewGroup;
import com.wellenix.downloadproviderplayer.ui.contro.PlayerTopViewGroup;
import com.wellenix.downloadproviderplayer.ui.contro.VodPlayerView;
import com.wellenix.downloadproviderplayer.ui.popupwindow.FloatWindowManager;
import com.wellenix.downloadproviderplayer.ui.selectvideo.SelectVideoAdapter;
import com.wellenix.downloadproviderplayer.ui.widget.PlayerGestureCenterPopView;
import com.wellenix.downloadproviderplayer.ui.widget.PlayerGestureView;
import com.wellenix.downloadproviderplayer.util.PlayProgressRanges;
import com.wellenix.downloadproviderplayer.util.PlayerConfigPersistManager;
import com.wellenix.mobile.room.AppDataBase;
import com.wellenix.service.IDevice;
import com.wellenix.service.IHubble;
import com.wellenix.service.OpResult;
import com.wellenix.service.XLServiceProvider;
import com.wellenix.service.XWebsite;
import com.wellenix.xpan.bean.XFile;
import com.wellenix.xpan.bean.XMedia;
import com.solvetia.mobile.secret.activity.PrivateFolderActivity;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoWrapper;
import com.solvetia.mobile.secret.activity.PrivateFolderActivity;

import app.drive.ResultListenerAdapter;
import app.util.ActionBroadcaster;
import app.util.AppLogger;
import app.util.AudioFocusUtils;
import app.util.NetworkMonitor;
import app.util.NetworkUtil;
import app.util.ScreenUtil;
import app.task4.ViewUtils;
import app.context.AppContext;
import core.GlideRequests;
import app.player.callback.PlayCompletionCallback;
import app.player.state.MediaInfo;
import app.player.state.MediaPlayerImpl;
import app.player.state.PlayerStatistics;
import file.restore.SizeTimeFormatter;
import history.PlayHistoryManager;
import history.UpdatePlayTimeTask;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import app.resource2.NotchScreenUtil;
import app.player4.GestureListenerAdapter;
import app.player.source.PlayDataSource;
import app.player4.DataSourceCallback;
import app.player4.PlayerEventAdapter;
import app.player4.PlayerWrapper;
import app.player2.PlayerControl;
import app.cytebex.DeviceConfigs;
import app.cytebex.EventReporter;
import app.cytebex.ServiceHolder;
import app.player.popup.SelectVideoPopup;
import app.playcomplete.PlayListLoadTask;
import app.playcomplete.RefreshPlaylistCallback;
import app.playcomplete.PlayCompletePopWindow;
import app.overlay.VodPreferences;
import filestore.FileStore;
import downloader.db.BtSubTaskExtraTable;
import app.player5.PlayReport;
import app.player5.PlayTask;
import app.task4.MainThreadTaskRunner;
import app.download.info.TaskInfoAccessor;
import app.util2.MainHandler;
import app.util2.RomDetector;
import app.ui2.ToastHelper;
import app.overlay.ActivityHelper;
import com.android.billingclient.api.DataAndContextHelpers;
import app.drive.FileObserverRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * playerView, dataSource, suspended and getters such as getManager, getOverlayHost and getActivity
 * come from BasePlayerController; this class reads and writes them without declaring them.
 */
public class VodPlayerController extends BasePlayerController implements IPlayerController {
  private static final String TAG = "VodPlayerController";

  /**
   * These ints go to VodPlayerView.setViewState through updateViewState, and each
   * PlayerEventAdapter in stateListeners receives the same value.
   */
  private static final int STATE_IDLE = 0;
  private static final int STATE_LOADING = 1;
  private static final int STATE_PLAYING = 2;
  private static final int STATE_PAUSED = 3;
  private static final int STATE_ERROR = 4;

  public View.OnClickListener clickListener;
  public PlayCompletePopWindow playCompletePopWindow;
  public View rootView;
  /**
   * Assigned only in setDataSource. Several methods read the inherited dataSource field instead,
   * so code that changes the source should keep both in view.
   */
  public XLPlayerDataSource dataSource2;
  public ObjectAnimator animator;
  public PlayerCallback playerCallback;
  /**
   * True from the first buffering update below 100 until an update of 100 arrives, so each stall
   * is counted and timed once however many partial updates come in between.
   */
  public boolean buffering;
  /**
   * The timer treats a value of 100 with buffering false as a finished stall; prepareAsyncWithUi
   * resets it to 0 for each new preparation.
   */
  public int bufferingPercent;
  public int openPercent;
  /**
   * Whether playback is wanted. Start and prepare set it, and a pause clears it unless
   * stoppedByUser is true; cancelSuspend reads it to decide whether to resume. It is volatile
   * because the audio focus callback may run off the main thread.
   */
  public volatile boolean shouldPlay = false;
  /**
   * Set by onExit when it turns off auto play on a player that was meant to play; cancelSuspend
   * then resumes from the last position and clears it.
   */
  public boolean stoppedWhilePlaying = false;
  /**
   * Counts runs of updateTimer, about one per second of timer activity; updatePlayProgress saves
   * the play record whenever the count is a nonzero multiple of 60.
   */
  public long playTimerTicks = 0L;
  /**
   * Copied first into the extras of the play-end report, so statistics or media entries with the
   * same key override these values.
   */
  public Map<String, String> reportAttributes = new ConcurrentHashMap<>();
  public Handler mainHandler = new Handler(Looper.getMainLooper());
  public long totalPlayDuration = 0L;
  // 首次缓冲耗时
  public long firstBufferDuration = 0L;
  /**
   * Set again each time a stall begins; the stall length is measured from it when an update of 100
   * arrives.
   */
  public long bufferStartTime = System.currentTimeMillis();
  public int bufferCount = 0;
  public long totalBufferDuration = 0L;
  /**
   * Wall-clock start of the play segment currently being timed, with 0 meaning none.
   * accumulatePlayTime adds the elapsed part to totalPlayDuration and restarts the clock.
   */
  public long playSegmentStart = 0L;
  public int lastPosition = -1;
  /**
   * Used by updatePlayProgress as the duration whenever the player reports 0.
   */
  public int fallbackDuration = 0;
  /**
   * The last seek-bar value in milliseconds. It gives the drag delta in onSeekProgressChanged and
   * the frame time in cutFrame.
   */
  public int lastSeekPosition = 0;
  /**
   * 0 until the first seek after prepare. A stall that begins within 1000 ms after this time is
   * not counted as one the user did not cause.
   */
  public long lastSeekTime = 0L;
  // 不是人为操作触发的缓冲次数
  public int bufferCountNotByUser = 0;
  /**
   * Decides between the playing and loading states in startPlaybackWithUi. Audio sources set it
   * true at prepare because they never render a frame, and setDataSource clears it.
   */
  public volatile boolean firstFrameRendered = false;
  /**
   * Keeps the next-video toast to one showing per source; setDataSource and updatePlayEndState
   * clear it.
   */
  public boolean nextVideoTipShown = false;
  public boolean resumeTipShown = false;
  /** 失去焦点，然后重新获取焦点后是否自动恢复播放 */
  public boolean resumeAfterFocusLoss = false;
  /**
   * While true, pause and start leave shouldPlay untouched. Start, stop, prepare and reset each
   * set it back to false.
   */
  public boolean stoppedByUser = false;
  /**
   * When false, savePlayRecord stores nothing and returns -1.
   */
  public boolean recordPlayHistory = true;
  /** Set by a host that shows its own end screen instead of the play-complete popup. */
  public boolean playCompletePopupDisabled = false;
  // 拖动次数
  public int seekCount = 0;
  // 拖动结束次数
  public int seekUpCount = 0;
  public List<VodPlayerView.ViewEventListener> viewEventListeners = new CopyOnWriteArrayList<>();
  public List<PlayerGestureView.OnGestureListener> gestureListeners = new CopyOnWriteArrayList<>();
  public List<PlayerEventAdapter> stateListeners = new CopyOnWriteArrayList<>();
  public List<PlayCompletionCallback> completionListeners = new CopyOnWriteArrayList<>();
  public List<Object> attachedObjects = new CopyOnWriteArrayList<>();
  /**
   * Read from the KEY_NETWORK_ONCE preference in setDataSource, which then writes the preference
   * back to false, so the allowance covers only the source being set.
   */
  public boolean networkOnceAllowed = false;
  // 是否是同一个云盘文件切换清晰度
  public boolean sameFileChanged = false;
  /**
   * Keeps the hardware-decode hint to one showing per controller.
   */
  public boolean hardwareDecodeTipShown = false;
  /**
   * The stream maximum seen at the last gain-volume key press. When it differs from the current
   * maximum, the next press only shows the gain; 0 forces that.
   */
  public int lastStreamMaxVolume = 0;
  /**
   * Delay in milliseconds before a counted stall shows the loading view. The constructor
   * overwrites the initial 100 from remote config, so 1000 ms is the effective default.
   */
  public int loadingTimeoutMs = 100;
  /**
   * Carries the play session id, prepare and start times, and the source and task info that
   * reportPlayEnd reads; the constructor points it back at this controller.
   */
  public final PlayTask playReporter = new PlayTask();
  public boolean errorReported = false;
  /**
   * When true, a switch to Wi-Fi while the player is paused restarts playback; it is cleared on
   * use and whenever a new source is set.
   */
  public boolean resumeOnWifi = false;
  /**
   * Looked up once per controller and used for every remote config read through DeviceConfigs.
   */
  public final IDevice deviceService =
      (IDevice) XLServiceProvider.getDefault(AppContext.context).getService("device");

  /**
   * Posted on MainHandler 800 ms after a gain-volume key press and removed at the start of the
   * next press, so it only runs once the presses stop.
   */
  public final Runnable hideVolumePopRunnable = new Runnable() {
    @Override
    public void run() {
      VodPlayerView playerView1 = VodPlayerController.this.playerView;
      if (playerView1 != null) {
        playerView1.getPlayerCenterViewGroup().getPlayerGestureCenterPopView();
      }
    }
  };

  /**
   * Registered on each prepare and unregistered in destroy. It refreshes the network status in the
   * top bar, warns about mobile data only for online sources, and on Wi-Fi resumes a paused player
   * when resumeOnWifi is set.
   */
  public final NetworkMonitor.ConnectivityListener connectivityListener = new NetworkMonitor.ConnectivityListener() {
    @Override
    public void onConnectivityChanged(Intent intent) {
      VodPlayerView playerView1 = VodPlayerController.this.playerView;
      if (playerView1 != null) {
        PlayerTopViewGroup topViewGroup = playerView1.getPlayerTopViewGroup();
        if (topViewGroup != null) {
          topViewGroup.updateNetworkStatus();
        }
      }
      // Mobile data is checked before Wi-Fi, so a connection reported as mobile never reaches the
      // resume branch.
      if (NetworkUtil.isMobileNetwork()) {
        AppLogger.logger.d(TAG, "CONNECTIVITY_CHANGE : Mobile Network");
        if (!isOnlinePlay(VodPlayerController.this.dataSource2)) {
          AppLogger.logger.d(TAG, "checkAllowMobileNetworkWhenPlaying, not isOnlinePlay, return");
        } else {
          ToastHelper.showToastWithParams(
              AppContext.context.getResources().getString(R.string.dl_player_mobile_toast), 0,
              Gravity.BOTTOM, 3000);
        }
      } else if (NetworkUtil.isWifiConnected()) {
        AppLogger.logger.d(TAG, " state:" + VodPlayerController.this.playerView.getViewState());
        if (VodPlayerController.this.resumeOnWifi) {
          PlayerControl mp = VodPlayerController.this.player;
          // The flag is cleared before starting, so a second connectivity event for the same
          // change cannot start playback twice.
          if (mp != null && mp.isPaused()) {
            VodPlayerController.this.resumeOnWifi = false;
            VodPlayerController.this.startPlaybackWithUi();
          }
        }
      }
    }
  };

  /**
   * On a transient or full focus loss it records whether playback was running and pauses while
   * keeping the focus request, so a later AUDIOFOCUS_GAIN still arrives and can resume. A gain
   * resumes only what a loss paused.
   */
  public final AudioManager.OnAudioFocusChangeListener audioFocusListener =
      new AudioManager.OnAudioFocusChangeListener() {
    @Override
    public void onAudioFocusChange(int focusChange) {
      if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
        AppLogger.logger.d(TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
        // Read before pausing, because once the pause runs isPlaying is false and the flag would
        // always end up false.
        resumeAfterFocusLoss = isPlaying();
        if (resumeAfterFocusLoss) {
          // Player and view calls have to run on the main thread; a focus callback that arrives on
          // another thread posts the same call to mainHandler.
          if (MainHandler.isMainThread()) {
            pauseNoAbandonAudioFocus();
          } else {
            mainHandler.post(new Runnable() {
              @Override
              public void run() {
                VodPlayerController.this.pauseNoAbandonAudioFocus();
              }
            });
          }
        }
      } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
        AppLogger.logger.d(TAG, "AUDIOFOCUS_LOSS");
        resumeAfterFocusLoss = isPlaying();
        if (resumeAfterFocusLoss) {
          if (MainHandler.isMainThread()) {
            pauseNoAbandonAudioFocus();
          } else {
            mainHandler.post(new Runnable() {
              @Override
              public void run() {
                VodPlayerController.this.pauseNoAbandonAudioFocus();
              }
            });
          }
        }
      } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
        AppLogger.logger.d(TAG, "AUDIOFOCUS_GAIN");
        // Cleared first, so repeated gains after a single loss resume only once.
        if (resumeAfterFocusLoss) {
          resumeAfterFocusLoss = false;
          // While the host is suspended (suspend sets the flag, onResume and cancelSuspend clear
          // it) the gain clears the flag but does not restart playback.
          if (!suspended) {
            if (MainHandler.isMainThread()) {
              checkPreparedAndStartPlay();
            } else {
              mainHandler.post(new Runnable() {
                @Override
                public void run() {
                  VodPlayerController.this.checkPreparedAndStartPlay();
                }
              });
            }
          }
        }
      }
    }
  };

  /**
   * Runs about once a second while playback is started: startPlaybackWithUi posts it, it reposts
   * itself at the end, and stopUpdateTimer or destroy removes it. Each run fixes the view state,
   * refreshes progress and may show the next-video tip.
   */
  public Runnable updateTimer = new Runnable() {
    @Override
    public void run() {
      playTimerTicks += 1L;
      if (isPlaying()) {
        // 播放中，缓冲完成但界面未切换为播放状态时切换
        if (!buffering && bufferingPercent == 100) {
          VodPlayerView playerView1 = playerView;
          if (playerView1 != null && playerView1.getViewState() != STATE_PLAYING) {
            updateViewState(STATE_PLAYING);
          }
        }
      }
      // refreshProgress is skipped while the center pop view is showing, which covers a seek-bar
      // drag because onSeekProgressStart shows it and onSeekProgressStop hides it.
      boolean isShowHelpTips = false;
      if (playerView != null && playerView.getPlayerCenterViewGroup() != null) {
        PlayerGestureCenterPopView centerPopView =
            playerView.getPlayerCenterViewGroup().popView;
        if (centerPopView != null && centerPopView.isShowing()) {
          isShowHelpTips = true;
        }
      }
      if (!isShowHelpTips) {
        refreshProgress();
      }

      int totalDuration = getDuration();
      int currentPosition = getPosition();
      // 播放结束前10s提示
      if (totalDuration > 0 && totalDuration > currentPosition
          && totalDuration - currentPosition <= 10000) {
        if (!nextVideoTipShown) {
          PlayerControllerManager controllerManager = getManager();
          if (controllerManager != null
              && "1001".equals(controllerManager.getConfigString("type_video_play_mode_key", "1003"))
              && hasNextVideo()) {
            nextVideoTipShown = true;
            ToastHelper.showToast("将自动为您播放下一个视频");
          }
        }
      }
      // Reposting at the end keeps one chain of ticks going; startPlaybackWithUi removes any
      // pending run before it posts, so chains do not stack.
      mainHandler.postDelayed(updateTimer, 1000L);
    }
  };

  /**
   * Runs 300000 ms after the last startScreenOffTimer call, which happens on each pause and each
   * touch down, and checks the player only if it is not paused.
   */
  public Runnable screenOffRunnable = new Runnable() {
    @Override
    public void run() {
      PlayerControl mp = player;
      if (mp != null && !mp.isPaused()) {
        player.isCompleted();
      }
    }
  };

  /**
   * onExit records whether playback was running, and onResume then restarts the segment clock so
   * time spent in the background is not counted as play time.
   */
  public boolean pausedWhenStopped = false;

  /**
   * Posted 3000 ms after a counted stall begins and removed as soon as buffering reaches 100.
   */
  public Runnable checkBufferingRunnable = new Runnable() {
    @Override
    public void run() {
      VodPlayerController.this.isInPipMode();
    }
  };

  /** Shows the loading view when buffering has gone on for loadingTimeoutMs. */
  public Runnable showLoadingRunnable = () -> {
    // Removed when buffering reaches 100, so a stall shorter than loadingTimeoutMs never switches
    // the view to loading.
    if (playerView != null && buffering) {
      updateViewState(STATE_LOADING);
    }
  };

  /**
   * Posted 10000 ms after a counted stall begins, so a long stall refreshes its buffering text
   * with the latest percent; removed when buffering reaches 100.
   */
  public Runnable bufferingTimeoutRunnable = () -> showBufferingText(bufferingPercent);

  /**
   * Set to null by destroy, which is why most getters check it before use.
   */
  public PlayerControl player;
  /** The screen type the player was last set to; 4 is full screen. */
  public int screenType;
  /**
   * destroy reports the time since this as the stay time.
   */
  public long createTime;

  public VodPlayerController(PlayerControllerManager manager, VodPlayerView playerView,
      boolean useSurfaceView) {
    super(manager, playerView);
    // The view is attached before the player exists, so the view and gesture callbacks installed
    // there read the player field only when an event happens.
    attachView(playerView);
    AppLogger.logger.d(TAG, "createPlayerCore");
    // MediaPlayerImpl is the core, and the PlayerWrapper around it is the PlayerControl that every
    // other method here uses.
    MediaPlayerImpl playerCore = new MediaPlayerImpl(new BtSubTaskExtraTable(3), ServiceHolder.primaryDevice);
    player = new PlayerWrapper(playerCore);
    VodPlayerView view = this.playerView;
    // A render view is created only for a view that has none yet; a view that already has one
    // keeps it.
    if (view.renderView == null) {
      AppLogger.logger.d("VodPlayerView", "createRenderView, isUseSurfaceView : " + useSurfaceView);
      playerCore.setViewGroup(view.renderParent);
      view.renderView = playerCore.getVideoView();
    }
    // Options set once before any source exists. prepareAsyncWithUi sets option 209 again for each
    // source from its KEY_HARDWARE_MODE user data.
    player.setSurfaceOutput(false);
    player.setOptionInt(209, "1");
    player.setOptionInt(501, "1");
    player.setOptionInt(202, "0");
    PlayerControl mp = player;
    // Every player callback is an object given this controller, so each player event reaches the
    // controller through one of these objects.
    mp.setOnStateListener(new PreparedListener(this));
    mp.setOnBufferingUpdateListener(new PlayerCompletionListener(this, mp));
    mp.setOnDrmListener(new BufferingListener(this));
    mp.setOnStateChangeListener(new SeekCompleteListener(this));
    mp.setOnVideoSizeChangedListener(new KeyValueListener(this));
    mp.setOnInfoListener(new PlaybackStateListener(this));
    mp.setOnSeekListener(new VideoSizeChangedListener(this, mp));
    mp.setOnPrepareListener(new FirstFrameListener(this));
    mp.setOnCompletionListener(new OpenProgressListener(this));
    mp.setOnTrackListener(new HwDecoderRecreateListener(this));
    // The play record found for the source reaches the controller (lastPosition) through it.
    mp.setOnErrorListener(new ControllerHolder(this));
    createTime = System.currentTimeMillis();
    // 获取 加载框超时时间
    JSONObject object = DeviceConfigs.getConfigValue(
        deviceService,
        "paycenter", "xunleivip_tryspeed_bxbb_kadun_count", new JSONObject()
    );
    // The config value counts seconds: 2 gives 2000 ms, and a missing key gives 1 and so 1000 ms,
    // as does a null config object.
    loadingTimeoutMs = object != null ? 1000 * object.optInt("kadun_available_times", 1) : 1000;
    // Lets the report code reach the controller for its manager, video size and context.
    playReporter.controller = this;
  }

  /**
   * Only logs its arguments and reports success; the instance overload below passes the current
   * source's task id and BT sub-index to it.
   */
  public static boolean startBxbbTask(long taskId, long btSubIndex, boolean allowedMobileNetWork) {
    AppLogger.logger.d(TAG, "startBxbbTask, allowedMobileNetWork : " + allowedMobileNetWork
        + " taskId : " + taskId + " btSubIndex : " + btSubIndex);
    return true;
  }

  /** Starts the current source's download-while-playing task. */
  public boolean startBxbbTask(boolean allowedMobileNetWork) {
    XLPlayerDataSource source = dataSource2;
    // With no source it returns false and the static overload is not called.
    return source != null && startBxbbTask(source.getTaskId(), source.getBtSubIndex(), allowedMobileNetWork);
  }

  /**
   * A percent of 100 ends a stall; anything else starts one or continues it. For example, a stall
   * that starts at t=1000 and ends at t=3500 adds 2500 ms to totalBufferDuration, raises
   * bufferCount by one, and becomes firstBufferDuration if none was recorded yet.
   */
  public static void onPlayerBufferingUpdate(VodPlayerController controller, PlayerControl mp,
      int percent) {
    AppLogger.logger.d(TAG, "onPlayerBufferingUpdate, percent : " + percent);
    if (percent == 100) {
      boolean wasBuffering = controller.buffering;
      controller.buffering = false;
      // 缓冲完毕
      if (wasBuffering) {
        controller.bufferCount++;
        long duration = System.currentTimeMillis() - controller.bufferStartTime;
        controller.totalBufferDuration += duration;
        // A value of 0 means no stall has been recorded since prepare, so a first stall that
        // measures 0 ms would be replaced by the next one.
        if (controller.firstBufferDuration == 0L) {
          controller.firstBufferDuration = duration;
          AppLogger.logger.d(TAG, "mFirstBufferDuration : " + controller.firstBufferDuration);
        }
        AppLogger.log("play_buffer", "缓冲持续时间:" + duration);
      }
      if (controller.playerView != null && controller.isPlaying()) {
        controller.updateViewState(STATE_PLAYING);
      }
      // Removing the three delayed tasks keeps the loading view and buffering text from appearing
      // after the stall is over.
      controller.mainHandler.removeCallbacks(controller.checkBufferingRunnable);
      controller.mainHandler.removeCallbacks(controller.showLoadingRunnable);
      controller.mainHandler.removeCallbacks(controller.bufferingTimeoutRunnable);
    } else {
      // Only the first update below 100 marks the start; later partial updates just refresh the
      // text.
      if (!controller.buffering) {
        // 开始缓冲
        controller.buffering = true;
        long now = controller.bufferStartTime = System.currentTimeMillis();
        long lastSeekTime = controller.lastSeekTime;
        // No seek since prepare, so the stall is counted and the check, loading and text timers
        // are armed.
        if (lastSeekTime == 0L) {
          controller.bufferCountNotByUser++;
          controller.mainHandler.removeCallbacks(controller.checkBufferingRunnable);
          controller.mainHandler.postDelayed(controller.checkBufferingRunnable, 3000L);
          controller.mainHandler.removeCallbacks(controller.showLoadingRunnable);
          controller.mainHandler.postDelayed(controller.showLoadingRunnable, controller.loadingTimeoutMs);
          controller.mainHandler.removeCallbacks(controller.bufferingTimeoutRunnable);
          controller.mainHandler.postDelayed(controller.bufferingTimeoutRunnable, 10000L);
        } else if (now - lastSeekTime > 1000L) {
          // 拖动进度条后1s内的缓冲不计入
          controller.bufferCountNotByUser++;
          controller.mainHandler.removeCallbacks(controller.checkBufferingRunnable);
          controller.mainHandler.postDelayed(controller.checkBufferingRunnable, 3000L);
          controller.mainHandler.removeCallbacks(controller.showLoadingRunnable);
          controller.mainHandler.postDelayed(controller.showLoadingRunnable, controller.loadingTimeoutMs);
          controller.mainHandler.removeCallbacks(controller.bufferingTimeoutRunnable);
          controller.mainHandler.postDelayed(controller.bufferingTimeoutRunnable, 10000L);
        }
        AppLogger.logger.d(TAG, "mBuferingCountNotByUser : " + controller.bufferCountNotByUser);
      }
      if (controller.isPlaying()) {
        controller.updateViewState(STATE_LOADING);
      }
      controller.showBufferingText(percent);
    }
  }

  public static void showHardwareDecodeTip(VodPlayerController controller) {
    Activity activity = controller.getActivity();
    if (activity != null && !controller.hardwareDecodeTipShown) {
      controller.hardwareDecodeTipShown = true;
      ToastHelper.showToast(activity.getString(R.string.vod_player_hardware_decode_tips));
    }
  }

  /**
   * 是否是在线播放
   */
  public static boolean isOnlinePlay(XLPlayerDataSource dataSource) {
    // A null source is never online.
    if (dataSource == null) {
      return false;
    }
    if (dataSource.isXPanPlay()) {
      // A cloud-drive source counts as online unless its file is already stored locally.
      return !XLPlayerDataSource.hasLocalFile(dataSource.getXFile());
    }
    boolean isOnline = false;
    TaskInfo taskInfo = dataSource.getTaskInfo();
    TaskInfoAccessor btSubTaskInfo = dataSource.getSubTaskInfoIntf();
    if (taskInfo == null && btSubTaskInfo == null) {
      // With neither task nor sub-task info, any play type other than 0 counts as online.
      if (dataSource.getPlayType() != 0) {
        isOnline = true;
      }
    } else {
      taskInfo = dataSource.getTaskInfo();
      btSubTaskInfo = dataSource.getSubTaskInfoIntf();
      // 任务已完成且本地文件有效时不是在线播放
      isOnline = !(taskInfo == null && btSubTaskInfo == null
          || btSubTaskInfo != null && btSubTaskInfo.getTaskStatus() == 8
          || taskInfo != null && taskInfo.getTaskStatus() == 8
          && DownloadTaskUtils.isRealFileValid(taskInfo));
    }
    return isOnline;
  }

  /**
   * Does nothing with a null activity. Full screen on a notched device gets the notch flag and an
   * immersive status bar; otherwise the bar turns black, cutout mode 2 is set, and sticky
   * immersive with a hidden navigation bar applies only if the activity reports a notch. Leaving
   * full screen makes the system UI visible.
   */
  public static void applyWindowFlags(boolean isFullscreen, boolean hasNotch, Activity activity) {
    if (activity != null) {
      if (isFullscreen) {
        if (hasNotch) {
          NotchScreenUtil.setHuaweiNotchFlag(activity, activity.getWindow());
          NotchScreenUtil.setImmersiveStatusBar(activity);
        } else {
          activity.getWindow().setStatusBarColor(activity.getColor(R.color.ui_force_black));
          NotchScreenUtil.setCutoutMode(activity.getWindow(), 2);
          if (NotchScreenUtil.hasNotch(activity)) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
          } else {
            NotchScreenUtil.setImmersiveStatusBar(activity);
          }
        }
      } else {
        AppLogger.logger.d("DownloadDetailCheck", "---- showSystemUI");
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
      }
    }
  }

  /**
   * The view is updated before the listeners, and every listener gets the same int; with no view
   * the listeners are still told.
   */
  public final void updateViewState(int viewState) {
    VodPlayerView playerView1 = this.playerView;
    if (playerView1 != null) {
      playerView1.setViewState(viewState);
    }
    for (PlayerEventAdapter listener : stateListeners) {
      listener.onViewStateChanged(viewState);
    }
  }

  /**
   * Only the volume icon in the top bar changes; the method always returns false.
   */
  public boolean updateVolumeStatus(boolean volumeStatus) {
    VodPlayerView playerView1 = this.playerView;
    if (playerView1 != null && playerView1.getPlayerTopViewGroup() != null) {
      this.playerView.getPlayerTopViewGroup().setVolumeStatus(volumeStatus);
    }
    return false;
  }

  @Override
  public void onResume() {
    // Clearing suspended lets a later audio focus gain resume playback again.
    suspended = false;
    AppLogger.logger.d(TAG, "onResume");
    // Playback that was running when the host stopped starts a fresh segment here, so the time
    // away is not added to totalPlayDuration.
    if (pausedWhenStopped) {
      markPlayStart();
    }
    player.activityResume();
    AppLogger.logger.d(TAG, "onResume, isPaused : " + isPaused());
    // A paused player shows its controls with the auto-hide timer restarted, so they appear and
    // then fade as after a tap.
    if (isPaused()) {
      VodPlayerView playerView1 = this.playerView;
      if (playerView1 != null) {
        playerView1.showControls();
      }
      resetAutoHideControls();
    }
  }

  /**
   * Local files show no buffering text. The percent is clamped, so -5 shows as 0 and 130 as 100.
   * While the sub-task or task has status 2 the task's download speed is appended in full-width
   * brackets followed by an ellipsis.
   */
  public void showBufferingText(int bufferingProgress) {
    if (playerView != null) {
      XLPlayerDataSource source = dataSource2;
      if (source != null && !source.isLocalFilePlay()) {
        String text = String.valueOf(Math.min(bufferingProgress < 0 ? 0 : bufferingProgress, 100));
        if (dataSource2.getSubTaskInfoIntf() != null
            && dataSource2.getSubTaskInfoIntf().getTaskStatus() == 2
            && dataSource2.getTaskInfo() != null) {
          String speed = SizeTimeFormatter.formatSpeed(dataSource2.getTaskInfo().getDownloadSpeed());
          text = text + "（" + speed + "）...";
          AppLogger.logger.d(TAG, "showBufferingText, 下载任务速度 : " + speed);
        } else if (dataSource2.getTaskInfo() != null
            && dataSource2.getTaskInfo().getTaskStatus() == 2) {
          String speed = SizeTimeFormatter.formatSpeed(dataSource2.getTaskInfo().getDownloadSpeed());
          text = text + "（" + speed + "）...";
          AppLogger.logger.d(TAG, "showBufferingText, 下载任务速度 : " + speed);
        } else if (!dataSource2.isLocalFilePlay()) {
          dataSource2.isXPanLocalPathPlay();
        }
        setLoadingText(text);
      }
    }
  }

  /**
   * Stores the screen type, then refreshes whatever depends on it: the play-complete popup when
   * orientation is -1, the float window, the loading view and the controls, before refreshing
   * progress.
   */
  @Override
  public void onSetPlayerScreenType(int screenType) {
    this.screenType = screenType;
    VodPlayerView playerView1 = this.playerView;
    if (playerView1 != null
        && playerView1.getPlayerTopViewGroup() != null
        && this.playerView.getPlayerTopViewGroup().getOrientation() == -1) {
      PlayCompletePopWindow popWindow = getPlayCompletePopWindow();
      AppLogger.logger.d("PlayCompletePopWindow", "onSetPlayerScreenType screenType:" + screenType);
      // A popup that is already showing is rebuilt for the new screen type with the same source.
      if (popWindow.isShowing()) {
        XLPlayerDataSource source = popWindow.getCurrentSource();
        if (source != null) {
          popWindow.initData(source, screenType);
        }
      }
    }
    AppLogger.logger.d(TAG, "onSetPlayerScreenType : " + screenType);
    // The float window is hidden while the screen mode is active.
    if (isScreenModeActive() && getContext() != null) {
      FloatWindowManager.setVisible(getContext(), false);
    }
    VodPlayerView playerView2 = this.playerView;
    if (playerView2 != null && playerView2.isLoadingViewShowing()) {
      AppLogger.logger.d(TAG, "onSetFullScreen, activateLoadingViewIfShowing");
      VodPlayerView playerView3 = this.playerView;
      if (playerView3.isLoadingViewShowing()) {
        AppLogger.logger.d("VodPlayerView", "activateLoadingViewIfShowing");
        playerView3.activateLoadingView();
      }
    }
    // Full screen (type 4) hides every control and turns off gesture move detection; other types
    // turn it on and show controls only when the player is playing or paused.
    if (isFullScreenType()) {
      this.playerView.hideAllControls();
      if (this.playerView.getPlayerCenterViewGroup() != null) {
        this.playerView.getPlayerCenterViewGroup().setShouldDetectorGestureMove(false);
      }
      if (this.playerView.getPlayerTopViewGroup() != null) {
        this.playerView.hideControls(false, true);
      }
    } else {
      if (this.playerView.getPlayerCenterViewGroup() != null) {
        this.playerView.getPlayerCenterViewGroup().setShouldDetectorGestureMove(true);
      }
      if (this.playerView != null) {
        if (!isPlaying() && !isPaused()) {
          this.playerView.hideControls(false, true);
        } else {
          this.playerView.showControls();
        }
      }
    }
    refreshProgress();
  }

  /**
   * Removing first keeps a single pending run, so each call restarts the five-minute (300000 ms)
   * count from now.
   */
  public void startScreenOffTimer() {
    AppLogger.logger.d(TAG, "start deley screen off");
    mainHandler.removeCallbacks(screenOffRunnable);
    mainHandler.postDelayed(screenOffRunnable, 300000L);
  }

  @Override
  public void cancelSuspend() {
    suspended = false;
    // Resumes when onExit stopped a player that was meant to play; otherwise it resumes only if
    // playback is still wanted and the player is prepared.
    if (!stoppedWhilePlaying) {
      if (!shouldPlay) {
        return;
      }
      PlayerControl mp = player;
      if (!(mp != null && mp.isPrepared())) {
        return;
      }
    }
    stoppedWhilePlaying = false;
    resumeLastPosition();
  }

  /**
   * Sets the view state from what is known: loading while buffering, playing once a frame has
   * rendered, otherwise loading until the first frame arrives. It then starts the player, takes
   * audio focus and starts the progress timer.
   */
  public void startPlaybackWithUi() {
    AppLogger.logger.d(TAG, "startWithUI");
    if (buffering) {
      AppLogger.logger.d(TAG, "startWithUI, mIsBuffering true, STATE_LOADING");
      updateViewState(STATE_LOADING);
    } else if (firstFrameRendered) {
      AppLogger.logger.d(TAG, "startWithUI, mIsOnFirstFrameRendered true, STATE_PLAYING");
      updateViewState(STATE_PLAYING);
    } else {
      AppLogger.logger.d(TAG, "startWithUI, mIsOnFirstFrameRendered false, STATE_LOADING");
      updateViewState(STATE_LOADING);
    }
    if (!stoppedByUser) {
      shouldPlay = true;
    }
    PlayerControl mp = player;
    if (mp != null) {
      mp.start();
      player.setKeepScreenOn(true);
      PlayTask task = playReporter;
      // prepareAsyncWithUi resets startTime to 0, so only the first start after a prepare is
      // recorded and later resumes keep it.
      if (task.startTime == 0L) {
        task.startTime = System.currentTimeMillis();
      }
      // Starts a play-time segment; pause, exit and error close it through accumulatePlayTime.
      markPlayStart();
      AudioManager audioManager =
          (AudioManager) AppContext.context.getSystemService(Context.AUDIO_SERVICE);
      if (audioManager != null) {
        AudioFocusUtils.request(audioManager, audioFocusListener,
            AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
      }
      // Auto-hide is not scheduled on error, so the error controls stay on screen.
      if (!player.isError()) {
        playerView.resetAutoHideControlsDelayed();
      }
      AppLogger.logger.d(TAG, "startUpdateTimer");
      // 开始更新播放进度的定时器
      mainHandler.removeCallbacks(updateTimer);
      mainHandler.postDelayed(updateTimer, 1000L);
    }
  }

  @Override
  public void onExit() {
    AppLogger.logger.d(TAG, "onStop");
    // The assignment inside the condition stores whether playback was running, and that same value
    // decides whether the segment time is added now.
    if (pausedWhenStopped = isPlaying()) {
      accumulatePlayTime();
    }
    if (shouldPlay) {
      PlayerControl mp = player;
      // Auto play is turned off for a player that is still preparing or already prepared, so it
      // does not start while the host is away; the flag tells cancelSuspend to resume it later.
      if (!(mp != null && mp.isPreparing())) {
        PlayerControl mp2 = player;
        if (mp2 != null && mp2.isPrepared()) {
          player.setAutoPlay(false);
          stoppedWhilePlaying = true;
        }
      } else {
        player.setAutoPlay(false);
        stoppedWhilePlaying = true;
      }
    }
    // Saved with noReset true, the same flag destroy, setDataSource and resetWithUi pass, while
    // suspend and the 60-tick save pass false.
    savePlayRecord(true);
    VodPlayerView playerView1 = this.playerView;
    if (playerView1 != null) {
      playerView1.clearAutoHideControlsDelayed();
    }
  }

  public final void stopUpdateTimer() {
    AppLogger.logger.d(TAG, "stopUpdateTimer");
    mainHandler.removeCallbacks(updateTimer);
  }

  /**
   * Stops the player and leaves the controls showing in the paused state with auto-hide cleared,
   * then stops the progress timer.
   */
  public void stopPlaybackWithUi() {
    AppLogger.logger.d(TAG, "stopWithUI");
    stoppedByUser = false;
    PlayerControl mp = player;
    if (mp != null) {
      mp.stop();
      player.setKeepScreenOn(false);
      AppLogger.logger.d(TAG, "clearAutoHideControlsDelayed");
      VodPlayerView playerView1 = this.playerView;
      if (playerView1 != null) {
        playerView1.clearAutoHideControlsDelayed();
      }
    }
    VodPlayerView playerView2 = this.playerView;
    if (playerView2 != null) {
      playerView2.showControls();
      updateViewState(STATE_PAUSED);
      this.playerView.clearAutoHideControlsDelayed();
    }
    stopUpdateTimer();
  }

  /**
   * While the screen is locked, taps and gestures only toggle the left view group, and the manager
   * is told with true as its second argument.
   */
  public void switchViewWhenScreenLock() {
    AppLogger.logger.d(TAG, "switchViewWhenScreenLock");
    AppLogger.logger.d(TAG, "switchPlayerLeftViewGroupVisible");
    VodPlayerView playerView1 = this.playerView;
    if (playerView1 != null && playerView1.getPlayerLeftViewGroup() != null) {
      if (this.playerView.getPlayerLeftViewGroup().getVisibility() == View.VISIBLE) {
        this.playerView.getPlayerLeftViewGroup().hideWithAnimation(true);
        PlayerControllerManager manager = getManager();
        if (manager != null) {
          manager.onControlsVisibilityChanged(false, true);
        }
      } else {
        this.playerView.getPlayerLeftViewGroup().showWithAnimation();
        // Auto-hide restarts only when there is no error, so controls shown during an error stay
        // up.
        if (!player.isError()) {
          this.playerView.resetAutoHideControlsDelayed();
        }
        PlayerControllerManager manager = getManager();
        if (manager != null) {
          manager.onControlsVisibilityChanged(true, true);
        }
      }
    }
  }

  /**
   * For example, a segment that started at 1000 with now at 31000 adds 30000 ms, then restarts the
   * clock at now so a second call does not count the same span twice. With no segment (0) nothing
   * happens, and a zero or negative span adds nothing but still restarts.
   */
  public final void accumulatePlayTime() {
    if (playSegmentStart == 0L) {
      return;
    }
    long currentTimeMillis = System.currentTimeMillis();
    long segmentStart = playSegmentStart;
    if (currentTimeMillis - segmentStart > 0L) {
      totalPlayDuration = currentTimeMillis - segmentStart + totalPlayDuration;
    }
    markPlayStart();
  }

  /**
   * The view gets the values first, then each state listener; listeners are told even when no view
   * is attached.
   */
  public final void notifyProgress(int duration, int position, int bufferedPosition) {
    VodPlayerView playerView1 = this.playerView;
    if (playerView1 != null) {
      playerView1.updateProgress(duration, position, bufferedPosition);
    }
    for (PlayerEventAdapter listener : stateListeners) {
      listener.onProgressChanged(duration, position, bufferedPosition);
    }
  }

  /**
   * A prepared or paused player just starts. Otherwise the state picks the step: initialized hides
   * the controls and prepares with play, preparing shows loading, error stops and prepares again,
   * completed starts again; any other state does nothing.
   */
  public final void checkPreparedAndStartPlay() {
    AppLogger.logger.d(TAG, "checkPreparedAndStartPlay");
    PlayerControl mp = player;
    if (mp != null) {
      if (!mp.isPrepared() && !player.isPaused()) {
        if (player.isInitialized()) {
          AppLogger.logger.d(TAG, "isInitialed, prepare then startBxbb");
          setControlsVisible(false);
          prepareAsyncWithUi(true);
        } else if (player.isPreparing()) {
          updateViewState(STATE_LOADING);
          AppLogger.logger.d(TAG, "checkPreparedAndStartPlay, isPreparing");
        } else if (player.isError()) {
          AppLogger.logger.d(TAG, "isError, stop first, then prepare and startBxbb");
          stopPlaybackWithUi();
          prepareAsyncWithUi(true);
        } else if (player.isCompleted()) {
          startPlaybackWithUi();
          resetAutoHideControls();
        }
      } else {
        AppLogger.logger.d(TAG, "start directly");
        startPlaybackWithUi();
        // Set after the start, so it stays true even when stoppedByUser kept startPlaybackWithUi
        // from setting it.
        shouldPlay = true;
      }
    }
  }

  public final void refreshProgress() {
    PlayerControl mp = player;
    updatePlayProgress(mp != null ? mp.getPosition() : 0);
  }

  /**
   * With false, only a player in the initialized state is prepared, without playing; any other
   * state is left alone.
   */
  public void setPlayWhenReady(boolean playWhenReady) {
    AppLogger.logger.d(TAG, "checkPreparedAndStartPlay, needPlay : " + playWhenReady);
    if (playWhenReady) {
      checkPreparedAndStartPlay();
    } else {
      PlayerControl mp = player;
      if (mp != null && mp.isInitialized()) {
        prepareAsyncWithUi(false);
      }
    }
  }

  /**
   * Pulls duration and buffered position from the player and pushes them with the position to the
   * view and listeners. A completed player reports its duration as the position so the bar ends
   * full, and a zero duration falls back to fallbackDuration.
   */
  public final void updatePlayProgress(int currentPosition) {
    if (this.playerView != null) {
      PlayerControl mp = player;
      int bufferedPosition;
      int duration;
      if (mp != null) {
        bufferedPosition = mp.getBufferedPosition();
        duration = player.getDuration();
        if (player.isCompleted()) {
          currentPosition = duration;
        }
      } else {
        bufferedPosition = 0;
        duration = 0;
      }
      if (duration == 0) {
        duration = fallbackDuration;
      }
      XLPlayerDataSource source = dataSource2;
      if (source != null) {
        PlayerControl mp2 = player;
        if (mp2 != null && this.playerView != null) {
          // Cache ranges are recomputed from the source against the duration in use, so they match
          // the bar's scale.
          PlayProgressRanges ranges = source.getCacheProgress(mp2, duration);
          this.playerView.setCacheProgress(ranges);
        }
      }
      // 播放时，每60s更新db record
      long ticks = this.playTimerTicks;
      // The tick count only grows with the timer, so 60, 120 and so on save while playing and 59
      // or 61 do not; any progress update made during such a tick saves as well.
      if (ticks >= 60L && ticks % 60L == 0L && isPlaying()) {
        AppLogger.logger.d(TAG, "updatePlayProgress, savePlayRecord");
        savePlayRecord(false);
      }
      notifyProgress(duration, currentPosition, bufferedPosition);
      VodPlayerView playerView1 = this.playerView;
      if (playerView1 != null && playerView1.getPlayerTopViewGroup() != null) {
        this.playerView.getPlayerTopViewGroup().updateTime();
      }
      if (this.buffering) {
        showBufferingText(bufferingPercent);
      }
    }
  }

  /**
   * Built once and reused. Its item callback reports a change_video_finish event and hands the
   * picked source to the overlay host, and it does nothing when there is no overlay host.
   */
  public final PlayCompletePopWindow getPlayCompletePopWindow() {
    if (playCompletePopWindow == null) {
      playCompletePopWindow = new PlayCompletePopWindow(getActivity(), playerView.getViewEventListener());
      playCompletePopWindow.setOnDismissListener(new DismissListener(this));
      PlayCompletePopWindow popWindow = playCompletePopWindow;
      DataSourceCallback selectCallback = new DataSourceCallback() {
        @Override
        public void setCurrentDataSource(@Nullable XLPlayerDataSource source) {
          if (VodPlayerController.this.getOverlayHost() != null) {
            VodPlayerController controller = VodPlayerController.this;
            HashMap<String, String> maps = new HashMap<>();
            VodPlayerView playerView1 = controller.getController().playerView;
            boolean muted = playerView1.getPlayerTopViewGroup().isMuted();
            maps.put("url", source.getPlayUrl());
            maps.put("if_mute", muted ? "1" : "0");
            maps.put("video_list", "1");
            maps.put("if_full_screen", "1");
            maps.put("video_sharpness", source.getResolution());
            // if_local_file describes the picked source, while type describes the source that was
            // playing.
            maps.put("if_local_file", source.getPlayType() == 0 ? "1" : "0");
            maps.put("type", controller.dataSource.getPlayType() == 0 ? "local" : "web");
            maps.put("if_have_subtitle", controller.getSubtitleCountByUrl(source.getWebUrl()) + "");
            int orientation = playerView1.getPlayerTopViewGroup().getOrientation();
            // Orientation -1 is reported as reaction, 1 as fix_shu, and any other value as
            // fix_hen.
            if (orientation == -1) {
              maps.put("rotate_type", "reaction");
            } else if (orientation == 1) {
              maps.put("rotate_type", "fix_shu");
            } else {
              maps.put("rotate_type", "fix_hen");
            }
            maps.put("change_video_name", source.getTitle());
            // A display name derived from the web URL is preferred, with the title as the
            // fallback.
            String name = DownloadTaskUtils.getDisplayNameByUrl(source.getWebUrl());
            if (!TextUtils.isEmpty(name)) {
              maps.put("file_name", name);
            } else {
              maps.put("file_name", source.getTitle());
            }
            EventReporter.report(maps, "change_video_finish");
            VodPlayerController.this.getOverlayHost().setCurrentDataSource(source);
          }
        }

        @Override
        public void updateDataSources(List<XLPlayerDataSource> sources) {
        }
      };
      popWindow.setItemClickListener(selectCallback);
    }
    return playCompletePopWindow;
  }

  /**
   * 0 when there is no player.
   */
  public int getDuration() {
    PlayerControl mp = player;
    if (mp != null) {
      return mp.getDuration();
    }
    return 0;
  }

  public String getPlayUrl() {
    XLPlayerDataSource source = dataSource2;
    // An empty string when there is no source or it has no play URL.
    return source != null && source.getPlayUrl() != null ? dataSource2.getPlayUrl() : "";
  }

  public int getPosition() {
    PlayerControl mp = player;
    if (mp != null) {
      return mp.getPosition();
    }
    return 0;
  }

  public String getTitle() {
    XLPlayerDataSource source = dataSource2;
    String title = "";
    if (source != null) {
      String sourceTitle = source.getTitle();
      if (sourceTitle != null) {
        title = sourceTitle;
      }
    }
    return title;
  }

  public int getVideoHeight() {
    PlayerControl mp = player;
    return mp != null ? mp.getVideoHeight() : 0;
  }

  public int getVideoWidth() {
    PlayerControl mp = player;
    return mp != null ? mp.getVideoWidth() : 0;
  }

  /** The play-complete popup is not shown over picture-in-picture or the tiny window. */
  public boolean isPlayCompletePopupSuppressed() {
    return isInPipMode() || isTinyWindowMode();
  }

  /**
   * Shows controls with auto-hide cleared and pauses with audio focus given up. The popup itself
   * is skipped over picture-in-picture, the tiny window, or when a host disabled it. The replay
   * button shows in every case.
   */
  public final void showPlayCompletePopWindow() {
    this.playerView.showControls();
    this.playerView.clearAutoHideControlsDelayed();
    updateViewState(STATE_PAUSED);
    pauseWithUi();
    if (!isPlayCompletePopupSuppressed() && !playCompletePopupDisabled) {
      PlayCompletePopWindow popWindow = getPlayCompletePopWindow();
      VodPlayerView playerView1 = this.playerView;
      XLPlayerDataSource source = dataSource2;
      popWindow.showAtLocation(playerView1, Gravity.BOTTOM, 0, 0);
      Bundle bundle = new Bundle();
      bundle.putString("ATTRIBUTE", "local_video_play_page_show");
      ((IHubble) XLServiceProvider.getDefault(AppContext.context).getService("hubble"))
          .onEvent("browser_an_play", bundle);
      // The cover URL is the popup's format string filled with the source's web URL; both
      // orientation images load the same picture with one placeholder for loading, error and null.
      String coverUrl = String.format(popWindow.getFaviconUrlFormat(), source.getWebUrl());
      int defaultIcon = R.drawable.discover_default_icon;
      ((GlideRequests) Glide.with(popWindow.getActivity())).load(coverUrl)
          .placeholder(defaultIcon).error(defaultIcon).fallback(defaultIcon)
          .transform(new CenterCrop()).into(popWindow.getVerticalWebsiteIv());
      ((GlideRequests) Glide.with(popWindow.getActivity())).load(coverUrl)
          .placeholder(defaultIcon).error(defaultIcon).fallback(defaultIcon)
          .transform(new CenterCrop()).into(popWindow.getHorizontalWebsiteIv());
      popWindow.setCurrentSource(source);
      NotchScreenUtil.setImmersiveFlags(popWindow.getContentView());
      boolean isPrivate = DownloadTaskUtils.hasPrivateFilePath(source.getTaskInfo());
      // The playlist is loaded as a PlayListLoadTask followed by RefreshPlaylistCallback, which
      // fills the popup, and the private-path flag of the source's task is passed to the load.
      MainThreadTaskRunner job = MainThreadTaskRunner.of(new PlayListLoadTask(source, isPrivate));
      job.enqueue(new RefreshPlaylistCallback(popWindow, source));
      job.runNext(null);
    }
    if (this.playerView.getBottomControlView() != null) {
      this.playerView.getBottomControlView().showReplay(true);
    }
  }

  /**
   * Plays on Wi-Fi or for a source that is not online. An online source with no network shows a
   * toast and, if playback never started, raises error -500. An online source on a connected
   * network other than Wi-Fi reaches no branch, so nothing happens here.
   */
  public void handlePlay() {
    AppLogger.logger.d(TAG, "handlePlay");
    if (NetworkUtil.isWifiConnected()) {
      setPlayWhenReady(true);
      resetAutoHideControls();
    } else if (!isOnlinePlay(dataSource2)) {
      setPlayWhenReady(true);
      resetAutoHideControls();
    } else if (playerView != null && !NetworkUtil.isNetworkConnected()) {
      ToastHelper.showToast(playerView.getContext().getString(R.string.net_disable));
      // A player that is already paused or playing keeps its state, and only a log notes the
      // missing network.
      if (!player.isPaused() && !player.isPlaying()) {
        onPlayerError("-500", "string");
      } else {
        AppLogger.logger.d(TAG, "handlePlay 已经开播，但没有网络");
      }
    }
  }

  /**
   * Returns 1 when the database holds at least one subtitle for the source's web URL and 0
   * otherwise, not the number of subtitles. The lookup runs on the calling thread.
   */
  public int getSubtitleCount() {
    if (dataSource != null) {
      XLVideoWrapper wrapper = AppDataBase.instance.xplayerDao().getVideoWrapper(dataSource.getWebUrl());
      if (wrapper != null) {
        List subtitles = wrapper.subtitles;
        if (subtitles != null && subtitles.size() > 0) {
          return 1;
        }
      }
    }
    return 0;
  }

  public int getSubtitleCountByUrl(String url) {
    // A null URL gives 0 without a lookup.
    if (url != null) {
      XLVideoWrapper wrapper = AppDataBase.instance.xplayerDao().getVideoWrapper(url);
      if (wrapper != null) {
        List subtitles = wrapper.subtitles;
        if (subtitles != null && subtitles.size() > 0) {
          return 1;
        }
      }
    }
    return 0;
  }

  public void setControlsVisible(boolean visible) {
    AppLogger.logger.d(TAG, "switchControlsVisibility");
    VodPlayerView playerView1 = this.playerView;
    if (playerView1 != null) {
      playerView1.switchControlsVisibility(visible);
    }
  }

  /**
   * A null view only clears the field. Otherwise the view points back at this controller and gets
   * view and gesture callbacks; each one does its own work first and then forwards the event to
   * viewEventListeners or gestureListeners.
   */
  public void attachView(VodPlayerView playerView) {
    this.playerView = playerView;
    if (playerView == null) {
      return;
    }
    playerView.setPlayerController(this);
    this.playerView.setViewEventListener(new VodPlayerView.ViewEventListener() {
      @Override
      public void onClickBigPlayButton() {
        AppLogger.logger.d(TAG, "onClickBigPlayButton");
        VodPlayerController.this.handlePlay();
        for (VodPlayerView.ViewEventListener listener : VodPlayerController.this.viewEventListeners) {
          listener.onClickBigPlayButton();
        }
      }

      @Override
      public void onClickPause() {
        VodPlayerController controller = VodPlayerController.this;
        AppLogger.logger.d(TAG, "onClickPause");
        controller.pauseWithUi();
        for (VodPlayerView.ViewEventListener listener : controller.viewEventListeners) {
          listener.onClickPause();
        }
      }

      @Override
      public boolean onClickSwitchMode() {
        VodPlayerController.this.resetAutoHideControls();
        // Toggles player option 420 between 1 and 0 and returns true when it is now 1.
        if (TextUtils.equals(VodPlayerController.this.player.getConfig(420), "1")) {
          VodPlayerController.this.player.setOptionBoolean(420, "0", true);
          return false;
        }
        VodPlayerController.this.player.setOptionBoolean(420, "1", true);
        return true;
      }

      @Override
      public void onClickErrorRetry() {
        AppLogger.logger.d(TAG, "onClickErrorRetry");
        VodPlayerController controller = VodPlayerController.this;
        // The retry event is reported before handlePlay, with the same fields as the source-change
        // event except that resolution and subtitles come from the current source.
        HashMap<String, String> maps = new HashMap<>();
        VodPlayerView playerView1 = controller.playerView;
        boolean muted = playerView1.getPlayerTopViewGroup().isMuted();
        maps.put("url", controller.getPlayUrl());
        maps.put("if_mute", muted ? "1" : "0");
        maps.put("video_list", "1");
        maps.put("if_full_screen", "1");
        maps.put("video_sharpness", controller.getUiHost().getResolutionText());
        maps.put("if_local_file", controller.dataSource.getPlayType() == 0 ? "1" : "0");
        maps.put("if_have_subtitle", controller.getSubtitleCount() + "");
        int orientation = playerView1.getPlayerTopViewGroup().getOrientation();
        if (orientation == -1) {
          maps.put("rotate_type", "reaction");
        } else if (orientation == 1) {
          maps.put("rotate_type", "fix_shu");
        } else {
          maps.put("rotate_type", "fix_hen");
        }
        String name = DownloadTaskUtils.getDisplayNameByUrl(controller.dataSource.getWebUrl());
        if (!TextUtils.isEmpty(name)) {
          maps.put("file_name", name);
        } else {
          maps.put("file_name", controller.dataSource.getTitle());
        }
        maps.put("type", controller.dataSource.getPlayType() == 0 ? "local" : "web");
        EventReporter.report(maps, "retry");
        controller.handlePlay();
        for (VodPlayerView.ViewEventListener listener : controller.viewEventListeners) {
          listener.onClickErrorRetry();
        }
      }

      @Override
      public void onClickView(View currentTarget) {
        View.OnClickListener listener = VodPlayerController.this.clickListener;
        if (listener != null) {
          listener.onClick(currentTarget);
        }
        for (VodPlayerView.ViewEventListener eventListener : VodPlayerController.this.viewEventListeners) {
          eventListener.onClickView(currentTarget);
        }
      }

      @Override
      public void onSeekProgressStop(int seekBarProgress) {
        AppLogger.logger.d(TAG, "onSeekProgressStop");
        VodPlayerController controller = VodPlayerController.this;
        AppLogger.logger.d(TAG, "onSeekProgressStop");
        VodPlayerView playerView1 = controller.playerView;
        // The seek pop view closes, and a paused player redraws its play button.
        if (playerView1 != null && playerView1.getPlayerCenterViewGroup() != null) {
          controller.playerView.getPlayerCenterViewGroup().hidePopView();
          if (controller.isPaused()) {
            controller.playerView.refreshPlayButton();
          }
        }
        PlayerControl mp = controller.player;
        // After an error the target position goes to player.setPlayMode and playback goes through
        // checkPreparedAndStartPlay, which stops and prepares again; otherwise it is a plain seek.
        if (mp != null && mp.isError()) {
          AppLogger.logger.d(TAG, "isError");
          controller.player.setPlayMode(seekBarProgress);
          controller.checkPreparedAndStartPlay();
        } else {
          controller.seekTo(seekBarProgress);
        }
        for (VodPlayerView.ViewEventListener listener : controller.viewEventListeners) {
          listener.onSeekProgressStop(seekBarProgress);
        }
        VodPlayerController.this.seekCount++;
        // Stamping the time makes a stall within the next 1000 ms count as caused by the user.
        VodPlayerController.this.lastSeekTime = System.currentTimeMillis();
      }

      @Override
      public void onSeekProgressChanged(int seekBarProgress, boolean fromUser) {
        VodPlayerController controller = VodPlayerController.this;
        if (fromUser) {
          VodPlayerView playerView1 = controller.playerView;
          if (playerView1 != null && playerView1.getPlayerCenterViewGroup() != null
              && controller.getControlHost() != null) {
            int duration = controller.getDuration();
            // The host gets the delta from the previous value: a drag from 30000 to 45000 passes
            // +15000, the new value and the duration.
            controller.getControlHost().onSeekChanged(
                seekBarProgress - controller.lastSeekPosition, seekBarProgress, duration);
          }
        }
        // Updated for programmatic changes too, so the next user delta starts from the current
        // value.
        controller.lastSeekPosition = seekBarProgress;
        for (VodPlayerView.ViewEventListener listener : controller.viewEventListeners) {
          listener.onSeekProgressChanged(seekBarProgress, fromUser);
        }
      }

      @Override
      public void onSeekProgressStart(int seekBarProgress) {
        VodPlayerController controller = VodPlayerController.this;
        AppLogger.logger.d(TAG, "onSeekProgressStart");
        // The starting value is stored so the first delta of the drag is measured from it.
        controller.lastSeekPosition = seekBarProgress;
        VodPlayerView playerView1 = controller.playerView;
        if (playerView1 != null && playerView1.getPlayerCenterViewGroup() != null) {
          controller.playerView.hideControls(true, false);
          controller.playerView.getPlayerCenterViewGroup().showPopView();
          if (controller.getControlHost() != null) {
            controller.getControlHost().onSeekStart();
          }
        }
        for (VodPlayerView.ViewEventListener listener : controller.viewEventListeners) {
          listener.onSeekProgressStart(seekBarProgress);
        }
      }

      @Override
      public void onClickWebsite() {
        String pageUrl = VodPlayerController.this.dataSource.getWebUrl();
        // With no web URL only a log is written.
        if (!TextUtils.isEmpty(pageUrl)) {
          XWebsite websiteService =
              (XWebsite) XLServiceProvider.getDefault(AppContext.context).getService("website");
          // When the website service has reached its window limit it shows its own toast and the
          // page is not opened.
          if (websiteService.isWindowsCountLimit()) {
            websiteService.showPageLimitToast();
            return;
          }
          if (VodPlayerController.this.getActivity() instanceof VodPlayerActivityNew) {
            VodPlayerActivityFragment fragment =
                ((VodPlayerActivityNew) VodPlayerController.this.getActivity()).fragment;
            if (fragment != null) {
              fragment.onOpenWebsite();
            }
          }
          // A source whose task has a private file path closes that folder screen before the
          // browser opens; a failure is only printed.
          if (DownloadTaskUtils.hasPrivateFilePath(VodPlayerController.this.dataSource.getTaskInfo())) {
            try {
              DataAndContextHelpers.finishActivities(
                  Collections.singletonList(PrivateFolderActivity.class.getName()));
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          Bundle bundle = new Bundle();
          bundle.putString("from", "playPage");
          bundle.putString("web_url", pageUrl);
          bundle.putInt("mode", 16);
          bundle.putString("suffix", "");
          websiteService.startBrowserWithUrl(bundle, new OpResult() {
            @Override
            public void onResult(int errorCode, String errorMessage, Bundle value)
                throws RemoteException {
              super.onResult(errorCode, errorMessage, value);
              AppLogger.logger.d(TAG, "onClickWebsite ");
            }
          });
        } else {
          AppLogger.log(TAG, "onClickWebsite 当前视频无法跳转到网页");
        }
      }
    });
    this.playerView.setOnGestureListener(new GestureListenerAdapter() {
      @Override
      public boolean onDoubleClick(MotionEvent e) {
        AppLogger.logger.d(TAG, "onDoubleClick" + VodPlayerController.this.playerView.getViewState());
        VodPlayerView playerView1 = VodPlayerController.this.playerView;
        // Controls hide first; a locked screen then only toggles the left group, and the error
        // state ignores the double tap.
        playerView1.hideControls(false, true);
        if (VodPlayerController.this.isScreenLocked()) {
          VodPlayerController.this.switchViewWhenScreenLock();
        } else {
          if (VodPlayerController.this.playerView.getViewState() == STATE_ERROR) {
            return true;
          }
          float touchX = e.getRawX();
          PlayerControl mp = VodPlayerController.this.player;
          if (mp != null) {
            // A tap right of the screen's middle jumps 10 s forward, otherwise 10 s back, clamped
            // to the range. With a width of 1080, x 700 gives 1400 > 1080, so it goes forward; at
            // 595000 of 600000 the target 605000 is clamped to 600000.
            if (touchX * 2.0F > ScreenUtil.getScreenWidth()) {
              int pos = mp.getPosition() + 10000;
              mp.seekTo(pos > mp.getDuration() ? mp.getDuration() : pos);
            } else {
              int pos = mp.getPosition() - 10000;
              mp.seekTo(pos >= 0 ? pos : 0);
            }
          }
          for (PlayerGestureView.OnGestureListener listener : VodPlayerController.this.gestureListeners) {
            listener.onDoubleClick(e);
          }
        }
        return true;
      }

      @Override
      public boolean onEnterPositionState() {
        AppLogger.logger.d(TAG, "onEnterPositionState");
        // On a locked screen the gesture only toggles the left group, and returning false turns it
        // down.
        if (VodPlayerController.this.isScreenLocked()) {
          VodPlayerController.this.switchViewWhenScreenLock();
          return false;
        }
        VodPlayerController.this.setControlsVisible(true);
        for (PlayerGestureView.OnGestureListener listener : VodPlayerController.this.gestureListeners) {
          listener.onEnterPositionState();
        }
        return true;
      }

      @Override
      public void onTouchUp(MotionEvent e) {
        AppLogger.logger.d(TAG, "onTouchUp");
        if (!VodPlayerController.this.isScreenLocked()) {
          for (PlayerGestureView.OnGestureListener listener : VodPlayerController.this.gestureListeners) {
            listener.onTouchUp(e);
          }
        }
      }

      @Override
      public void onThreeFingerDown(MotionEvent e) {
        AppLogger.logger.d(TAG, "onThreeFingerDown");
        if (VodPlayerController.this.isScreenLocked()) {
          VodPlayerController.this.switchViewWhenScreenLock();
        } else {
          for (PlayerGestureView.OnGestureListener listener : VodPlayerController.this.gestureListeners) {
            listener.onThreeFingerDown(e);
          }
        }
      }

      @Override
      public boolean onEnterLightState() {
        AppLogger.logger.d(TAG, "onEnterLightState");
        if (VodPlayerController.this.isScreenLocked()) {
          VodPlayerController.this.switchViewWhenScreenLock();
          return false;
        }
        VodPlayerController.this.setControlsVisible(true);
        for (PlayerGestureView.OnGestureListener listener : VodPlayerController.this.gestureListeners) {
          listener.onEnterLightState();
        }
        return true;
      }

      @Override
      public boolean onSingleClick(MotionEvent e) {
        AppLogger.logger.d(TAG, "onSingleClick");
        if (VodPlayerController.this.isScreenLocked()) {
          VodPlayerController.this.switchViewWhenScreenLock();
        } else {
          VodPlayerController controller = VodPlayerController.this;
          AppLogger.logger.d(TAG, "switchControlsVisibility");
          VodPlayerView playerView1 = controller.playerView;
          if (playerView1 != null) {
            // Tapping shows hidden controls with auto-hide restarted, or hides visible ones;
            // during an error the hide branch is skipped, so error controls stay up.
            if (!playerView1.isControlsVisible()) {
              controller.playerView.showControls();
              PlayerControllerManager manager = controller.getManager();
              if (manager != null) {
                manager.onControlsVisibilityChanged(true, false);
              }
              if (!controller.player.isError()) {
                controller.playerView.resetAutoHideControlsDelayed();
              }
            } else if (!controller.player.isError()) {
              controller.playerView.hideControls(true, true);
              PlayerControllerManager manager = controller.getManager();
              if (manager != null) {
                manager.onControlsVisibilityChanged(false, false);
              }
            }
          }
          for (PlayerGestureView.OnGestureListener listener : VodPlayerController.this.gestureListeners) {
            listener.onSingleClick(e);
          }
        }
        return true;
      }

      @Override
      public boolean onEnterVolumeState() {
        AppLogger.logger.d(TAG, "onEnterVolumeState");
        if (VodPlayerController.this.isScreenLocked()) {
          VodPlayerController.this.switchViewWhenScreenLock();
          return false;
        }
        VodPlayerController.this.setControlsVisible(true);
        for (PlayerGestureView.OnGestureListener listener : VodPlayerController.this.gestureListeners) {
          listener.onEnterVolumeState();
        }
        return true;
      }

      @Override
      public void onSeekUp(int currentPosition, int newPosition) {
        AppLogger.logger.d(TAG, "onSeekUp");
        // A gesture seek stamps the seek time like a seek-bar seek, and the bar moves to the new
        // position at once.
        VodPlayerController.this.lastSeekTime = System.currentTimeMillis();
        VodPlayerController controller = VodPlayerController.this;
        controller.seekUpCount++;
        controller.updatePlayProgress(newPosition);
        for (PlayerGestureView.OnGestureListener listener : VodPlayerController.this.gestureListeners) {
          listener.onSeekUp(currentPosition, newPosition);
        }
      }

      @Override
      public void onMove(MotionEvent e, float deltaX, float deltaY) {
        if (!VodPlayerController.this.isScreenLocked()) {
          for (PlayerGestureView.OnGestureListener listener : VodPlayerController.this.gestureListeners) {
            listener.onMove(e, deltaX, deltaY);
          }
        }
      }

      @Override
      public void onDown(MotionEvent e) {
        AppLogger.logger.d(TAG, "onDown");
        // Every touch keeps the screen on and restarts the five-minute screen-off count, even
        // while the screen is locked.
        PlayerControl mp = VodPlayerController.this.player;
        if (mp != null) {
          mp.setKeepScreenOn(true);
        }
        VodPlayerController.this.startScreenOffTimer();
        if (!VodPlayerController.this.isScreenLocked()) {
          for (PlayerGestureView.OnGestureListener listener : VodPlayerController.this.gestureListeners) {
            listener.onDown(e);
          }
        }
      }

      @Override
      public void onLongPress(MotionEvent e) {
        AppLogger.logger.d(TAG, "onLongPress");
        if (VodPlayerController.this.isScreenLocked()) {
          VodPlayerController.this.switchViewWhenScreenLock();
        } else {
          for (PlayerGestureView.OnGestureListener listener : VodPlayerController.this.gestureListeners) {
            listener.onLongPress(e);
          }
        }
      }
    });
  }

  /** Whether the source playing is a cloud drive file. */
  public boolean isXPanPlay() {
    return dataSource2 != null && dataSource2.isXPanPlay();
  }

  public boolean isCompleted() {
    PlayerControl mp = player;
    return mp != null && mp.isCompleted();
  }

  /**
   * True only for a source whose media category is category_hdr10; false with no source.
   */
  public boolean isHdr10() {
    return dataSource != null ? "category_hdr10".equals(dataSource.getXMediaCategory()) : false;
  }

  public boolean isFullScreenType() {
    // Screen type 4 is full screen.
    return screenType == 4;
  }

  public boolean isPaused() {
    PlayerControl mp = player;
    return mp != null && mp.isPaused();
  }

  public boolean isPlaying() {
    PlayerControl mp = player;
    return mp != null && mp.isPlaying();
  }

  /**
   * True when the playlist popup's selected item is not the last one. For example, five items with
   * item 3 selected gives 3 < 4, which is true, and item 4 gives false; with no popup or adapter
   * -1 < -1 is false, and with no overlay host it is false.
   */
  public final boolean hasNextVideo() {
    PlaylistController controller = getOverlayHost();
    boolean hasNext = false;
    if (controller != null) {
      SelectVideoPopup popupWindow = controller.playlistPopup;
      SelectVideoAdapter adapter;
      int itemCount;
      if (popupWindow != null && (adapter = popupWindow.adapter) != null) {
        itemCount = adapter.getItemCount();
      } else {
        itemCount = 0;
      }
      SelectVideoPopup popupWindow1 = controller.playlistPopup;
      int selectedPosition = -1;
      if (popupWindow1 != null) {
        SelectVideoAdapter adapter1 = popupWindow1.adapter;
        if (adapter1 != null) {
          selectedPosition = adapter1.selectedPosition;
        }
      }
      if (selectedPosition < itemCount - 1) {
        hasNext = true;
      }
    }
    return hasNext;
  }

  @Override
  public PlayerControl getPlayer() {
    return player;
  }

  public boolean isScreenLocked() {
    VodPlayerView playerView1 = this.playerView;
    return playerView1 != null ? playerView1.isScreenLocked() : false;
  }

  /**
   * Logs the source's identifiers, moves the view to the error state (or hides all controls in
   * full screen), counts the play time and reports play end with type 2 and the error.
   */
  public final void onPlayerError(String what, String extra) {
    XLPlayerDataSource source = dataSource2;
    String xpanFileId = "";
    long btIndex = -1L;
    String downloadUrl;
    if (source != null) {
      if (source.getTaskInfo() != null) {
        downloadUrl = dataSource2.getTaskInfo().getTaskDownloadUrl();
        btIndex = dataSource2.getSubTaskId();
      } else {
        downloadUrl = "";
      }
      if (dataSource2.getXFile() != null) {
        xpanFileId = dataSource2.getFileId();
      }
    } else {
      downloadUrl = "";
    }
    AppLogger.logger.d(TAG, "onPlayerError, what : " + what + " extra : " + extra
        + " xpanFileId : " + xpanFileId + " downloadUrl : " + downloadUrl + " btIndex : " + btIndex);
    XLPlayerDataSource source2 = dataSource2;
    if ((source2 != null ? !source2.isTaskPlay() : true) || !dataSource2.isTaskPaused()) {
      if (getContext() != null) {
        getContext().getString(R.string.vod_toast_url_error);
      }
      TextUtils.isEmpty(what);
    }
    // Outside full screen, error controls stay on screen with auto-hide cleared, so the retry
    // button remains reachable.
    if (!isFullScreenType()) {
      updateViewState(STATE_ERROR);
      VodPlayerView playerView1 = this.playerView;
      if (playerView1 != null) {
        this.playerView.showControls();
        this.playerView.clearAutoHideControlsDelayed();
      }
    } else {
      VodPlayerView playerView1 = this.playerView;
      if (playerView1 != null) {
        playerView1.hideAllControls();
      }
    }
    if (playReporter != null) {
      accumulatePlayTime();
      // 播放错误需要上报play_end
      reportPlayEnd("2", what, extra);
    }
    // Only a call made while errorReported is false posts the background task, and every call sets
    // it true.
    if (!errorReported) {
      Runnable errorTask = () -> AppLogger.logger.d(TAG, "onPlayerError, report error");
      XLThreadPool.backgroundExecutor.execute(errorTask);
    }
    errorReported = true;
    VodPlayerView playerView1 = this.playerView;
    if (playerView1 != null) {
      playerView1.clearTips();
    }
  }

  /**
   * Pauses the player and view, starts the screen-off count, stops the progress timer and closes
   * the play-time segment. Audio focus is kept so that a focus gain can resume playback.
   */
  public void pauseNoAbandonAudioFocus() {
    AppLogger.logger.d(TAG, "pauseNoAbandonAudioFocus");
    if (!stoppedByUser) {
      shouldPlay = false;
    }
    updateViewState(STATE_PAUSED);
    PlayerControl mp = player;
    if (mp != null) {
      mp.pause();
      // 暂停时 开始计算屏幕常亮时长
      startScreenOffTimer();
    }
    stopUpdateTimer();
    accumulatePlayTime();
  }

  /**
   * Giving up focus after the pause means no focus gain comes back, so a pause made through here
   * never resumes on its own.
   */
  public void pauseWithUi() {
    AppLogger.logger.d(TAG, "pauseWithUI");
    pauseNoAbandonAudioFocus();
    AudioManager audioManager =
        (AudioManager) AppContext.context.getSystemService(Context.AUDIO_SERVICE);
    if (audioManager != null) {
      AudioFocusUtils.abandon(audioManager, audioFocusListener);
    }
  }

  public final void resumeLastPosition() {
    startPlaybackWithUi();
    // Shows the toast once, only for a cloud-drive source that did not just switch resolution, is
    // past 3000 ms and needs a screen type. At 2500 ms no toast appears.
    if (!sameFileChanged && isXPanPlay() && getPosition() > 3000
        && dataSource.isNeedSetPlayerScreenType() && !resumeTipShown) {
      resumeTipShown = true;
      ToastHelper.showToast("已跳转到上次播放的位置");
    }
  }

  /**
   * Records prepare timing, resets per-session counters and view state, applies the source's
   * player options and then prepares. It also requests audio focus and registers the connectivity
   * listener.
   */
  public void prepareAsyncWithUi(boolean needPlay) {
    AppLogger.logger.d(TAG, "prepareAsyncWithUI, needPlayer : " + needPlay);
    stoppedByUser = false;
    this.shouldPlay = needPlay;
    PlayTask task = playReporter;
    boolean sameFile = sameFileChanged;
    AppLogger.logger.d("b", "onCallPrepare");
    // A resolution switch of the same cloud file keeps the session id, so both preparations report
    // under one session.
    if (!sameFile) {
      task.sessionId = "" + System.currentTimeMillis();
    }
    task.prepareTime = System.currentTimeMillis();
    task.startTime = 0L;
    // The timing fields are already reset when this returns for a missing source.
    if (dataSource2 == null) {
      AppLogger.log(TAG, "Can not prepare, You must attach player view or set data source first.");
      return;
    }
    // Cleared so the first buffering update of the new preparation counts as a stall start.
    this.buffering = false;
    SystemClock.elapsedRealtime();
    if (playerView != null) {
      boolean audio = dataSource2.isAudio();
      boolean newResolutionPanel = dataSource.isOriginalMedia()
          && DeviceConfigs.getConfigValue(this.deviceService, "player", "is_resolution_new_panel",
          Boolean.TRUE).booleanValue();
      playerView.setupControls(audio, newResolutionPanel);
      // Audio has no frame to wait for, so the loading state can give way to playing right away.
      if (audio) {
        firstFrameRendered = true;
      }
      updateViewState(STATE_LOADING);
      playerView.setLoadingBgStyle(false);
      if (!dataSource2.isAudio()) {
        setLoadingText(playerView.getResources().getString(R.string.vod_player_loading_text_default));
      } else {
        setLoadingText(playerView.getResources().getString(R.string.vod_player_loading_text_default_audio));
      }
    }
    totalPlayDuration = 0L;
    bufferCount = 0;
    firstBufferDuration = 0L;
    this.totalBufferDuration = 0L;
    seekCount = 0;
    seekUpCount = 0;
    lastSeekTime = 0L;
    bufferingPercent = 0;
    openPercent = 0;
    // On a same-file switch the count of stalls not caused by the user carries on from the
    // previous preparation.
    if (!sameFileChanged) {
      bufferCountNotByUser = 0;
    }
    if (player != null) {
      String hardwareMode;
      if (dataSource != null) {
        Object userData = dataSource.getUserData("KEY_HARDWARE_MODE");
        if (userData instanceof String) {
          hardwareMode = (String) userData;
          // Only 1 and 0 pass; any other string, a non-string or no source gives 1, so 2 becomes
          // 1.
          if (!TextUtils.equals(hardwareMode, "1") && !TextUtils.equals(hardwareMode, "0")) {
            hardwareMode = "1";
          }
        } else {
          hardwareMode = "1";
        }
      } else {
        hardwareMode = "1";
      }
      setPlayerOption(209, hardwareMode);
      setPlayerOptionWithSync(48, "1", true);
      if (RomDetector.isRom("EMUI") || RomDetector.isVendorRom()) {
        setPlayerOption(232, "1");
      }
      try {
        JSONObject object = DeviceConfigs.getConfigValue(this.deviceService, "player",
            "player_cut_config", new JSONObject());
        if (object != null) {
          String modelVersions = object.optString("model_version");
          String model = Build.MODEL;
          String modelVersion = (model != null ? model.toUpperCase() : null) + "_"
              + Build.VERSION.RELEASE;
          // The model string is the upper-cased Build.MODEL, an underscore and the release, and it
          // only has to appear as a substring of model_version. A config_id of -1 or an empty
          // value sets nothing; a config failure is only printed.
          if (!TextUtils.isEmpty(modelVersions) && modelVersions.contains(modelVersion)) {
            int configId = object.optInt("config_id", -1);
            String configValue = object.optString("config_value");
            if (configId != -1 && !TextUtils.isEmpty(configValue)) {
              setPlayerOption(configId, configValue);
            }
          }
        }
      } catch (Throwable e) {
        e.printStackTrace();
      }
      boolean m3U8 = dataSource.isM3U8(dataSource);
      // M3U8 decides the flag first, and the config can then only turn it on, never off.
      player.setDoubleIoEnabled(m3U8);
      if (DeviceConfigs.getConfigValue(this.deviceService, "player", "is_double_io_enabled",
          Boolean.FALSE).booleanValue()) {
        player.setDoubleIoEnabled(true);
      }
      boolean xPanServerUrlPlay = dataSource.isXPanServerUrlPlay();
      AppLogger.logger.d(TAG, "onStartOpen, isOpenAhttp : " + xPanServerUrlPlay);
      if (xPanServerUrlPlay) {
        player.openAHttp(true);
        if (DeviceConfigs.getConfigValue(this.deviceService, "player",
            "is_xpan_after_preopen_enable_2", Boolean.TRUE).booleanValue()) {
          setPlayerOption(1117, "2");
        }
      } else {
        player.openAHttp(false);
      }
      setPlayerOptionWithSync(233, "1", true);
      isHdr10();
      // For play type 3 the page URL, cookie and user agent of the web page go to the player as
      // options.
      if (dataSource != null && dataSource.getPlayType() == 3) {
        setPlayerOption(1106, dataSource.getWebUrl());
        setPlayerOption(1105, dataSource.getWebCookie());
        setPlayerOption(1108, dataSource.getWebUserAgent());
      }
      // Every option has to be set before prepareAsync, which is why it comes last.
      player.prepareAsync();
      AudioManager audioManager =
          (AudioManager) AppContext.context.getSystemService(Context.AUDIO_SERVICE);
      if (audioManager != null) {
        AudioFocusUtils.request(audioManager, audioFocusListener,
            AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
      }
      NetworkMonitor.Registry.register(connectivityListener);
    }
  }

  public void addPlayerEventListener(PlayerEventAdapter listener) {
    // A listener already in the list is not added again.
    if (!stateListeners.contains(listener)) {
      stateListeners.add(listener);
    }
  }

  /**
   * Reports the end of the current session. It returns early when the player is idle or only
   * initialized, since nothing was opened. Otherwise it builds a report from the PlayTask, player
   * statistics and media info and sends it to the storage service and as an analytics event.
   */
  public final void reportPlayEnd(String closeStyle, String errorCode, String errorMsg) {
    if (playReporter != null) {
      PlayerControl mp = player;
      PlayReport.PlayEndReport report = null;
      PlayerStatistics statistics;
      MediaInfo mediaInfo;
      if (mp != null) {
        if (mp.isIdle() || player.isInitialized()) {
          return;
        }
        statistics = player.getStatistics();
        mediaInfo = player.getMediaInfo();
        if (statistics != null) {
          statistics.collect();
        }
      } else {
        statistics = null;
        mediaInfo = null;
      }
      long reportFirstRenderDuration = -1L;
      if (statistics != null) {
        long firstFrameTime = statistics.firstFrameTime;
        // First render time is open duration plus play-to-frame: open at 100 and complete at 600,
        // play at 700 and first frame at 1000 give 500 + 300 = 800 ms. Without a frame it stays
        // -1.
        if (firstFrameTime > 0L) {
          reportFirstRenderDuration = statistics.openCompleteTime - statistics.openCalledTime
              + (firstFrameTime - statistics.playCalledTime);
        }
      }
      AppLogger.logger.d(TAG, "reportPlayEndAndResetReportAttr, reportFirstRenderDuration : "
          + (reportFirstRenderDuration / 1000.0F) + " s");
      HashMap<String, String> extras = new HashMap<>();
      // Merged in order, so statistics override attributes and media info overrides both for the
      // same key.
      extras.putAll(this.reportAttributes);
      if (statistics != null) {
        Map<String, String> statisticsExtras = statistics.stats;
        if (statisticsExtras != null) {
          extras.putAll(statisticsExtras);
        }
      }
      if (mediaInfo != null) {
        Map<String, String> mediaExtras = mediaInfo.extras;
        if (mediaExtras != null) {
          extras.putAll(mediaExtras);
        }
      }
      AppLogger.logger.d(TAG, "mOpenPercent : " + openPercent + " mBufferingPercent : " + bufferingPercent);
      PlayTask task = playReporter;
      // A report is built only when a session id exists and the task holds a data source.
      if (!TextUtils.isEmpty(task.sessionId)) {
        AppLogger.logger.d("b", "reportPlayEnd");
        if (task.startTime > 0L) {
          System.currentTimeMillis();
        }
        XLPlayerDataSource source = task.dataSource;
        if (source != null) {
          report = new PlayReport.PlayEndReport();
          report.gcid = source.getGCID();
          task.dataSource.getCID();
          TaskInfo taskInfo = task.taskInfo;
          if (taskInfo != null) {
            taskInfo.getTaskDownloadUrl();
            // The gcid is overwritten step by step: source, then task resource, then sub-task,
            // then the cloud file for cloud-drive play, so the most specific one wins.
            report.gcid = task.taskInfo.getResourceGcid();
            task.taskInfo.getCID();
            report.taskType = !TextUtils.isEmpty(task.taskInfo.getTaskTypeS())
                ? task.taskInfo.getTaskTypeS().toLowerCase() : "";
          }
          BTSubTaskInfo subTaskInfo = task.subTaskInfo;
          if (subTaskInfo != null) {
            report.gcid = subTaskInfo.mGCID;
          }
          report.prepareCost = task.getPrepareCost();
          report.playSessionId = task.sessionId;
          // The first match decides the play type: local file, then download-while-playing, then
          // sniffed web URL, then cloud drive.
          if (task.dataSource.isLocalFilePlay()) {
            report.playType = "native";
            report.fileUrl = task.dataSource.getPlayUrl();
          } else if (task.dataSource.isBxbbPlay()) {
            report.playType = "bxbb";
          } else if (task.dataSource.isUrlSniffPlay()) {
            report.playType = "web_sniff";
            report.fileUrl = task.dataSource.getPlayUrl();
          } else if (task.dataSource.isXPanPlay()) {
            report.playType = task.dataSource.getXFilePlayType();
            report.playTypeDetail = task.dataSource.getXFilePlayTypeDetail();
            report.fileUrl = task.dataSource.getPlayUrl();
            if (task.dataSource.getXFile() != null) {
              report.gcid = task.dataSource.getXFile().getGcid();
              report.gcidTranscode = task.dataSource.getGCID();
              AppLogger.logger.d("b", "getPlayEndReportModel, XFile, gcid : " + report.gcid
                  + " gcid_transcode : " + report.gcidTranscode);
            }
            task.dataSource.getBeforePlayCost();
          }
          AppLogger.logger.d("b", "getPlayEndReportModel, playType : " + report.playType
              + "play_type_detail : " + report.playTypeDetail + " url : " + report.fileUrl);
          report.endType = closeStyle;
          report.errorCode = errorCode;
          report.firstRenderDuration = reportFirstRenderDuration;
          task.dataSource.isOpenForPreview();
          VodPlayerController controller = task.controller;
          if (controller != null) {
            if (controller.getManager() != null) {
              String playMode = task.controller.getManager().getConfigString("type_video_play_mode_key", "1001");
              if (!"1002".equals(playMode)) {
                "1003".equals(playMode);
              }
            }
            task.controller.getVideoWidth();
            task.controller.getVideoHeight();
          }
          task.dataSource.getLocalFileSize();
          task.dataSource.getLocalFileHeadTailData();
          task.dataSource.getLocalFileSizeLocal();
          task.dataSource.isLocalFileExist();
        }
        if (report != null) {
          if (task.controller.getContext() != null) {
            Point point = ScreenUtil.getScreenSize();
            String screenSize = point.x + "*" + point.y;
            // The larger side comes first, so 1080 by 2340 is reported as 2340*1080.
            report.screen = point.x < point.y ? point.y + "*" + point.x : screenSize;
          }
          XLPlayerDataSource source2 = task.dataSource;
          if (source2 != null) {
            source2.isXPanPlay();
            if (task.dataSource.getXFile() != null) {
              task.dataSource.getXFile().getMedias().size();
            }
            report.flagged = task.dataSource.getXFile() != null && task.dataSource.getXFile().isFlagged();
            task.dataSource.isAudio();
            if (task.dataSource.getXFile() != null) {
              String xMediaId = task.dataSource.getXMediaId();
              if (!TextUtils.isEmpty(xMediaId)) {
                XMedia media = task.dataSource.getXFile().getMedia(xMediaId);
                if (media != null) {
                  if (!media.isOriginal()) {
                    report.videoResolution = media.getResolutionName();
                  } else {
                    report.videoResolution = "";
                    AppLogger.logger.d("b", "播放的原画，不上报video_resolution");
                  }
                }
              }
            }
          }
          VodPlayerController controller = task.controller;
          // A same-file resolution switch is reported as change_resolution, any other start as
          // first.
          report.playStartType = controller != null && controller.sameFileChanged ? "change_resolution" : "first";
        }
      }
      if (report != null) {
        report.fileName = getTitle();
        PlayReport playReport = ServiceHolder.storageService;
        if (playReport != null) {
          playReport.reportPlayEnd(report, extras);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("play_type", dataSource.getPlayType() == 3 ? "web_play" : "local_play");
        params.put("sniff_play", TextUtils.equals(dataSource.getFrom(), "online") ? "1" : "0");
        params.put("screen", ScreenUtil.getScreenHeight() + "*" + ScreenUtil.getScreenWidth());
        params.put("video_resolution", dataSource.getResolution());
        params.put("error_code", errorCode);
        // normal 是正常，error 是报错
        params.put("end_type", TextUtils.isEmpty(errorCode) ? "normal" : "error");
        String name = DownloadTaskUtils.getDisplayNameByUrl(dataSource2.getWebUrl());
        params.put("file_name", TextUtils.isEmpty(name) ? dataSource2.getTitle() : name);
        params.put("url", dataSource.getPlayUrl());
        if (player != null) {
          params.put("video_progress", "" + player.getPosition());
          params.put("video_time", "" + player.getDuration());
        }
        int position = player.getPosition();
        Bundle bundle = new Bundle();
        // The progress consumed is the position minus EventReporter.offset.
        bundle.putString("consume_video_progress", String.valueOf(position - EventReporter.offset));
        for (Map.Entry<String, String> entry : params.entrySet()) {
          bundle.putString(entry.getKey(), entry.getValue());
        }
        String url = params.get("url");
        String category = XLFileTypeUtil.getFileCategoryStrByTitleAndUrl(params.get("file_name"), url);
        String fileFormat = category.toLowerCase(Locale.getDefault());
        bundle.putString("file_format", fileFormat);
        bundle.putString("ATTRIBUTE", "play_player_end");
        ((IHubble) XLServiceProvider.getDefault(AppContext.context).getService("hubble"))
            .onEvent("browser_an_play", bundle);
        AppLogger.log(TAG, "reportPlayEndAndResetReportAttr, 未上报成功");
      }
    }
  }

  public void resetAutoHideControls() {
    AppLogger.logger.d(TAG, "resetAutoHideControlsDelayed");
    VodPlayerView playerView1 = this.playerView;
    if (playerView1 != null) {
      playerView1.resetAutoHideControlsDelayed();
    }
  }

  /**
   * Every play-time segment starts here, so accumulatePlayTime measures from the latest call.
   */
  public final void markPlayStart() {
    playSegmentStart = System.currentTimeMillis();
  }

  /**
   * The surface group fills its parent, and the padding is recomputed because a configuration
   * change can alter the notch handling.
   */
  public void applyLayoutParams() {
    VodPlayerView playerView1 = this.playerView;
    if (playerView1 == null) {
      return;
    }
    ViewGroup.LayoutParams layoutParams = playerView1.getSurfaceViewGroup().getLayoutParams();
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    playerView1.getSurfaceViewGroup().setLayoutParams(layoutParams);
    updateViewPadding();
    AppLogger.logger.d(TAG, " onConfigurationChanged  width:0height:0");
  }

  /**
   * Saves the record, reports play end with type 1 for a player that was opened, then resets the
   * player and puts the view back to zero progress in the idle state before telling the manager.
   */
  public void resetWithUi() {
    AppLogger.logger.d(TAG, "resetWithUI");
    savePlayRecord(true);
    PlayerControl mp = player;
    if (mp != null && !mp.isIdle() && !player.isInitialized()) {
      if (isPlaying()) {
        // Only a running player has an open segment to close before the report.
        accumulatePlayTime();
      }
      reportPlayEnd("1", "", "");
    }
    stoppedByUser = false;
    PlayerControl mp2 = player;
    if (mp2 != null) {
      mp2.reset();
      player.setKeepScreenOn(false);
    }
    VodPlayerView playerView1 = this.playerView;
    if (playerView1 != null) {
      playerView1.updateProgress(0, 0, 0);
      notifyProgress(0, 0, 0);
      PlayerBottomViewGroup bottomViewGroup = this.playerView.bottomViewGroup;
      if (bottomViewGroup != null) {
        // The seek bar is redrawn so it shows the zeroed progress at once.
        bottomViewGroup.seekBar.invalidate();
      }
      updateViewState(STATE_IDLE);
    }
    if (getManager() != null) {
      getManager().onReset();
    }
  }

  /**
   * At maximum system volume the volume keys change the player's own gain in steps of 45, up to
   * 1000. A press that changes the gain is consumed; other presses return false and reach the
   * system.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
      AudioManager audioManager =
          (AudioManager) AppContext.context.getSystemService(Context.AUDIO_SERVICE);
      if (audioManager != null) {
        VodPlayerView playerView1 = this.playerView;
        if (playerView1 != null && player != null) {
          PlayerCenterViewGroup group = playerView1.getPlayerCenterViewGroup();
          int maxStreamVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
          int currentStreamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
          int volume = player.getVolume();
          // 声音设置为最大，才调节播放器增益音量
          if (group != null && currentStreamVolume == maxStreamVolume) {
            int newVolume = 1000;
            // Down needs a gain above 100 and up needs one of 1000 or less; a down press at 100
            // falls through and resets lastStreamMaxVolume.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && volume > 100
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP && volume <= 1000) {
              Runnable hideRunnable = this.hideVolumePopRunnable;
              Handler handler = MainHandler.handler;
              handler.removeCallbacks(hideRunnable);
              PlayerGestureCenterPopView pop = group.getPlayerGestureCenterPopView();
              if (pop == null) {
                return false;
              }
              // The first press after the stream maximum changes only shows the current gain and
              // records the new maximum.
              if (lastStreamMaxVolume != maxStreamVolume) {
                pop.setGainVolume(volume);
                lastStreamMaxVolume = maxStreamVolume;
              } else {
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                  volume -= 45;
                } else {
                  volume += 45;
                }
                // Up from 500 gives 545; up from 980 gives 1025, which is over the cap, so 1000 is
                // used; down from 120 gives 75.
                if (volume <= 1000) {
                  newVolume = volume;
                }
                player.setVolume(newVolume);
                pop.setGainVolume(newVolume);
              }
              handler.postDelayed(this.hideVolumePopRunnable, 800L);
              return true;
            }
          }
          // Reset so the next press at maximum volume starts by showing the gain instead of
          // changing it.
          lastStreamMaxVolume = 0;
        }
      }
    }
    return false;
  }

  /**
   * Returns the position saved, or -1 when history is off or the source is opened for preview. A
   * completed player saves its duration as the position, and a source without a duration gets the
   * player's. With no player -1 is returned and nothing is stored.
   */
  public int savePlayRecord(boolean noReset) {
    boolean record = recordPlayHistory;
    int current = -1;
    if (record) {
      XLPlayerDataSource source = dataSource2;
      if (source == null || !source.isOpenForPreview()) {
        PlayerControl mp = player;
        if (mp != null && dataSource2 != null) {
          int duration = mp.getDuration();
          if (player.isCompleted()) {
            current = duration;
          } else {
            current = player.getPosition();
          }
          if (dataSource.getDuration() <= 0) {
            dataSource.setDuration(duration);
          }
          AppLogger.logger.d(TAG, "savePlayRecord, currentPosition : " + current + " duration : " + duration);
          FileStore store = ServiceHolder.primaryDevice;
          if (store != null) {
            store.updateFileStatus(dataSource2, current, duration, getVideoWidth(), getVideoHeight(), noReset);
          }
        }
        return current;
      }
    }
    AppLogger.logger.d(TAG, "悬浮窗存在，不保存历史记录，让悬浮窗保存，或设置了不保存历史记录");
    return -1;
  }

  /**
   * Stores the target for seek deltas and cutFrame, then refreshes so the bar jumps right away;
   * callers stamp lastSeekTime themselves.
   */
  public void seekTo(int position) {
    AppLogger.logger.d(TAG, "seekTo, position : " + position);
    lastSeekPosition = position;
    PlayerControl mp = player;
    if (mp != null) {
      mp.seekTo(position);
      refreshProgress();
    } else {
      AppLogger.log(TAG, "seekTo, mXLMediaPlayer为null，忽视");
    }
  }

  /**
   * A notched screen gets 30 dp of padding on both sides of the controls, any other screen gets
   * none.
   */
  public void updateViewPadding() {
    VodPlayerView playerView1 = this.playerView;
    if (playerView1 == null) {
      return;
    }
    if (NotchScreenUtil.hasNotch(ActivityHelper.getActivity(getContext()))) {
      int padding = ScreenUtil.getDimen(R.dimen.dp30);
      playerView1.setControlsPadding(padding, padding);
    } else {
      playerView1.setControlsPadding(0, 0);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    applyLayoutParams();
    Activity activity = ActivityHelper.getActivity(getContext());
    // Window flags follow whether the screen mode is active and whether the activity reports a
    // notch.
    applyWindowFlags(getController().isScreenModeActive(), NotchScreenUtil.hasNotch(activity), activity);
  }

  /**
   * Both option setters do nothing once the player has been released.
   */
  public void setPlayerOption(int category, String value) {
    PlayerControl mp = player;
    if (mp != null) {
      mp.setOptionInt(category, value);
    }
  }

  public void setPlayerOptionWithSync(int category, String value, boolean sync) {
    PlayerControl mp = player;
    if (mp != null) {
      mp.setOptionBoolean(category, value, sync);
    }
  }

  /** The manager tears its controllers down through onShow; this one's teardown is destroy. */
  @Override
  public void onShow() {
    super.onShow();
    destroy();
  }

  /**
   * Clears the listener lists first, so nothing is notified during teardown. It reports play end
   * while the player still holds its statistics, saves the record, stops and detaches the view,
   * drops all pending handler tasks, broadcasts the exit, and releases the player last.
   */
  @Override
  public void destroy() {
    AppLogger.logger.d(TAG, "destroy");
    viewEventListeners.clear();
    gestureListeners.clear();
    stateListeners.clear();
    attachedObjects.clear();
    reportPlayEnd("1", "", "");
    BackgroundCleanupTask cleanupTask = new BackgroundCleanupTask(this);
    XLThreadPool.backgroundExecutor.execute(cleanupTask);
    savePlayRecord(true);
    LiveEventBus.get("event_exit_play", String.class).postDelay("event_exit_play", 100L);
    stopPlaybackWithUi();
    stopUpdateTimer();
    VodPlayerView playerView1 = this.playerView;
    if (playerView1 != null) {
      playerView1.setViewEventListener(null);
      this.playerView.setOnClickListener(null);
      this.playerView.setPlayerController(null);
    }
    this.playerView = null;
    // Passing null removes every pending callback and message, including the progress timer and
    // the buffering timers.
    mainHandler.removeCallbacksAndMessages(null);
    AppLogger.logger.d(TAG, "stop deley screen off");
    mainHandler.removeCallbacks(screenOffRunnable);
    Bundle bundle = new Bundle();
    bundle.putLong("EXTRA_STAY_TIME", System.currentTimeMillis() - createTime);
    // The position is read while the player still exists, since it is released further down.
    bundle.putInt("EXTRA_PLAY_POSITION", getPosition());
    XLPlayerDataSource source = dataSource2;
    long taskId;
    if (source == null) {
      taskId = -1L;
    } else {
      taskId = source.getTaskId();
    }
    // The task id is included only when it is positive.
    if (taskId > 0L) {
      bundle.putLong("EXTRA_TASK_ID", taskId);
    }
    AudioManager audioManager =
        (AudioManager) AppContext.context.getSystemService(Context.AUDIO_SERVICE);
    if (audioManager != null) {
      AudioFocusUtils.abandon(audioManager, audioFocusListener);
    }
    NetworkMonitor.Registry.unregister(connectivityListener);
    ActionBroadcaster.send(getContext(), "ACTION_EXIT_PLAYER", bundle);
    PlayerControl mp = player;
    if (mp != null) {
      mp.release();
      player.setKeepScreenOn(false);
      player = null;
    }
    ObjectAnimator animator1 = this.animator;
    if (animator1 != null) {
      animator1.cancel();
    }
    View rootView1 = this.rootView;
    if (rootView1 != null) {
      ViewUtils.removeFromParent(rootView1);
    }
  }

  /**
   * Saves the old source's record, detects a resolution switch of the same cloud file, resets the
   * player when needed, then installs the new source with its player config. It also starts
   * background work for the file info, the play time in history and the persisted config.
   */
  public void setDataSource(XLPlayerDataSource playerDataSource) {
    AppLogger.logger.d(TAG, "setDataSource");
    resumeOnWifi = false;
    // 播放源改变时，先记录上个文件的播放记录
    savePlayRecord(true);
    XLPlayerDataSource oldDataSource = dataSource2;
    // For example, two cloud-drive sources with the same non-empty file id count as the same file;
    // any other pair, or no previous source, does not.
    if (oldDataSource != null
        && oldDataSource.isXPanPlay()
        && playerDataSource.isXPanPlay()
        && !TextUtils.isEmpty(oldDataSource.getFileId())
        && !TextUtils.isEmpty(playerDataSource.getFileId())
        && oldDataSource.getFileId().equals(playerDataSource.getFileId())) {
      sameFileChanged = true;
    } else {
      sameFileChanged = false;
    }
    if (getActivity() != null) {
      BackgroundCleanupTask cleanupTask = new BackgroundCleanupTask(this);
      XLThreadPool.backgroundExecutor.execute(cleanupTask);
    }
    PlayerControl mp = player;
    if (mp == null || !mp.isIdle()) {
      resetWithUi();
    }
    // Tips and the resume toast carry over only within a same-file switch.
    if (!sameFileChanged) {
      VodPlayerView playerView1 = this.playerView;
      if (playerView1 != null) {
        playerView1.clearTips();
      }
      resumeTipShown = false;
    }
    networkOnceAllowed = VodPreferences.prefs.getBoolean("KEY_NETWORK_ONCE", false);
    nextVideoTipShown = false;
    // The once-only network allowance is consumed here, so the next source starts without it.
    VodPreferences.prefs.edit().putBoolean("KEY_NETWORK_ONCE", false).apply();
    dataSource2 = playerDataSource;
    PlayTask task = playReporter;
    task.dataSource = playerDataSource;
    task.taskInfo = playerDataSource.getTaskInfo();
    task.subTaskInfo = task.dataSource.getSubTaskInfo();
    player.setDataSource(dataSource2);
    try {
      Map<Integer, String> playerConfigMap;
      if (isXPanPlay()) {
        playerConfigMap = DeviceConfigs.getPlayerMap(deviceService, "xpan_player_config");
      } else {
        playerConfigMap = DeviceConfigs.getPlayerMap(deviceService, "player_config");
      }
      // Each entry with a non-null key becomes a player option; a missing or failing config leaves
      // the options as they are.
      if (playerConfigMap != null && playerConfigMap.size() > 0) {
        for (Map.Entry<Integer, String> entry : playerConfigMap.entrySet()) {
          Integer key = entry.getKey();
          if (key != null) {
            String value = entry.getValue();
            player.setOptionInt(key, value);
          }
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    // A file id without an XFile starts an asynchronous fetch. On success the result is set on
    // the source it was fetched for; an error is only logged.
    if (!TextUtils.isEmpty(dataSource2.getFileId()) && dataSource2.getXFile() == null) {
      AppLogger.logger.d(TAG, "setDataSource, fileId : " + dataSource2.getFileId()
          + " xfile is null, 重新获取一下");
      FileObserverRegistry.getInstance().getFileInfo(dataSource2.getFileSpace(), dataSource2.getFileId(), 1, "", "",
          new ResultListenerAdapter<String, XFile>() {
            @Override
            public boolean onResult(int requestId, String fileId, int errorCode, String errorMsg,
                XFile xFile) {
              if (errorCode == 0) {
                playerDataSource.setXFile(xFile);
                AppLogger.log(TAG, "setDataSource, get xfile success : " + xFile);
              } else {
                AppLogger.log(TAG, "setDataSource, get xfile error : " + errorMsg);
              }
              return false;
            }
          });
    }
    // 更新影片在历史记录里面的播放时间
    if (dataSource2 != null) {
      PlayHistoryManager.getInstance();
      long taskId = dataSource2.getTaskId();
      UpdatePlayTimeTask updateTask = new UpdatePlayTimeTask(taskId);
      XLThreadPool.singleExecutor.execute(updateTask);
    }
    XLPlayerDataSource source = dataSource2;
    String title = source != null ? source.getTitle() : "";
    VodPlayerView playerView1 = this.playerView;
    if (playerView1 != null) {
      playerView1.setTitle(title);
    }
    // 加载播放器配置
    Runnable configRunnable = new Runnable() {
      @Override
      public void run() {
        loadConfigData();
      }
    };
    XLThreadPool.backgroundExecutor.execute(configRunnable);
    notifyProgress(0, 0, 0);
    // Until a frame renders, startPlaybackWithUi shows loading rather than playing.
    firstFrameRendered = false;
    if (getManager() != null) {
      getManager().setDataSource2(playerDataSource);
    }
    if (dataSource != null) {
      VodPlayerView playerView2 = this.playerView;
      if (playerView2 != null) {
        if (playerView2.getPlayerTopViewGroup() != null) {
          this.playerView.getPlayerTopViewGroup().setDataSource(dataSource);
        }
        this.playerView.setWebUrl(dataSource.getWebUrl());
      }
    }
  }

  /** Loads the persisted player config of the current source into the manager, once. */
  public final void loadConfigData() {
        if (VodPlayerController.this.getManager() != null && VodPlayerController.this.getContext() != null) {
          PlayerControllerManager manager = VodPlayerController.this.getManager();
          Context context = VodPlayerController.this.getContext();
          XLPlayerDataSource currentSource = VodPlayerController.this.dataSource2;
          String gcid;
          if (currentSource != null) {
            gcid = currentSource.getGCID(false);
          } else {
            gcid = "";
          }
          String name = VodPlayerController.this.getTitle();
          if (manager.configPersistData == null) {
            ObjectInputStream stream = null;
            PlayerConfigPersistManager.ConfigPersistData persistData = null;
            Object result = null;
            if (context != null) {
              String configDir = PlayerConfigPersistManager.getPersistDir(context);
              if (TextUtils.isEmpty(gcid) || !new File(configDir, gcid).exists()) {
                gcid = null;
              }
              // 优先按 gcid 查找，找不到时按标题查找
              if (gcid != null || TextUtils.isEmpty(name) || !new File(configDir, name).exists()) {
                name = gcid;
              }
              if (!TextUtils.isEmpty(name)) {
                File file = new File(configDir, name);
                if (file.exists()) {
                  FileInputStream fileStream = null;
                  try {
                    AppLogger.logger.d("g", "deserializeDataFromFile");
                    fileStream = new FileInputStream(file);
                    stream = new ObjectInputStream(fileStream);
                    result = stream.readObject();
                  } catch (IOException e) {
                    AppLogger.log("g", "deserializeDataFromFile IO error : " + e.getMessage());
                    e.printStackTrace();
                  } catch (ClassNotFoundException e) {
                    AppLogger.log("g", "deserializeDataFromFile class error : " + e.getMessage());
                    e.printStackTrace();
                  } finally {
                    // Closing the object stream also closes the file stream beneath it, so the
                    // file stream is closed on its own only when the object stream was never made.
                    if (stream != null) {
                      try {
                        stream.close();
                      } catch (IOException e) {
                        e.printStackTrace();
                      }
                    } else if (fileStream != null) {
                      try {
                        fileStream.close();
                      } catch (IOException e) {
                        e.printStackTrace();
                      }
                    }
                  }
                }
                persistData = (PlayerConfigPersistManager.ConfigPersistData) result;
                result = persistData;
              }
            }
            manager.configPersistData = persistData;
            // A missing file or a read failure leaves result null, and the manager then gets an
            // empty data object instead of null.
            if (result == null) {
              manager.configPersistData = new PlayerConfigPersistManager.ConfigPersistData();
            }
          }
        }
  }

  /** A play asked for before the controls were built runs once they are. */
  public void performPendingAction() {
    handlePlay();
  }

  /** Hands the player's current state and progress to controls that were just inflated. */
  public void initControlViews(VodPlayerView view) {
    if (view == null || player == null) {
      return;
    }
    // A player that is neither playing nor paused leaves the view state as it is.
    if (isPlaying()) {
      updateViewState(STATE_PLAYING);
    } else if (isPaused()) {
      updateViewState(STATE_PAUSED);
    }
    refreshProgress();
  }

  /** The loading text shows while playback is stopped: the view turns to loading unless paused. */
  public void onLoadingShown() {
    if (!isPaused()) {
      updateViewState(STATE_LOADING);
    }
  }

  /** The local file the source plays, or null for an online source. */
  public String getLocalPath() {
    XLPlayerDataSource source = dataSource2;
    return source != null && source.isLocalFilePlay() ? source.getLocalFileName() : null;
  }

  /**
   * The frame of the local file at the seek bar's last position, scaled to the preview size, or
   * null when the source is online or the frame can't be read.
   */
  public Bitmap cutFrame() {
    String path = getLocalPath();
    if (TextUtils.isEmpty(path)) {
      return null;
    }
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(path);
      // The seek position in milliseconds becomes microseconds, so 45000 gives 45000000, and the
      // nearest sync frame is taken.
      Bitmap frame = retriever.getFrameAtTime(lastSeekPosition * 1000L,
          MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
      int width = playerView.getResources().getDimensionPixelSize(R.dimen.vod_play_center_thumbnail_width);
      int height = playerView.getResources().getDimensionPixelSize(R.dimen.vod_play_center_thumbnail_height);
      return frame != null ? Bitmap.createScaledBitmap(frame, width, height, true) : null;
    } catch (RuntimeException e) {
      AppLogger.logger.d(TAG, "cutFrame error : " + e.getMessage());
      return null;
    } finally {
      try {
        // The retriever is released on every path, and a failure while releasing is ignored.
        retriever.release();
      } catch (Exception ignored) {
      }
    }
  }

  /** At the end of a video: the play time up to now is counted and the progress timer stops. */
  public void resetPlayState() {
    accumulatePlayTime();
    stopUpdateTimer();
    shouldPlay = false;
  }

  /** After a video ended: the next one starts with its tips and seek clock fresh. */
  public void updatePlayEndState() {
    nextVideoTipShown = false;
    resumeTipShown = false;
    lastSeekTime = 0L;
  }

  public final void setLoadingText(CharSequence text) {
    // Requires an attached view; after destroy the view is null.
    playerView.setLoadingText(text);
  }

  @Override
  public void suspend() {
    // Marks the host as suspended, so an audio focus gain does not restart playback.
    suspended = true;
    AppLogger.logger.d(TAG, "onPause");
    isInPipMode();
    // Outside picture-in-picture, with a view attached, the player's buffer is flushed and the
    // record is saved with noReset false; in picture-in-picture neither happens.
    if (!isInPipMode() && playerView != null) {
      player.flushBuffer();
      // onPause 时记录播放记录
      savePlayRecord(false);
    }
  }

  public interface PlayerCallback {
    /** The player moved to the float window, so its host leaves full screen. */
    void onRequestQuitFullScreen();
  }
}
