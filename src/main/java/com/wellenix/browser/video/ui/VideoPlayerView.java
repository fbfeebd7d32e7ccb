/*
 * Hosts a floating, draggable video player that is kept as one shared instance and moved between
 * parent containers. The static helpers (show, close, hangOn, pauseIn, resumeExisting) find the
 * player among a container's direct children, attach it, and call initPlay. initPlay picks either
 * a finished local download or the page's stream URL and plays it in a NativeVideoPlayer held as
 * the first child of playerContainer. Static fields carry the current wrapper, play info, saved
 * position and timing across activities, and initPlay reads sCurrentWrapper, so that field must be
 * set before playback starts. Clicks from controller components arrive in onControlClick, and the
 * nested PlaybackListener turns state changes into history saves and timing reports. Host activity
 * pause and resume events pause and restart playback.
 */
package com.wellenix.browser.video.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.core.util.Function;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.DataAndContextHelpers;
import com.android.billingclient.api.BundleUtils;
import com.applovin.impl.UrlTitles;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.wellenix.browser.R;
import com.wellenix.browser.video.NativeVideoPlayer;
import com.wellenix.browser.video.XLWebViewPlayer;
import com.wellenix.browser.video.control.BaseVideoController;
import com.wellenix.browser.video.control.StandardVideoController;
import com.wellenix.browser.video.ui.component.BottomControlView;
import com.wellenix.browser.video.ui.component.BottomProgressBar;
import com.wellenix.browser.video.ui.component.ErrorView;
import com.wellenix.browser.video.ui.component.FluencyPlayView;
import com.wellenix.browser.video.ui.component.GestureDisplayView;
import com.wellenix.browser.video.ui.component.LockView;
import com.wellenix.browser.video.ui.component.PauseView;
import com.wellenix.browser.video.ui.component.PlayGuidePageView;
import com.wellenix.browser.video.ui.component.PrepareView;
import com.wellenix.browser.video.ui.component.TitleView;
import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.downloader.download.util.DownloadTaskUtils;
import com.wellenix.downloadproviderplayer.bean.PlayInfo;
import com.wellenix.downloadproviderplayer.ui.SniffQueryCallback;
import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityNew;
import com.wellenix.downloadproviderplayer.util.VodSpeedRate;
import com.wellenix.service.IDispatch;
import com.wellenix.service.IHistory;
import com.wellenix.service.IHubble;
import com.wellenix.service.OpResult;
import com.wellenix.service.XAppLifecycle;
import com.wellenix.service.XLServiceProvider;
import com.wellenix.uikit.adapter.XBaseAdapter;
import com.ralvoro.mobile.room.bean.sniff.SniffResult;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoWrapper;

import app.context.AppContext;

import app.browser.window.ConfigUtils;
import app.browser.window.ActiveActivityHolder;

import app.preload.config.BundleFactory;

import video.player.VideoPlayerView2;
import video.player.VideoViewHelper;

import app.resource2.NotchScreenUtil;
import app.resource2.TimestampCache;

import listeners.FluencyCallback;
import resolution.ResolutionChangeListener;

import app.player3.XWebNativePlayer;

import app.overlay.ActivityHelper;
import app.overlay.PlayerSettings;
import app.overlay.VodPreferences;

import activityhelper.ActivityResultCallback2;

import player.pip.PipActivityCallbacks;
import player.pip.PipSupport;
import player.pip.PipUtils;
import player.pip.PlayerStatsSource;

import app.player.control.PlayerControl;
import app.player.control.PlayerControlWrapper;

import app.player.Player;
import app.player.PlayerListener;
import app.player.PlayerRegistry;
import app.player.VideoViewListener;
import app.player.WebVideo;

import app.playcomplete.ResolutionPopup;

import app.browser.callbacks.EventReporter;

import app.util2.MainHandler;

import app.ui2.ToastHelper;

import app.util.AppLogger;
import app.util.DeviceIdentity;
import app.util.ScreenUtil;

import app.task4.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class VideoPlayerView extends FrameLayout implements View.OnLongClickListener, VideoViewListener, PlayerListener, LifecycleObserver {
    /**
     * Holds a wall-clock start time, set by resumeExisting, hangOn and a native reload. loadSource
     * then overwrites it with the elapsed milliseconds, which reportSniff sends as
     * processDuration. Example: set at 1000 and loaded at 3500, it becomes 2500.
     */
    public static long sLoadingStartTime;
    /**
     * Holds the wrapper of the video being shown. show replaces it only when the incoming WebVideo
     * carries a wrapper, so a call without one keeps the previous wrapper. initPlay, the
     * resolution popup, history saves and the full-screen hand-off all read it.
     */
    public static XLVideoWrapper sCurrentWrapper;
    /**
     * Passed to the full-screen player launch in the 512 click branch. It is only read in this
     * class, so whoever assigns it must do so before that click.
     */
    public static ActivityResultLauncher<Intent> sSniffPlayLauncher;
    /**
     * The one view that show reuses. Its context is a MutableContextWrapper, and each later show
     * swaps in the new parent's context as the base. sInstance is never reset to null in this
     * class.
     */
    public static VideoPlayerView sInstance;
    /**
     * Shared play settings (subtitle, speed, silence, play status) that setPlayInfo and initPlay
     * apply to a reused player. The 512 branch writes silence and state into it. dismissOnEnd
     * clears it.
     */
    public static PlayInfo sCurrentPlayInfo;
    /**
     * Uptime of the last show. reportPlayClick sends the time since it as the click's duration.
     */
    public static long sLastShowTime = SystemClock.uptimeMillis();
    /**
     * Values for mDragMode, where 0 means the gesture is still undecided. Only DRAG_HORIZONTAL
     * moves the view and makes it steal the touch stream. DRAG_VERTICAL leaves the view where it
     * is and lets the children handle the gesture.
     */
    public static int DRAG_HORIZONTAL = 1;
    public static int DRAG_VERTICAL = 2;
    /**
     * Bits tested against the flags passed to initPlay. Only FLAG_FULLSCREEN is read in this
     * class, and it sets isFullscreen.
     */
    public static int FLAG_FULLSCREEN = 2;
    public static int FLAG_EXTRA = 4;
    /** Set when the player opens a sniffed video. */
    public static int FLAG_SNIFF_PLAYER = 8;
    /**
     * Position restored on the next show or activity restore. dismiss and the full-screen click
     * store the current translation here. show recomputes savedY when it is still 0 or when an
     * animated show is forced.
     */
    public static float savedX = 0.0F;
    public static float savedY = 0.0F;
    /**
     * Touch point at ACTION_DOWN in view-local coordinates. It is not updated during moves, and
     * this works because the view follows the finger: each move's local y minus this value is the
     * step since the last frame.
     */
    public float mLastTouchX;
    public float mLastTouchY;
    public int mDragMode;
    public boolean isFullscreen;
    public String playUrl; // 当前播放地址
    public String pageUrl;
    public String title;// 当前播放标题
    /**
     * Set by show just before initPlay and cleared by dismissOnEnd. loadSource and saveHistory
     * read its localPath, wrapper and fileSize.
     */
    public WebVideo webVideo;
    /**
     * Full-size FrameLayout created in initViews. Its first child is the active player, and
     * getMediaPlayerControl looks only at that child.
     */
    public ViewGroup playerContainer;
    public BaseVideoController videoController;
    public TitleView titleView;
    public FluencyPlayView fluencyPlayView;
    public PauseView pauseView;
    /**
     * Set when picture-in-picture cannot be entered right away. onResume consumes it, then either
     * enters picture-in-picture or shows a permission toast.
     */
    public boolean pipPendingFlag;
    /**
     * Set through hangOn. exitFullscreenOrClose uses it to report "close" instead of "put_away"
     * when leaving the non-fullscreen view.
     */
    public boolean isHangOn;
    /**
     * Group the view was last shown in. unregisterLifecycle needs it non-null. exitPlayer re-shows
     * the view into it, and the picture-in-picture fullscreen exit re-adds the view to it.
     */
    public ViewGroup parentContainer;
    public ResolutionPopup resolutionPop;
    public boolean isSilence = false; // 用户是否打开 无声音嗅探
    /**
     * Last subtitle result from a component. saveHistory writes it into each history record.
     */
    public String subtitle = "";
    /**
     * Handed to FluencyPlayView as its tip callback in createController. The two-argument
     * constructor builds it with 0, and the others build it with 1.
     */
    public final Function<Integer, Void> fluencyCallback;

    public VideoPlayerView(@NonNull Context context) {
        super(context);
        fluencyCallback = new FluencyCallback(this, 1);
        // Every constructor calls initViews so that playerContainer exists before touch dispatch,
        // initPlay or getMediaPlayerControl read it.
        initViews();
    }

    public VideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        fluencyCallback = new FluencyCallback(this, 0);
        initViews();
    }

    public VideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fluencyCallback = new FluencyCallback(this, 1);
        initViews();
    }

    /**
     * Returns the shared instance. It is null until the first show creates one and stays set after
     * dismiss.
     */
    public static VideoPlayerView getVideoPlayerView() {
        return sInstance;
    }

    private String getUserAgent() {
        String value = webVideo != null && webVideo.localPath != null ? webVideo.localPath : "";
        return value;
    }

    /**
     * 复用容器中正在播放同一地址的播放器
     */
    public static boolean resumeExisting(ViewGroup parent, WebVideo newVideo) {
        VideoPlayerView videoView = findInContainer(parent);
        if (videoView != null) {
            // Position is saved before the URL check, so the previous video's history is updated
            // even when the caller goes on to play a different one.
            videoView.saved();
            String url = videoView.playUrl;
            if (!TextUtils.isEmpty(url) && url.equals(newVideo.url)) {
                videoView.setVisibility(View.VISIBLE);
                videoView.onResume();
                PlayerControl player = videoView.getMediaPlayerControl();
                // Only players that implement PipSupport get restorePlayback. A true result tells
                // the caller the existing player was resumed, so no new show is needed.
                if (player instanceof PipSupport) {
                    ((PipSupport) player).restorePlayback();
                }
                return true;
            }
        }
        // A mismatch or an empty container starts the load timer that loadSource later turns into
        // elapsed time.
        sLoadingStartTime = System.currentTimeMillis();
        return false;
    }

    /**
     * 在容器中显示播放器，容器中已有播放器时复用
     * @param force 是否播放动画
     * @return 播放器，正在播放同一个视频时返回 null
     */
    public static VideoPlayerView show(ViewGroup parent, WebVideo webVideo, int flags, boolean force) {
        if (null == parent || webVideo == null) {
            return null;
        }
        XLVideoWrapper newWrapper = webVideo.wrapper;
        final VideoPlayerView videoView = findInContainer(parent);
        // Recomputed on the first show or when forced. Example: if dp40 resolves to 120 px and the
        // status bar is 72 px, savedY becomes 192.
        if (savedY == 0 || force) {
            AppLogger.DEFAULT.d("VideoPlayerView", "show setTranslationY");
            int statusBarHeight = NotchScreenUtil.getStatusBarHeight(parent.getContext());
            savedY = ScreenUtil.getDimen(R.dimen.dp40) + statusBarHeight;
        }
        VideoPlayerView view;
        if (videoView == null) {
            // No player in this parent yet, so the single shared view is used. It is created once,
            // and later calls rebind its wrapper's base context to the new parent's context.
            if(sInstance == null) {
                sInstance = new VideoPlayerView(new MutableContextWrapper(parent.getContext()));
            }
            else {
                if(sInstance.getContext() instanceof MutableContextWrapper){
                    ((MutableContextWrapper)sInstance.getContext()).setBaseContext(parent.getContext());
                }
            }
            view = sInstance;
            view.setX(savedX);
            view.setY(savedY);
            PlayerSettings.init();
            // The view is detached from any previous parent first, because addView on a view that
            // already has a parent throws IllegalStateException.
            ViewUtils.removeFromParent(view);
            // A width of -1 is MATCH_PARENT, and the height comes from getPreferredHeight.
            parent.addView(view, -1, getPreferredHeight());
            if (force) {
                ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f,1f);
                // Slides up from a third of (height + savedY) to savedY while fading in over 400
                // ms. Example: height 660 and savedY 192 start the slide at 284.
                ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", (getPreferredHeight() + savedY) / 3, savedY);
                AnimatorSet set = new AnimatorSet();
                set.setInterpolator(new AccelerateDecelerateInterpolator());
                set.playTogether(translationY, alpha);//同时执行动画集合
                set.setDuration(400);
                set.start();
            }
        } else {
            // A player is already a child of this parent but not attached to a window, so it is
            // added again at the preferred height.
            if (!videoView.isAttachedToWindow()) {// 没有绑定窗口
                AppLogger.DEFAULT.d("VideoPlayerView", "show \u6ca1\u6709\u7ed1\u5b9a\u7a97\u53e3");
                parent.addView(videoView, -1, getPreferredHeight());
                view = videoView;
            } else {
                view = videoView;
                view.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = getPreferredHeight();
                view.setLayoutParams(lp);
                // 判断播放地址是否一样，且正在播放
                // 防止重复播放相同视频
                XLVideoWrapper oldWrapper = sCurrentWrapper;
                // Compares the shared wrapper's default URL, not the view's playUrl. When the same
                // URL is already playing, show returns null and skips initPlay, so the current
                // playback is not restarted.
                if (oldWrapper != null && newWrapper != null &&
                        TextUtils.equals(oldWrapper.getDefaultPlayUrl(), newWrapper.getDefaultPlayUrl()) &&
                        view.getMediaPlayerControl().isPlaying()) {
                    // 正在播放同一个视频
                    AppLogger.DEFAULT.d("VideoPlayerView", "\u6b63\u5728\u64ad\u653e\u540c\u4e00\u4e2a\u89c6\u9891");
                    return null;
                }
            }
        }
        // Only a non-null wrapper replaces the shared one. initPlay dereferences sCurrentWrapper,
        // so some earlier call must have supplied a wrapper.
        if (newWrapper != null) {
            sCurrentWrapper = newWrapper;
        }
        view.parentContainer = parent;
        view.webVideo = webVideo;
        // parentContainer and webVideo are set before initPlay because initPlay reads webVideo and
        // the lifecycle code reads the parent.
        view.initPlay(flags);
        sLastShowTime = SystemClock.uptimeMillis();
        return view;
    }

    /**
     * 上报流畅播放相关事件：0 为暂停页流畅按钮展示，1 为播放卡顿
     */
    public static Void reportFluencyEvent(VideoPlayerView view, Integer event) {
        // Event values other than 0 and 1 send nothing. The method returns null so that it fits a
        // Function<Integer, Void> callback.
        int value = event;
        if (value != 0) {
            if (value == 1) {
                IHubble hubble = (IHubble) XLServiceProvider.getDefault(view.getContext()).getService("hubble");
                if (hubble != null) {
                    Bundle bundle = BundleUtils.bundleOf("ATTRIBUTE", "online_site_play_lag", "site_url", view.playUrl);
                    bundle.putString("web_url", view.pageUrl);
                    hubble.onEvent("android_play", bundle);
                }
            }
        } else {
            IHubble hubble = (IHubble) XLServiceProvider.getDefault(view.getContext()).getService("hubble");
            if (hubble != null) {
                // The pause-screen event always sends "1" for is_open_video_sniff, whatever
                // isSilence holds.
                Bundle bundle = BundleUtils.bundleOf("ATTRIBUTE", "online_site_pause_play_fluent_button_show", "is_open_video_sniff",
                        "1");
                bundle.putString("site_url", view.playUrl);
                bundle.putString("web_url", view.pageUrl);
                hubble.onEvent("android_play", bundle);
            }
        }
        return null;
    }

    /**
     * These static wrappers give the nested PlaybackListener access to the private position,
     * duration and player lookups.
     */
    public static int getPositionOf(VideoPlayerView videoPlayerView) {
        return videoPlayerView.getPosition();
    }

    public static int getDurationOf(VideoPlayerView videoPlayerView) {
        return videoPlayerView.getDuration();
    }

    public static PlayerControl getMediaControlOf(VideoPlayerView videoPlayerView) {
        return videoPlayerView.getMediaPlayerControl();
    }

    /**
     * True when the position is less than 1000 units from time, in the units of
     * getCurrentPosition. Example: 61500 against 62000 differs by 500 and returns true; a
     * difference of exactly 1000 returns false.
     */
    public static boolean isNearPosition(VideoPlayerView videoPlayerView, long time) {
        return Math.abs(videoPlayerView.getPosition() - time) < 1000;
    }

    /**
     * Re-applies shared play settings to a reused player: subtitle, a non-zero speed rate, the
     * stored audio effect, and silence. Silence is only ever switched on here, so a false flag
     * leaves isSilence as it was. titleView must exist when silence is applied.
     */
    private void setPlayInfo(NativeVideoPlayer mPlayer) {
        if (sCurrentPlayInfo != null) {
            if (!TextUtils.isEmpty(sCurrentPlayInfo.getSubtitle())) {
                mPlayer.loadSubtitle(null, 0, sCurrentPlayInfo.getSubtitle());
            }
            if (sCurrentPlayInfo.getSpeedRate() != 0) {
                VodSpeedRate rate = VodSpeedRate.getVodSpeedRate(sCurrentPlayInfo.getSpeedRate());
                mPlayer.webPlayer.setSpeedRate(rate);
            }
            int audioValue = VodPreferences.getAudioEffect();
            // Only positive effect values are applied. Values above 4 fall to the default branch
            // and leave the player properties unchanged.
            if (audioValue > 0) {
                String effect = " effect:" + audioValue;
                AppLogger.DEFAULT.d("VideoPlayerView", effect);
                switch (audioValue) {
                    case 0:
                        mPlayer.setProperty(407, "0");
                        mPlayer.setProperty(418, "");
                        break;
                    case 1:
                        mPlayer.setProperty(407, "0");
                        mPlayer.setProperty(418, "equalizer=f=80:width_type=h:w=300:g=6,equalizer=f=4000:width_type=h:w=2500:g=-2");
                        break;
                    case 2:
                        mPlayer.setProperty(407, "1");
                        mPlayer.setProperty(408, "6");
                        mPlayer.setProperty(418, "aecho=in_gain=0.99:out_gain=0.9:delays=10:decays=0.4,equalizer=f=80:width_type=h:w=300:g=3");
                        break;
                    case 3:
                        mPlayer.setProperty(407, "0");
                        mPlayer.setProperty(418, "aecho=in_gain=0.99:out_gain=0.9:delays=15:decays=0.6,equalizer=f=80:width_type=h:w=300:g=4,equalizer=f=800:width_type=h:w=300:g=1");
                        break;
                    case 4:
                        mPlayer.setProperty(407, "0");
                        mPlayer.setProperty(418, "equalizer=f=50:width_type=h:w=500:g=-2,equalizer=f=1000:width_type=h:w=600:g=5,equalizer=f=18000:width_type=h:w=2000:g=1");
                        break;
                    default:
                        break;
                }
            }
            // Silence is mirrored into the title bar's volume icon so the icon matches the muted
            // player.
            if (sCurrentPlayInfo.getSilence()) {
                isSilence = true;
                mPlayer.setSilence(true);
                titleView.volumeIv.setSelected(isSilence);
            }
        }
    }

    public static void onActivityRestore(AppCompatActivity activity) {
        // While the shared view is showing inside the picture-in-picture activity, the host
        // activity's restore must not pull it back into its own window.
        if (sInstance != null &&
                sInstance.isAttachedToWindow() && sInstance.getVisibility() == VISIBLE &&
                DataAndContextHelpers.findActivity(sInstance.getContext()) instanceof VideoPlayerPicInPicActivity) {
            AppLogger.DEFAULT.d("VideoPlayerView", "onRestoreInstanceState \u5c0f\u7a97\u53e3\u72b6\u6001\uff0c\u6b64\u65f6\u53c8\u6267\u884c\u4e86\u7684MainActivity\u7684onRestoreInstanceState\u65b9\u6cd5");
            return;
        }
        // Otherwise a WebVideo is rebuilt from the shared wrapper, and the view is shown in the
        // activity's decor view with no flags and no animation. The saved position is applied
        // first so a reused view reappears where it was.
        if (sCurrentWrapper != null && !ViewUtils.isActivityDestroyed(activity)) {
            WebVideo webVideo = new WebVideo();
            webVideo.url = sCurrentWrapper.getDefaultPlayUrl(); // 网址
            webVideo.page = sCurrentWrapper.weburl; // 网页链接
            webVideo.title = sCurrentWrapper.title; // 标题
            XLVideoPlayInfo defaultPlayInfo = sCurrentWrapper.getDefaultPlayInfo();
            if (defaultPlayInfo != null) {
                webVideo.fileSize = defaultPlayInfo.fileSize; // 文件大小
            }
            webVideo.wrapper = sCurrentWrapper;
            if (sInstance != null) {
                sInstance.setX(savedX);
                sInstance.setY(savedY);
            }
            VideoPlayerView.show((ViewGroup) activity.getWindow().getDecorView(), webVideo, 0, false);
        }
    }

    /**
     * Removes this observer from the hosting AppCompatActivity's lifecycle. It is skipped when the
     * view was never shown, because parentContainer is then null.
     */
    public final void unregisterLifecycle() {
        if (parentContainer != null) {
            Activity activity = DataAndContextHelpers.findActivity(getContext());
            if (activity instanceof AppCompatActivity) {
                ((AppCompatActivity) activity).getLifecycle().removeObserver(this);
            }
        }
    }

    public final void reportPlayClick(String clickId, boolean isFullscreenPlaying) {
        long now = SystemClock.uptimeMillis();
        int isOpenVideoSniff = isSilence ? 1 : 0;
        // Duration since the last show, in uptime milliseconds. Example: shown at 10000 and
        // clicked at 25000 sends "15000".
        long duration = now - sLastShowTime;
        IHubble hubble = (IHubble) XLServiceProvider.getDefault(getContext()).getService("hubble");
        if (hubble != null) {
            Bundle bundle = BundleFactory.makeBundle("ATTRIBUTE", "online_site_play_page_click");
            bundle.putString("is_open_video_sniff", String.valueOf(isOpenVideoSniff));
            bundle.putString("site_url", playUrl);
            bundle.putString("web_url", pageUrl);
            bundle.putString("click_id", clickId);
            bundle.putString("is_fullscreen_play", isFullscreenPlaying ? "1" : "0");
            bundle.putString("duration", String.valueOf(duration));
            hubble.onEvent("android_play", bundle);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        float translationX = getTranslationX();
        float y = getTranslationY();
        // 不允许水平拖动
        float dx = 0f;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastTouchX = ev.getX();
            mLastTouchY = ev.getY();
            // Each new gesture starts undecided, so a drag from an earlier gesture cannot carry
            // over.
            mDragMode = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - mLastTouchY;
            if (mDragMode == 0) {
                int bottom = playerContainer.getBottom();
                int bottomControlHeight = getResources().getDimensionPixelSize(R.dimen.browser_bottom_control_height);
                // A touch that starts within the bottom control bar's height of the container's
                // bottom never starts a drag, so the seek bar and buttons keep their gestures.
                boolean isTouchInControl = bottom - mLastTouchY < bottomControlHeight;
                if (!isTouchInControl) {
                    int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    // Because dx is 0, only vertical travel beyond the touch slop can decide the
                    // mode. Mostly vertical motion selects DRAG_HORIZONTAL and moves the view.
                    // Example: dy 30, x travel 10, slop 24 gives 10 - 30 < 0.
                    if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                        if (Math.abs(ev.getX() - mLastTouchX) - Math.abs(dy) < 0) {
                            mDragMode = DRAG_HORIZONTAL;
                        } else {
                            mDragMode = DRAG_VERTICAL;
                        }
                    }
                }
            }
            // The new translationY is clamped between the status bar height and the parent's
            // height minus this view's height. Example: parent 2000, view 660 and status bar 72
            // allow 72 to 1340.
            if (mDragMode == DRAG_HORIZONTAL) {
                ViewGroup parent = (ViewGroup) getParent();
                float minY = y + dy;
                float topY = NotchScreenUtil.getStatusBarHeight(getContext());
                if (minY < topY) {
                    minY = topY;
                } else if (minY + getMeasuredHeight() > parent.getMeasuredHeight()) {
                    minY = parent.getMeasuredHeight() - getMeasuredHeight();
                }
                setTranslationX(translationX + dx);
                setTranslationY(minY);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // On release, the last step is applied and the view snaps to an edge. A drag gesture
            // is consumed here so the children never receive the UP as a click.
            int lastDragMode = mDragMode;
            if (lastDragMode == DRAG_HORIZONTAL) {
                float dy = ev.getY() - mLastTouchY;
                ViewGroup parent = (ViewGroup) getParent();
                float minY = y + dy;
                float topY = NotchScreenUtil.getStatusBarHeight(getContext());
                if (minY < topY) {
                    minY = topY;
                } else if (minY + getMeasuredHeight() > parent.getMeasuredHeight()) {
                    minY = parent.getMeasuredHeight() - getMeasuredHeight();
                }
                setTranslationX(translationX + dx);
                setTranslationY(minY);
                //松手时贴边
                animateToEdge();
            }
            mDragMode = 0;
            return lastDragMode == DRAG_HORIZONTAL || super.dispatchTouchEvent(ev);
        }  else if (mDragMode == DRAG_HORIZONTAL) {
            mDragMode = 0;
                animateToEdge();
        }
        // Passed on first: once a drag starts, onInterceptTouchEvent takes the touch and the
        // children get their cancel.
        return super.dispatchTouchEvent(ev) || mDragMode == DRAG_HORIZONTAL;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches the view itself, so the rest of the
        // gesture keeps coming here instead of passing to views behind it.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isDraging = mDragMode == DRAG_HORIZONTAL;
        // Once a drag has been decided, the stream is intercepted, which sends cancel to the
        // children.
        return isDraging || super.onInterceptTouchEvent(ev);
    }

    /**
     * 松手后将播放器以动画移动到最近的左右边缘
     */
    public final void animateToEdge() {
        // Snaps to the nearer side: leftwards when the view's center is left of the parent's
        // center, otherwise rightwards. The animated value is added to the current x on every
        // frame, so the motion is cumulative and accelerates. Example: parent 1080, view 600, x
        // 100 puts the center at 400 < 540, so the view moves left and usually reaches 0 before
        // the 500 ms end.
        ViewGroup parentView = (ViewGroup) getParent();
        float maxRight = parentView.getWidth() - getWidth();
        float startX = getX();
        boolean rightToLeft =
                getWidth() / 2f + startX < parentView.getWidth() / 2f;
        ValueAnimator animator = ValueAnimator.ofFloat(0, rightToLeft
                ? getX() : maxRight - getX());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animtaValue = (float) animation.getAnimatedValue();
                float currentX = rightToLeft ? getX() - animtaValue
                        : getX() + animtaValue;
                // x is clamped to 0..maxRight. Reaching either bound removes the listener and ends
                // the animator early, so no further steps overshoot.
                if (currentX <= 0) {
                    currentX = 0;
                } else if (currentX >= maxRight) {
                    currentX = maxRight;
                }
                setX(currentX);
                if (currentX <= 0 || currentX >= maxRight) {
                    //说明已经到最左边或者最右边
                    animation.removeUpdateListener(this);
                    animation.end();
                }
            }
        });
        animator.setDuration(500);
        animator.start();
    }

    public static void close(ViewGroup parent, int delay) {
        AppLogger.DEFAULT.d("VideoPlayerView", "close");
        VideoPlayerView videoView = findInContainer(parent);
        // With a delay the video pauses immediately and is dismissed later on the main handler. A
        // delay of 0 or less dismisses at once. An empty container does nothing.
        if (delay > 0 && videoView != null) {
            videoView.onPause(); // 延迟关闭前先暂停
        }
        if (videoView != null) {
            if (delay > 0) {
                MainHandler.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videoView.dismiss();
                    }
                }, delay);
            } else {
                videoView.dismiss();
            }
        }
    }

    public static int getPreferredHeight() {
        // Height is the screen width times 22/36. Example: a 1080 px wide screen gives 660.
        return (int) (ScreenUtil.getScreenWidth() * 22.0 / 36.0);
    }

    /**
     * Only direct children are searched, and the first VideoPlayerView wins.
     */
    public static VideoPlayerView findInContainer(ViewGroup parent) {
        if (parent != null) {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (child instanceof VideoPlayerView) {
                    return (VideoPlayerView) child;
                }
            }
        }
        return null;
    }

    public static void hangOn(ViewGroup parent, Activity activity) {
        // Drops the activity's entry, keyed by its hashCode, from the timestamp cache, restarts
        // the load timer, and switches a present player to hang-on mode.
        TimestampCache.INSTANCE.getTimestamps().remove(activity.hashCode());
        sLoadingStartTime = System.currentTimeMillis();
        VideoPlayerView videoView = findInContainer(parent);
        if (videoView != null) {
            videoView.setHangOnMode(true);
        }
    }

    private void setHangOnMode(boolean hangOnMode) {
        this.isHangOn = hangOnMode;
        // titleView is null until createController runs, and then only the flag is stored.
        if (titleView != null) {
            titleView.isFullScreen = hangOnMode;
            titleView.refreshLayout();
        }
    }

    public static void pauseIn(ViewGroup parent, boolean pauseFlag) {
        VideoPlayerView videoView = findInContainer(parent);
        if (videoView != null) {
            videoView.onPause();
        }
    }

    /**
     * Builds a new StandardVideoController and its components: a guide page only until it has been
     * shown, then a fixed list led by the invisible PlaybackListener. The title text uses the
     * title that initPlay computed before calling this. After all components are added, each one
     * gets this view as its listener, which is how their clicks reach onControlClick.
     */
    public final BaseVideoController createController() {
        videoController = new StandardVideoController(getContext(), null);
        titleView = new TitleView(this.getContext());
        titleView.volumeIv.setSelected(isSilence);
        titleView.updatePipVisibility();
        titleView.isFullScreen = true;
        titleView.refreshLayout();
        TextView titleTv = titleView.titleText;
        if (titleTv != null) {
            titleTv.setText(title);
        }

        //流畅度提示
        fluencyPlayView = new FluencyPlayView(getContext());

        pauseView = new PauseView(getContext());
        boolean playGuideShown = VodPreferences.isPlayGuideShown();
        if (!playGuideShown) {
            videoController.addControlComponent(new PlayGuidePageView(getContext(), null), false);
        }
        ErrorView errorView = new ErrorView(getContext());
        errorView.retryCallback = new com.applovin.impl.sdk.nativeAd.SavePlayPositionCallback(this);
        // A freshly created fluency view starts hidden with its tip counters at zero.
        fluencyPlayView.tipShown = false;
        fluencyPlayView.tipShowCount = 0;
        fluencyPlayView.tipCallback = fluencyCallback;
        fluencyPlayView.setVisibility(View.GONE);
        LockView lockView = new LockView(getContext());
        lockView.lockListener = new Function<Boolean, Void>() {
            @Override
            public Void apply(Boolean locked) {
                String action = locked ? "lock" : "unlock";
                // Locking and unlocking are only reported here, with click ids "lock" or "unlock".
                reportPlayClick(action, isFullscreenPlaying());
                return null;
            }
        };
        VideoPlayerView2[] components = {
                new PlaybackListener(this),
                errorView,
                new PrepareView(getContext()),
                pauseView,
                titleView,
                new BottomControlView(getContext(), sCurrentWrapper),
                new BottomProgressBar(getContext(), null),
                fluencyPlayView,
                new GestureDisplayView(getContext()),
                lockView
        };
        for (VideoPlayerView2 component : components) {
            videoController.addControlComponent(component, false);
        }
        // 设置当前播放清晰度
        if (sCurrentWrapper != null) {
            videoController.setCurrentResolution(sCurrentWrapper.getDefaultPlayInfo());
        }
        // This loop runs after every component has been added, including the optional guide page,
        // so each one gets the listener.
        for (Map.Entry<VideoPlayerView2, Boolean> entry: videoController.controlComponents.entrySet()) {
            entry.getKey().setOnVideoViewListener(this);
        }
        return videoController;
    }

    public void dismiss() {
        // Posts the exit event before anything is removed. The translation is stored as
        // savedX/savedY so the next show restores it. The view is removed only when it has a
        // ViewGroup parent and a player exists; otherwise it stays where it is.
        LiveEventBus.get("event_exit_play", String.class).post("event_exit_play");
        PlayerControl player = getMediaPlayerControl();
        AppLogger.DEFAULT.i("VideoPlayerView", "dismiss");
        // 保存当前View的位置,方便下次显示时用
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            savedX = getTranslationX();
            savedY = getTranslationY();
            ViewGroup mgr = (ViewGroup) parent;
            if (player != null) {
                dismissOnEnd(mgr, player);
            }
        }
    }

    public final void dismissOnEnd(ViewGroup mgr, PlayerControl player) {
        AppLogger.DEFAULT.d("VideoPlayerView", "dismissOnEnd");
        // The observer is unregistered before removal so lifecycle events stop reaching a
        // dismissed view. Clearing playerContainer makes the next initPlay take its
        // empty-container branch and build a fresh player and controller.
        unregisterLifecycle();
        mgr.removeView(this);
        player.destroy(); // 销毁
        playerContainer.removeAllViews();
        sCurrentPlayInfo = null;
        webVideo = null;
    }

    public final void exitFullscreenMode() {
        //退出横屏，切回竖屏
        Activity activity = ActivityHelper.getActivity(getContext());
        if (activity != null) {
            // Forces portrait orientation on the host activity before calling prepare on the
            // player.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        PlayerControl player = getMediaPlayerControl();
        if (player != null) {
            player.prepare();
            AppLogger.DEFAULT.d("VideoPlayerView", "exitFullscreen");
        }
    }

    private int getPosition() {
        PlayerControl player = getMediaPlayerControl();
        if (player != null) {
            // The player's position is narrowed to int. Without a player the result is 0, which
            // saved() treats as nothing to save.
            return ((int) player.getCurrentPosition());
        }
        return 0;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public BaseVideoController getVideoController() {
        return videoController;
    }

    private int getDuration() {
        PlayerControl player = getMediaPlayerControl();
        if (player != null) {
            return (int) player.getDuration();
        }
        return 0;
    }

    /**
     * 获取当前媒体播放控制器（播放视频等操作）
     * 没有播放器时返回 null
     */
    private PlayerControl getMediaPlayerControl() {
        // Only the first child of playerContainer is checked, and it must be one of the two known
        // player types; anything else yields null.
        if (playerContainer != null && playerContainer.getChildCount() > 0) {
            View view = playerContainer.getChildAt(0);
            if (view instanceof XLWebViewPlayer) {
                return (XLWebViewPlayer) view;
            }
            if (view instanceof NativeVideoPlayer) {
                return (NativeVideoPlayer) view;
            }
        }
        return null;
    }

    public final void initPlay(int flags) {
        // Nothing happens without a video or URL. Past this guard sCurrentWrapper must be
        // non-null.
        if (webVideo == null || webVideo.url == null) {
            return;
        }
        WebVideo videoBack = webVideo;
        String videoBackText = videoBack.title;

        // 文件下载类型
        boolean isDownloadedLocal = false;
        XLVideoPlayInfo currentPlayInfo =
                sCurrentWrapper.getDefaultPlayInfo();
        TaskInfo finishedTask;
        // A finished download for the default resolution of the same page takes priority, and
        // plays its local URI instead of the stream URL.
        if (currentPlayInfo != null) {
            finishedTask = DownloadTaskUtils.findTaskByResolution(currentPlayInfo.resolutionFormat,  sCurrentWrapper.weburl);
        } else {
            finishedTask = null;
        }
        boolean isFinishedTask = DownloadTaskUtils.isFinishedTask(finishedTask);
        if (isFinishedTask) {
            // 本地文件类型的播放（已下载完成）
            playUrl = finishedTask.getLocalPlayUri();

            isDownloadedLocal = true;
        } else {
            // 视频当前播放地址
            playUrl = videoBack.url;
        }
        // The title is rebuilt from the page title, the URL and the index of the URL's last dot,
        // which may fall anywhere in the URL. A URL with no dot keeps the page title.
        int dotIndex = playUrl.lastIndexOf('.');
        String videoTitle = videoBackText;
        if (dotIndex >= 0) {
            StringBuilder sb = new StringBuilder(videoTitle);
            videoTitle = UrlTitles.appendExtension(playUrl, dotIndex, sb);
        }

        title = videoTitle;

        setVisibility(View.VISIBLE);
        // Only the FLAG_FULLSCREEN bit counts. Example: flags 6 set isFullscreen, and flags 4
        // clear it.
        isFullscreen = (flags & FLAG_FULLSCREEN) != 0;
        boolean isOriginPlayer = false;
        NativeVideoPlayer mPlayer;
        // Three cases. A web player is destroyed and replaced by a native one. A native player is
        // reused. An empty container gets a new native player. Each new player gets a newly built
        // controller.
        if (playerContainer.getChildCount() > 0) {
            View playerView = playerContainer.getChildAt(0);
            if (playerView instanceof XLWebViewPlayer) {
                ((XLWebViewPlayer) playerView).destroy();
                playerContainer.removeAllViews();
                mPlayer = new NativeVideoPlayer(getContext());
                mPlayer.setOnVideoPlayerListener(this); // 监听播放回调
                mPlayer.setVideoController(createController());
                playerContainer.addView(mPlayer, -1, -1);
            } else {
                AppLogger.DEFAULT.d("VideoPlayerView", "initPlay \u590d\u7528XLNativeViewPlayer");
                mPlayer = (NativeVideoPlayer) playerContainer.getChildAt(0);
                // Compared before pageUrl is overwritten below. The same page means the reused
                // player continues instead of reloading.
                isOriginPlayer = TextUtils.equals(this.pageUrl, videoBack.page);
            }
        } else {
            AppLogger.log("VideoPlayerView", "initPlay new XLNativeViewPlayer");
            mPlayer = new NativeVideoPlayer(getContext());
            mPlayer.setOnVideoPlayerListener(this); // 监听播放回调
            mPlayer.setVideoController(createController());
            playerContainer.addView(mPlayer, -1, -1);
        }
        this.pageUrl = videoBack.page;
        String _t_ = "initPlay isOriginPlayer:" + isOriginPlayer + " isRelease:" + getMediaPlayerControl().isPictureInPicture();
        AppLogger.DEFAULT.d("VideoPlayerView", _t_);
        // Runs after setVisibility(VISIBLE) above, because restorePlayRecord returns early for a
        // hidden or detached view.
        restorePlayRecord();
        Activity activity = DataAndContextHelpers.findActivity(getContext());
        if (activity instanceof AppCompatActivity) {
            try {
                ((AppCompatActivity) activity).getLifecycle().removeObserver(this);
                ((AppCompatActivity) activity).getLifecycle().addObserver(this);
            } catch (Exception e) {
                AppLogger.log("VideoPlayerView", "onAttachedToWindow "+e.getMessage());
            }
        }
        // A different page, or a player whose isPictureInPicture is true, gets a full reload.
        // Otherwise the existing playback continues and follows the shared play info.
        if (!isOriginPlayer || getMediaPlayerControl().isPictureInPicture()) {
            loadSource(mPlayer);
        } else {
            if (sCurrentPlayInfo != null) {
                if (sCurrentPlayInfo.getPlayStatus() == 10
                        || sCurrentPlayInfo.getPlayStatus() == 3) {
                    PlayerControlWrapper controlWrapper = pauseView.controller;
                    // Marking the pause as user-made makes onResume return early, so the host
                    // resuming does not restart a video the user left paused.
                    controlWrapper.pausedByUser = true;
                    controlWrapper.player.pause();
                    pauseView.pauseButton.setImageResource(R.drawable.ic_toggle_play);
                } else {
                    mPlayer.start();
                }
            } else {
                mPlayer.start();
            }
            setPlayInfo(mPlayer);
        }
        int openVideoSniff = isSilence ? 1 : 0;
        IHubble hubble = (IHubble) XLServiceProvider.getDefault(getContext()).getService("hubble");
        if (hubble != null) {
            Bundle bundle = BundleFactory.makeBundle("ATTRIBUTE", "online_site_play_page_show");
            bundle.putString("is_open_video_sniff", String.valueOf(openVideoSniff));
            bundle.putString("site_url", playUrl);
            bundle.putString("web_url", pageUrl);
            hubble.onEvent("android_play", bundle);
        }

        if (titleView != null) {
            // The website icon is hidden when a downloaded local file is playing.
            int titleViewType = isDownloadedLocal ? View.GONE : View.VISIBLE;
            titleView.setWebsiteIvVisibility(titleViewType);
        }
    }

    public void loadSource(NativeVideoPlayer mPlayer) {
        // Turns the stored start time into elapsed milliseconds (see sLoadingStartTime).
        sLoadingStartTime = System.currentTimeMillis() - sLoadingStartTime;
        mPlayer.resetState();
        if (isSilence) {
            mPlayer.setSilence(true);
        }
        String playUrl = this.playUrl;
        String pageUrl = this.pageUrl;
        WebVideo webBack = this.webVideo;
        if (mPlayer.webPlayer == null) {
            XWebNativePlayer player = null;
            // The native engine is created only while PlayerRegistry.player is set, checked under
            // a lock on that class. If it is unset, webPlayer stays null and no source is opened.
            synchronized (PlayerRegistry.class) {
                if (PlayerRegistry.player != null) {
                    com.solvetia.mobile.base.DefaultPlayerFactory factory =
                            (com.solvetia.mobile.base.DefaultPlayerFactory) PlayerRegistry.player;
                    player = new XWebNativePlayer();
                }
            }
            mPlayer.webPlayer = player;
            if (mPlayer.webPlayer != null) {
                mPlayer.webPlayer.setViewGroup(mPlayer.container);
                mPlayer.webPlayer.setListener(mPlayer);
            }
        }
        // State 4 is set before any open attempt, and state 5 only after open has been called.
        mPlayer.setPlayState(4);
        if (mPlayer.webPlayer != null) {
            ArrayMap<String, String> xheader = new ArrayMap<>();
            if (!TextUtils.isEmpty(pageUrl)) {
                xheader.put("Referer", pageUrl); // 设置播放引用地址
                // CookieManager.getCookie returns null when the page has no cookies, so the Cookie
                // value can be null.
                xheader.put("Cookie", CookieManager.getInstance().getCookie(pageUrl)); // 设置播放Cookie
            } else {
                xheader.put("Referer", ""); // 设置播放引用地址
                xheader.put("Cookie", ""); // 设置播放Cookie
            }
            if (webBack.localPath != null) {
                // The User-Agent header takes webVideo.localPath, or an empty string when that is
                // null.
                xheader.put("User-Agent", webBack.localPath); // 设置播放标识
            } else {
                xheader.put("User-Agent", "");
            }
            mPlayer.webPlayer.open(playUrl, xheader, webBack.wrapper);
            mPlayer.setKeepScreenOn(true);
            mPlayer.setPlayState(5);
        }
    }

    public final void restorePlayRecord() {
        AppLogger.DEFAULT.d("VideoPlayerView", "seekToPlayRecordPosition");
        // 还原播放记录
        if(!isAttachedToWindow() || getVisibility() != VISIBLE){
            AppLogger.DEFAULT.d("VideoPlayerView", "seekToPlayRecordPosition return");
            return;
        }
        IHistory history = (IHistory) XLServiceProvider.getDefault(getContext()).getService("history");
        if (history != null) {
            Bundle bundle = BundleFactory.makeBundle("category", "video");
            bundle.putString("webUrl", pageUrl);
            history.query(bundle, new OpResult() {
                @Override
                public void onResult(int err, String msg, Bundle bundle) throws RemoteException {
                    super.onResult(err, msg, bundle);
                    // The result is posted to the main thread because an IPC-style callback that
                    // can throw RemoteException may arrive on another thread.
                    MainHandler.post(new com.google.firebase.perf.config.PostedUiSteps(this, bundle));
                }
            });
        }
    }

    public void enterPip() {
        // The player is looked up before the view is detached, because detaching does not empty
        // playerContainer. Inside the picture-in-picture activity, that activity opens its own
        // player view. Elsewhere a PipLifecycleCallback is started. The current player is stopped
        // after either launch.
        Activity activity = ActivityHelper.getActivity(getContext());
        PlayerControl player = getMediaPlayerControl();
        ViewUtils.removeFromParent(this);
        if(activity instanceof VideoPlayerPicInPicActivity){
            VideoPlayerPicInPicActivity picInPicActivity = (VideoPlayerPicInPicActivity) activity;
            picInPicActivity.openPictureInPicture(picInPicActivity, picInPicActivity.playerView);
        }
        else {
            if(activity != null){
                ActivityResultCallback2.start(activity, new PipLifecycleCallback(activity, this));
            }
            else {
                AppLogger.DEFAULT.w("VideoPlayerPicInPicActi", "transform source is null");
            }
        }
        if (player != null) {
            player.stop();
        }
    }

    /**
     * 是否全屏播放
     */
    public final boolean isFullscreenPlaying() {
        PlayerControl player = getMediaPlayerControl();
        return player != null ? player.isBuffering() : false;
    }

    public void onControlClick(View v, int what) {
        // Captured before any action runs, so the reported flag reflects the state at click time.
        // Code 1024 falls through with no action.
        boolean isFullscreenPlaying = isFullscreenPlaying();
        if (what == 2) {
            exitFullscreenOrClose();
        }
        if (what == 8) {
            exitFullscreenOrClose();
        } else if (what != 1024) {
            if (what == 16) {
                // 无声音嗅探切换
                isSilence = !isSilence;
                // A web player reloads the page video to apply the silence toggle, and a native
                // player toggles mute in place.
                if (playerContainer.getChildCount() > 0) {
                    View playerView = playerContainer.getChildAt(0);
                    if (playerView instanceof XLWebViewPlayer) {
                        ((XLWebViewPlayer) playerView).reloadVideo(playUrl, pageUrl);
                    } else if (playerView instanceof NativeVideoPlayer) {
                        ((NativeVideoPlayer) playerView).setSilence(isSilence);
                    }
                }
                titleView.volumeIv.setSelected(isSilence);
            } else if (what == 4096) {
                IHubble hubble = (IHubble) XLServiceProvider.getDefault(getContext()).getService("hubble");
                if (hubble != null) {
                    Bundle bundle = BundleUtils.bundleOf("ATTRIBUTE", "online_site_play_fail_reload_click", "site_url", playUrl);
                    bundle.putString("web_url", pageUrl);
                    hubble.onEvent("android_play", bundle);
                }
                // The retry is reported first. A native player restarts the load timer so the next
                // elapsed value measures this attempt.
                if (playerContainer.getChildCount() > 0) {
                    // 重新加载播放
                    View playerView = playerContainer.getChildAt(0);
                    if (playerView instanceof XLWebViewPlayer) {
                        // 如果是web播放器
                        ((XLWebViewPlayer) playerView).reloadVideo(playUrl, pageUrl);
                    } else if (playerView instanceof NativeVideoPlayer) {
                        // 如果是native播放器，重新加载
                        sLoadingStartTime = System.currentTimeMillis();
                        loadSource((NativeVideoPlayer) playerView);
                    }
                }
            } else if (what == 512) {
                // 跳转全屏播放页
                if (titleView != null) {
                    String videoTitle = title;
                    TextView titleTv = titleView.titleText;
                    if (titleTv != null) {
                        titleTv.setText(videoTitle);
                    }
                }
                // Silence and play state are written to the shared play info so the full-screen
                // player and a later initPlay can restore them.
                if (sCurrentPlayInfo != null) {
                    sCurrentPlayInfo.setSilence(isSilence);
                    PlayerControl player = getMediaPlayerControl();
                    if (player != null) {
                        sCurrentPlayInfo.setPlayStatus(player.getCurrentPlayState());
                    }
                }
                if (getMediaPlayerControl() != null) {
                    getMediaPlayerControl().pause();
                }
                // Unregistering before hiding keeps the host's onResume from restarting the hidden
                // player while the full-screen activity plays.
                unregisterLifecycle();
                setVisibility(GONE);
                saved();
                if (getMediaPlayerControl() != null) {
                    getMediaPlayerControl().pause();
                }
                savedX = getTranslationX();
                savedY = getTranslationY();
                Activity activity = DataAndContextHelpers.findActivity(getContext());
                // The shared wrapper is cast to SniffResult for the launch.
                SniffResult sniffResult = (SniffResult) sCurrentWrapper;
                ActivityResultLauncher<Intent> launcher = sSniffPlayLauncher;
                PlayInfo playInfo = sCurrentPlayInfo;
                if (activity != null && sniffResult != null) {
                    XLVideoPlayInfo defaultPlayInfo = sniffResult.getDefaultPlayInfo();
                    TaskInfo task = defaultPlayInfo != null
                            ? DownloadTaskUtils.findTaskByResolution(defaultPlayInfo.resolutionFormat, sniffResult.weburl)
                            : null;
                    // A finished download launches the full-screen player with the task, using
                    // request code 2. Otherwise the page's history is queried, and
                    // SniffQueryCallback launches the player with whatever record it finds.
                    if (DownloadTaskUtils.isFinishedTask(task)) {
                        VodPlayerActivityNew.startWithTask(activity, task, null, "online", launcher, 2, playInfo);
                    } else {
                        IHistory history = (IHistory) XLServiceProvider.getDefault(activity).getService("history");
                        Bundle bundle = BundleFactory.makeBundle("category", "video");
                        bundle.putString("webUrl", sniffResult.weburl);
                        history.query(bundle,
                                new SniffQueryCallback(sniffResult, defaultPlayInfo, activity, true, launcher, 2, playInfo));
                    }
                } else {
                    AppLogger.log("VodPlayerActivityNew", "playSniff activity or sniffResult is null");
                }
                reportPlayClick("full_screen", isFullscreenPlaying);
            } else if (what == 2048) { // 流畅播放点击
                reportPlayClick("player_play_fluent", isFullscreenPlaying);
            } else if (what == 256) {
                reportPlayClick("pause_play_fluent", isFullscreenPlaying);
            } else if (what == 128) {
                // Opens the wrapper's web page in the activity that owns parentContainer.
                ActiveActivityHolder.openUrl(DataAndContextHelpers.findActivity(parentContainer.getContext()), sCurrentWrapper.getWeburl(), "onlinePlay");
            } else if (what == 64) {
                // 进入小窗播放
                reportPlayClick(" pip", isFullscreenPlaying);
                saved();
                // Picture-in-picture exists only from Android 8.0 (API 26), so older versions only
                // save and report. If the feature is unavailable, or permission has not been
                // granted, pipPendingFlag is set; the permission screen opens only when the
                // feature is available.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (isFullscreenPlaying()) {
                        exitFullscreenMode();
                    }

                    Context context = getContext();
                    boolean isMainProcess = AppContext.context.getPackageName()
                            .equals(DeviceIdentity.getProcessName());
                    boolean canReqestPip = false;
                    if (PipUtils.isPipFeatureAvailable()) {
                        if (PipUtils.isPipPermissionGranted()) {
                            canReqestPip = true;
                        }
                        else {
                            ActivityResultCallback2.start(context, new PipActivityCallbacks(isMainProcess));
                        }
                    }
                    if (canReqestPip) {
                        enterPip();
                    } else {
                        // 申请画中画权限后在 onResume 中进入小窗
                        pipPendingFlag = true;
                    }
                }
            } else if (what == 8192) {
                // 切换清晰度
                ResolutionPopup popMenu = getResolutionPop();
                // The popup is built once, given a width from dimen dp290, filled with the
                // wrapper's playInfos, and anchored to the root view.
                popMenu.setWidthRes(R.dimen.dp290);
                popMenu.setResolutions(sCurrentWrapper.playInfos);
                popMenu.showAdaptive(getRootView());
            } else if (what == 4) {
                // 跳转到播放历史
                String uriStr = "xeagleapp://wellenix.com/play_record";
                String from = "browser/online_site_play/play_history/save_to_yunpan";
                String item = "WebPlay";
                // Builds the play-history deep link with from and item query parameters and hands
                // it to the dispatch service.
                String openUrl = Uri.parse(uriStr)
                        .buildUpon()
                        .appendQueryParameter("from", from)
                        .appendQueryParameter("item", item)
                        .toString();
                IDispatch dispatch = (IDispatch) XLServiceProvider.getDefault(getContext()).getService("dispatch");
                if (dispatch != null) {
                    Bundle bundle = BundleFactory.makeBundle("url", openUrl);
                    dispatch.dispatch(bundle, new OpResult());
                }
                reportPlayClick("play_history", isFullscreenPlaying);
            }
        }
    }

    @Override
    public void setSubtitleResult(String result) {
        subtitle = result;
        // Saving right away puts the new subtitle into the history record, provided the position
        // is non-zero.
        saved();
    }

    public final void exitFullscreenOrClose() {
        PlayerControl player = getMediaPlayerControl();
        if (player == null) {
            return;
        }
        boolean isFullscreenPlaying = player.isBuffering();

        // Reports "exit_full_screen" for a fullscreen exit, otherwise "close" in hang-on mode, and
        // "put_away" in all other cases.
        reportPlayClick(isFullscreenPlaying ? "exit_full_screen" : isHangOn ? "close" : "put_away", isFullscreenPlaying);
        Activity activity = ActivityHelper.getActivity(getContext());
        boolean isPipMode = activity instanceof VideoPlayerPicInPicActivity;
        saved();
        // Inside the picture-in-picture activity, a fullscreen exit moves the view from the decor
        // view back into parentContainer, finishes the activity and resumes playback. Outside
        // fullscreen it closes the view and finishes the activity.
        if (isPipMode) {
            // 退出全屏 还原成小窗模式
            if (isFullscreenPlaying) {
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                decorView.removeView(this);
                exitFullscreenMode();
                setY(savedY);
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(this);
                }
                parentContainer.addView(this, -1, getPreferredHeight());
                activity.finish();
                onResume();
            } else {
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                close(decorView, 0);
                activity.finish();
            }
        } else {
            // In a normal window, a fullscreen exit restores the controller, the preferred height
            // and savedY. Otherwise the player is dismissed.
            if (isFullscreenPlaying) {
                getVideoController().stopFullScreen();
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.height = getPreferredHeight();
                setY(savedY);
                setLayoutParams(lp);
                player.prepare();
            } else {
                dismiss();
            }
        }
    }

    public WebVideo getWebVideo() {
        return webVideo;
    }

    public int getVideoWidth() {
        PlayerControl player = getMediaPlayerControl();
        if (player != null) {
            return player.getVideoWidth();
        }
        return 0;
    }

    public int getVideoHeight() {
        PlayerControl player = getMediaPlayerControl();
        if (player != null) {
            return player.getVideoHeight();
        }
        return 0;
    }

    public final void saved() {
        int position = getPosition();
        // A zero position is skipped so a player that never started cannot overwrite an existing
        // history record.
        if (position != 0) {
            saveHistory(position);
        }
    }

    public final void saveHistory(int position) {
        // 保存播放记录到历史记录
        if (ConfigUtils.isGhostMode(getContext())) {
            return;
        }
        IHistory history = (IHistory) XLServiceProvider.getDefault(getContext()).getService("history");
        if (history != null) {
            Bundle bundle = BundleUtils.bundleOf("category", "video", "from", "web_sniff");
            bundle.putString("title", title);
            bundle.putString("url", playUrl);
            bundle.putString("webUrl", pageUrl);
            // 优先使用弹窗中选中的清晰度
            boolean resolutionSaved = false;
            // A resolution selected in the popup wins only when its adapter has items and the
            // selection is non-empty. Otherwise the wrapper's default resolution is used when
            // available.
            if (resolutionPop != null) {
                ResolutionPopup popup = getResolutionPop();
                XBaseAdapter adapter = popup.getAdapter();
                if (!TextUtils.isEmpty(adapter != null && adapter.getItemCount() > 0 ? popup.getAdapter().getSelectedResolution() : "")) {
                    ResolutionPopup popup2 = getResolutionPop();
                    XBaseAdapter adapter2 = popup2.getAdapter();
                    String resolutions;
                    if (adapter2 != null && adapter2.getItemCount() > 0) {
                        resolutions = popup2.getAdapter().getSelectedResolution();
                    } else {
                        resolutions = "";
                    }
                    bundle.putString("resolution", resolutions);
                    resolutionSaved = true;
                }
            }
            if (!resolutionSaved && sCurrentWrapper != null) { // 添加默认选中的资源
                XLVideoPlayInfo playInfo = sCurrentWrapper.getDefaultPlayInfo();
                if (playInfo != null) {
                    bundle.putString("resolution", playInfo.resolutionFormat);
                }
            }
            String cookie = CookieManager.getInstance().getCookie(pageUrl);
            bundle.putString("webCookie", cookie);
            if (webVideo != null && webVideo.localPath != null) {
                bundle.putString("webUa", webVideo.localPath);
            }
            // onCompletion passes the full duration here, and PlaybackListener passes 0 at its
            // state 10.
            bundle.putInt("position", position);
            bundle.putInt("duration", getDuration());
            bundle.putInt("width", getVideoWidth());
            bundle.putInt("height", getVideoHeight());
            if (webVideo != null) {
                bundle.putLong("fileSize", webVideo.fileSize);
            }
            if (sCurrentWrapper != null) {
                bundle.putString("cover", sCurrentWrapper.thumb);
            }
            bundle.putString("subtitle", subtitle);
            bundle.putInt("type", 3);
            OpResult callback = new OpResult();
            history.update(bundle, callback);
        }
    }

    private Map<String, String> getStatisticMap() {
        HashMap<String, String> map = new HashMap<>();
        PlayerControl player = getMediaPlayerControl();
        if (player instanceof PlayerStatsSource) {
            // The inner statistics go in first, then the statistics data, so on duplicate keys the
            // second map's value wins. Without a PlayerStatsSource the map stays empty.
            PlayerStatsSource statsSource = (PlayerStatsSource) player;
            if (statsSource.getPlayerInnerStatistics() != null) {
                map.putAll(statsSource.getPlayerInnerStatistics());
            }
            if (statsSource.getStatisticsData() != null) {
                map.putAll(statsSource.getStatisticsData());
            }
        }
        return map;
    }

    public final void reportSniff(boolean buffer, String innerEndType, long stay, long playTotal) {
        boolean fullscreen = isFullscreenPlaying();
        EventReporter.PlayInfo2 info = new EventReporter.PlayInfo2();
        info.fileUrl = playUrl;
        info.webUrl = pageUrl;
        info.fileName = title;
        info.suffix = ".m3u8";
        info.from = "web_sniff";
        info.autoPlayStatus = "auto";
        // stay is the start timestamp from PlaybackListener, and its string form serves as the
        // session id.
        info.playSessionId = String.valueOf(stay);
        info.isFullPlay = String.valueOf(fullscreen);
        info.screenType = fullscreen ? "horizontal" : "vertical";
        info.videoResolution = "";
        Map<String, String> map = getStatisticMap();
        // A buffer report sends only the shared fields. The end report adds the time since start,
        // the resolution and the end type. Example: start 1,000,000 and now 1,045,000 give a
        // stayDuration of "45000".
        if (buffer) { // 首次缓冲
            AppLogger.DEFAULT.d("VideoPlayerView", "LOADING_TIME=" + sLoadingStartTime);
            EventReporter.reportPlayEvent(getContext(), true, info, map);
        } else {
            long duration = System.currentTimeMillis() - stay;
            info.stayDuration = String.valueOf(duration);
            info.playDuration = String.valueOf(playTotal);
            info.fmovieResolution = getVideoResolution();
            info.endType = innerEndType;
            info.processDuration = String.valueOf(sLoadingStartTime);
            EventReporter.reportPlayEvent(getContext(), false, info, map);
        }
    }

    private String getVideoResolution() {
        // Formats as width*height, and gives "0*0" without a player.
        return getVideoWidth() + "*" + getVideoHeight();
    }

    private ResolutionPopup getResolutionPop() {
        if (resolutionPop == null) {
            resolutionPop = new ResolutionPopup(getContext());
            // The selection listener is created once with this view, and later calls reuse the
            // same popup.
            resolutionPop.onResolutionSelected = new ResolutionChangeListener(this);
        }
        return resolutionPop;
    }

    public final void initViews() {
        playerContainer = new FrameLayout(getContext());
        // The container is added before the layout is inflated into this view. FrameLayout draws
        // children in order, so the inflated views sit above the player.
        addView(playerContainer, -1, -1);
        View.inflate(getContext(), R.layout.layout_browser_video_player_float_view,this);
        setBackgroundColor(Color.BLACK);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        AppLogger.DEFAULT.d("VideoPlayerView", "onDestroy");
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    public boolean exitPlayer(boolean backPressed) {
        // Does nothing without a player. The return value is backPressed unchanged.
        PlayerControl playerControl = getMediaPlayerControl();
        if (playerControl != null) {
            playerControl.reset();
            // Without back press, the player is reset, detached and shown again. When
            // parentContainer's activity is the top activity, that activity's decor view becomes
            // the new parent.
            if (!backPressed) {
                ViewGroup parentView = (ViewGroup) getParent();
                if (parentView != null) {
                    parentView.removeView(this);
                }
                // 当前窗口是目标窗口，再次显示
                int windowHashCode = DataAndContextHelpers.findActivity(parentContainer.getContext()).hashCode();
                Activity windowActivity = XAppLifecycle.getInstance().topActivity();
                if (windowHashCode == XAppLifecycle.getInstance().topActivity().hashCode()) {
                    parentContainer = (ViewGroup) windowActivity.getWindow().getDecorView();
                }
                VideoPlayerView.show(parentContainer, webVideo, 0, false);
            } else {
                // On back press, the player is dismissed and destroyed, and any open
                // picture-in-picture activity is finished.
                dismissOnEnd(parentContainer, playerControl);
                ArrayList<String> actList = new ArrayList<>();
                actList.add(VideoPlayerPicInPicActivity.class.getName());
                String message = "player.destroy():" + DataAndContextHelpers.finishActivities(actList);
                AppLogger.DEFAULT.d("VideoPlayerView", message);
            }
        }
        return backPressed;
    }

    @Override
    public void onError(String errorMessage, int code) {

    }

    @Override
    public void onVideoSizeChanged(int what, int extra) {
        String msg = "onInfo what:" + what +" extra:" + extra;
        AppLogger.DEFAULT.d("VideoPlayerView", msg);
        // 播放器不可见时暂停播放
        boolean isPipPlaying = !isAttachedToWindow() || getVisibility() == View.GONE;
        // Info code 2 pauses a player that is detached or gone. Every code is then forwarded to
        // all components, so videoController must exist when this is called.
        if (what == 2 && isPipPlaying && getMediaPlayerControl() != null) {
            AppLogger.log("VideoPlayerView", "onInfo pause");
            getMediaPlayerControl().pause();
        }
        for (Map.Entry<VideoPlayerView2, Boolean> entry: videoController.controlComponents.entrySet()) {
            entry.getKey().updateBuffer(what, extra);
        }
    }

    @Override
    public void onReady(Player mPlayer, boolean playWhenReady) {
        if (videoController != null) {
            // The ready event is forwarded to each component, and skipped before a controller
            // exists.
            for (Map.Entry<VideoPlayerView2, Boolean> entry: videoController.controlComponents.entrySet()) {
                entry.getKey().setPlayInfo(mPlayer, playWhenReady);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PopupWindow popup = resolutionPop;
        // An open resolution popup is closed when the configuration changes.
        if (popup != null && popup.isShowing()) {
            resolutionPop.dismiss();
        }
    }

    @Override
    public void onCompletion() {
        AppLogger.DEFAULT.d("VideoPlayerView", "onCompletion");
        // Completion saves the full duration as the position, so the record marks the end of the
        // video.
        saveHistory(getDuration());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        AppLogger.DEFAULT.d("VideoPlayerView", "onPause");
        // A detached view is ignored, since the view may still be registered after being removed.
        if(!isAttachedToWindow()){
            AppLogger.DEFAULT.d("VideoPlayerView", "onPause \u5df2\u7ecf\u89e3\u9664\u7ed1\u5b9a");
            return;
        }
        String videoPlayerActClassName = VodPlayerActivityNew.class.getName();
        boolean mainPlayerRunning = DataAndContextHelpers.isActivityOpen(Collections.singletonList(videoPlayerActClassName));
        boolean picPlayerRunning = !mainPlayerRunning
                && DataAndContextHelpers.isActivityOpen(Collections.singletonList(VideoPlayerPicInPicActivity.class.getName()));
        // Playback continues while the full-screen player or the picture-in-picture activity is
        // open, because the video is running there. It also continues when
        // VodPreferences.isHeadphonesEnabled returns true, and at play state 10.
        if (mainPlayerRunning || picPlayerRunning) {
            String message = " onPause \u6b63\u5728\u4ee5\u5176\u5b83\u6a21\u5f0f\u8fdb\u884c\u64ad\u653e";
            AppLogger.DEFAULT.d("VideoPlayerView", message);
        } else {
            if (!VodPreferences.isHeadphonesEnabled()
                    && getMediaPlayerControl() != null) {
                AppLogger.DEFAULT.d("VideoPlayerView", "player.pause()");
                if (getMediaPlayerControl().getCurrentPlayState() != 10) {
                    getMediaPlayerControl().pause(); // 未播放完成时暂停播放
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        AppLogger.DEFAULT.d("VideoPlayerView", "onResume");
        if(!isAttachedToWindow()){
            return;
        }
        // The checks run in order: detached, paused by the user, state 10, isPictureInPicture, and
        // hidden, each returning without starting. A pending picture-in-picture request comes
        // next. When a controller exists, the player must be non-null here.
        PlayerControl player = getMediaPlayerControl();
        if (videoController != null) {
            if (videoController.controlWrapper.pausedByUser) {
                AppLogger.DEFAULT.d("VideoPlayerView", "onResume is User Paused");
                return;
            }
            if (player.getCurrentPlayState() == 10) {
                AppLogger.DEFAULT.d("VideoPlayerView", "onResume isCompleted");
                return;
            }
            if (player.isPictureInPicture()) {
                AppLogger.DEFAULT.d("VideoPlayerView", "onResume isReleased");
                return;
            }
        }
        if(getVisibility() != VISIBLE){
            AppLogger.DEFAULT.d("VideoPlayerView", "onResume video is hide to user");
            return;
        }
        if (pipPendingFlag) {
            // 申请画中画权限后返回
            pipPendingFlag = false;
            // On returning from the permission screen, granted permission enters
            // picture-in-picture instead of playing here. A refusal shows a toast and then resumes
            // normal playback.
            if (PipUtils.isPipPermissionGranted()) {
                enterPip();
                return;
            }
            ToastHelper.showLongToast(getContext().getString(R.string.vod_picture_in_picture_request_permission_error_tips));
        }
        if (player != null) {
            player.start();
        }
    }

    /**
     * Invisible controller component (getView returns null) that tracks play states. It holds the
     * view weakly, and keeps the start time, the current buffering start and the summed buffering
     * time for reportSniff.
     */
    public static class PlaybackListener implements VideoPlayerView2 {

        public int lastProgress;
        public PlayerControlWrapper playerControl;
        public long startTime;
        public long bufferStart;
        public long totalBufferTime;
        public final WeakReference<VideoPlayerView> viewRef;

        public PlaybackListener(VideoPlayerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void setPlaybackState(int playState) {
            String value = "onPlayStateChanged" + playState;
            AppLogger.DEFAULT.i("EmptyView", value);
            if (viewRef.get() != null) {
                switch (playState) {
                    case 0:
                        // States 0, 9 and 10 close any open buffering span and send an end report
                        // with end types "1", "2" and "0".
                        accumulateBuffering();
                        viewRef.get().reportSniff(false, "1", startTime, totalBufferTime);
                        break;
                    case 2: {
                        // A buffering span starts only if none is running, so repeated state 2
                        // events do not reset it. The player is paused while the view is hidden,
                        // and the position is saved.
                        if (bufferStart == 0) {
                            bufferStart = System.currentTimeMillis();
                        }
                        VideoPlayerView playerView = viewRef.get();
                        if (playerView != null && (!playerView.isAttachedToWindow() || playerView.getVisibility() == GONE)
                                && VideoPlayerView.getMediaControlOf(playerView) != null) {
                            VideoPlayerView.getMediaControlOf(playerView).pause();
                        }
                        viewRef.get().saved();
                        break;
                    }
                    case 3:
                        // The position is saved only when non-zero, and the open buffering span is
                        // closed.
                        if (VideoPlayerView.getPositionOf(viewRef.get()) != 0) {
                            viewRef.get().saved();
                        }
                        accumulateBuffering();
                        break;
                    case 4:
                        // Starts a new session: timing is reset and the first-buffer report is
                        // sent with the same timestamp.
                        startTime = System.currentTimeMillis();
                        bufferStart = startTime;
                        totalBufferTime = 0;
                        viewRef.get().reportSniff(true, "", startTime, 0);
                        break;
                    case 8:
                        viewRef.get().restorePlayRecord();
                        break;
                    case 9:
                        accumulateBuffering();
                        viewRef.get().reportSniff(false, "2", startTime, totalBufferTime);
                        break;
                    // 播放结束
                    case 10:
                        // Saves a position of 0 when playback ends.
                        viewRef.get().saveHistory(0);
                        accumulateBuffering();
                        viewRef.get().reportSniff(false, "0", startTime, totalBufferTime);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void setViewState(@NonNull PlayerControlWrapper playerControl) {
            this.playerControl = playerControl;
        }

        @Override
        public void updateProgress(int duration, int position) {
            int delta = position - lastProgress;
            // Java precedence groups this as delta >= 5000 || (delta <= -5000 && isPlaying()), so
            // forward jumps always count and backward ones count only while playing. lastProgress
            // moves only on a hit, so normal playback triggers about every 5000 units. Example:
            // last 10000 and position 15200 trigger the state-2 handling; 12000 does not.
            boolean playStatePaused = delta >= 5000 || delta <= -5000 && playerControl.isPlaying();
            if (playStatePaused) {
                lastProgress = position;
                setPlaybackState(2);
            }
        }

        // 累计缓冲时长
        public final void accumulateBuffering() {
            // Adds the open span to the total and clears it. Example: started at 2000 and closed
            // at 3500 adds 1500. Nothing happens when no span is open.
            if (bufferStart != 0) {
                long bufferedNow = System.currentTimeMillis() - bufferStart;
                totalBufferTime += bufferedNow;
                bufferStart = 0;
            }
        }

        @Override
        public void setPlayInfo(Player player, boolean isMultiAudio) {

        }

        @Override
        public void setVolume(int volume) {
            // The volume is passed to VideoViewHelper.setProgress with this component.
            VideoViewHelper.setProgress(this, volume);
        }

        @Override
        public void startAnimation(boolean show, Animation anim) {
        }

        @Override
        public View getView() {return null;}

        @Override
        public void updateBuffer(int what, int extra) {
        }

        @Override
        public void setLocked(boolean locked){
            // The lock state is passed to VideoViewHelper.setControlsVisible.
            VideoViewHelper.setControlsVisible(this, locked);
        }

        @Override
        public void setCurrentResolution(XLVideoPlayInfo wrapper) {
        }

        @Override
        public void setDragSeekbarStatus(boolean fullScreen) {
            // The fullscreen flag is passed to VideoViewHelper.setFullscreen.
            VideoViewHelper.setFullscreen(this, fullScreen);
        }

        @Override
        public void setOnVideoViewListener(@Nullable VideoViewListener callback) {
        }
    }
}
