/*
 * Holds every player sub-controller in one insertion-ordered map keyed by class, and passes
 * lifecycle, key, configuration, mode and data-source calls on to each of them. The constructor
 * builds the core playback controllers at once. The control-layer views and the remaining
 * controllers are built by initControlViews, either right away in mode 3 or through an idle
 * handler on the main thread's queue. initLazyControllers then merges the controllers kept in a
 * DatabaseHolder into the same map. Map order decides which controller sees key events first, and
 * onShow tears everything down in reverse order and marks the manager released.
 */
package app.player.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bookmark.DatabaseHolder;
import app.overlay.VodPreferences;
import app.player.view.RestartClickListener;
import app.player2.PlayerControl;
import app.util.AppLogger;
import com.wellenix.common.concurrent.XLThreadPool;
import com.wellenix.downloadproviderplayer.R;
import com.wellenix.downloadproviderplayer.XLPlayerDataSource;
import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityNew;
import com.wellenix.downloadproviderplayer.ui.contro.PlayerBackgroundLayerViewGroup;
import com.wellenix.downloadproviderplayer.ui.contro.PlayerBottomViewGroup;
import com.wellenix.downloadproviderplayer.ui.contro.PlayerCenterViewGroup;
import com.wellenix.downloadproviderplayer.ui.contro.PlayerConstraintLayoutBase;
import com.wellenix.downloadproviderplayer.ui.contro.PlayerLeftViewGroup;
import com.wellenix.downloadproviderplayer.ui.contro.PlayerRightViewGroup;
import com.wellenix.downloadproviderplayer.ui.contro.PlayerTopViewGroup;
import com.wellenix.downloadproviderplayer.ui.contro.VodPlayerView;
import com.wellenix.downloadproviderplayer.ui.widget.VodPlayGuidePageView;
import com.wellenix.downloadproviderplayer.util.PlayerConfigPersistManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.ListIterator;
import java.util.Map;

/**
 * 控制器管理器
 * 负责管理所有的控制器
 */
public class PlayerControllerManager extends BasePlayerController {
    /**
     * Assigned 0 in the static initializer below.
     */
    public static final int DEFAULT_MODE;

    /**
     * Holds one controller per class. LinkedHashMap keeps insertion order, so each loop reaches
     * the core controllers first and teardown walks the map backwards.
     */
    public Map<Class, BasePlayerController> controllers;

    /**
     * Created on the first initLazyControllers call. Its helper map holds the lazily added
     * controllers and is cleared in onShow.
     */
    public DatabaseHolder controllerHolder;
    public View.OnClickListener onClickListener;
    /**
     * Returned as-is by getConfigData and null until assigned.
     */
    public PlayerConfigPersistManager.ConfigPersistData configPersistData = null;

    /**
     * Set by onShow after teardown. initControlViews returns early once it is true.
     */
    public boolean released = false;

    /**
     * Handed to the PlaylistController once initControlViews has created it; a null value leaves
     * that controller's listener unchanged.
     */
    public PlaylistController.PlaylistListener pendingListener = null;

    static {
        DEFAULT_MODE = 0;
    }

    public PlayerControllerManager(VodPlayerView mVodPlayerView) {
        super(null, mVodPlayerView);
        controllers = new LinkedHashMap<>();

        VodPlayerActivityNew.traceLogger.log("PlayerControllerManager, initPlayController before");
        initPlayController(mVodPlayerView);
        VodPlayerActivityNew.traceLogger.log("PlayerControllerManager, initPlayController end");
        // Mode 3 inflates the control layer and creates the controllers immediately, and
        // initControlViews then requests picture-in-picture. Every other mode defers this work to
        // an idle handler on the current looper's queue.
        if (playMode == 3) {
            VodPlayerActivityNew.traceLogger.log("PlayerControllerManager, initControlController start");
            initControlViews();
            VodPlayerActivityNew.traceLogger.log("PlayerControllerManager, initControlController end");
        } else {
            // 空闲状态下初始化控件
            Looper.myQueue().addIdleHandler(new ControllerInitIdleHandler(this));
        }
        VodPlayerActivityNew.traceLogger.log("PlayerControllerManager, construct end");
    }

    /**
     * 设置全局enable
     * 将全局enable设置到各个controller
     */
    @Override
    public void setEnabled(boolean enabled) {
        // The flag is stored first, then applied to the view and to every registered controller.
        this.enabled = enabled;
        VodPlayerView playerView = this.playerView;
        if (playerView != null) {
            playerView.setControlsEnabled(enabled);
        }
        for (BasePlayerController controller : controllers.values()) {
            controller.setEnabled(enabled);
        }
    }

    @Override
    public void onEnter() {
        for (BasePlayerController controller : controllers.values()) {
            controller.onEnter();
        }
    }

    @Override
    public void resumeFromSuspend() {
        // Clears the suspended flag and then forwards to every controller, mirroring suspend.
        this.suspended = false;
        for (BasePlayerController controller : controllers.values()) {
            controller.resumeFromSuspend();
        }
    }

    @Override
    public void setDataSource2(XLPlayerDataSource dataSource) {
        // The manager keeps the source itself, because initControlViews and initLazyControllers
        // read it later. It then forwards the source to the controllers registered so far;
        // controllers created later receive it during their own setup.
        super.setDataSource2(dataSource);
        for (BasePlayerController controller : controllers.values()) {
            controller.setDataSource2(dataSource);
        }
    }

    @Override
    public void setPlayMode(int mode) {
        this.playMode = mode;
        if (playerView != null) {
            playerView.setPlayMode(mode);
        }
        // Entering a screen mode that needs them also attaches the lazy controllers, but only once
        // the control layout is inflated; before that, initControlViews does it.
        if (isScreenModeActive()) {
            if (playerView != null && playerView.controlsInflated) {
                initLazyControllers();
            }
        }

        for (BasePlayerController controller : controllers.values()) {
            // Controllers already in the target mode are skipped, so their mode change does not
            // run twice.
            if (controller.playMode != mode) {
                controller.setPlayMode(mode);
            }
        }
    }

    @Override
    public void cancelSuspend() {
        this.suspended = false;
        for (BasePlayerController controller : controllers.values()) {
            controller.cancelSuspend();
        }
    }

    @Override
    public void onExit() {
        for (BasePlayerController controller : controllers.values()) {
            controller.onExit();
        }
    }

    private void initPlayController(VodPlayerView view) {
        // The main playback controller is registered first, so it leads every loop and is torn
        // down last.
        VodPlayerController controller = new VodPlayerController(this, view, false);
        controllers.put(VodPlayerController.class, controller);
        XPanVodController q = new XPanVodController(this, playerView);
        controllers.put(XPanVodController.class, q);
    }

    /**
     * 初始化播放组件 控制条
     * 如目前速率显示功能
     */
    public final void initLazyControllers() {
        if (this.controllerHolder == null) {
            this.controllerHolder = new DatabaseHolder(this, playerView);
        }
        DatabaseHolder holder = this.controllerHolder;
        XLPlayerDataSource dataSource = this.dataSource;
        // helper is untyped, hence the casts. An eight-slot LinkedHashMap is made on first use.
        if ((Map) holder.helper == null) {
            holder.helper = new LinkedHashMap<>(8);
        }
        HashMap map = new HashMap<>(8);
        // Only VodSpeedRateController is handled here. When the helper lacks it, the instance
        // already in controllers is reused; otherwise a new one is built from the holder's manager
        // and view.
        if (!((Map) holder.helper).containsKey(VodSpeedRateController.class)) {
            BasePlayerController existing = controllers.get(VodSpeedRateController.class);
            map.put(VodSpeedRateController.class, existing != null ? existing : new VodSpeedRateController((PlayerControllerManager) holder.manager, (VodPlayerView) holder.playerView));
        }
        // The data source goes to every helper controller, not only the one just added, but only
        // when something was added. Repeat calls with a filled helper therefore do nothing here.
        if (!map.isEmpty()) {
            ((Map) holder.helper).putAll(map);
            for (BasePlayerController controller : (Collection<BasePlayerController>) ((Map) holder.helper).values()) {
                controller.setDataSource2(dataSource);
            }
        }
        Map helperControllers = (Map) this.controllerHolder.helper;
        if (helperControllers != null && !helperControllers.isEmpty()) {
            // Merged into the main map. An existing VodSpeedRateController entry, such as the one
            // initControlViews adds, is reused by the helper, so it stays the same instance.
            controllers.putAll(helperControllers);
        }
    }

    /**
     * Reads the shared VodPreferences store. The completion listener uses it for the play-mode
     * key, with default "1003".
     */
    public String getConfigString(String key, String defaultValue) {
        return VodPreferences.prefs.getString(key, defaultValue);
    }

    public SubtitleController getTrackController() {
        return (SubtitleController) controllers.get(SubtitleController.class);
    }

    /**
     * 播放画面尺寸
     * @return
     */
    public StretchModeController getPlaylistController() {
        return (StretchModeController) controllers.get(StretchModeController.class);
    }

    public void initControlViews() {
        // A call after onShow must not rebuild views or controllers.
        if (released) {
            //播放器 已经关闭-》退出时
            return;
        }
        VodPlayerView view = this.playerView;
        boolean inited;
        // 首次初始化时加载控制层布局
        if (!view.controlsInflated) {
            // The flag is set before inflating, so the stub is inflated at most once and later
            // calls leave inited false.
            view.controlsInflated = true;
            ((ViewStub) view.findViewById(R.id.downloadvod_player_controls_container_stub)).inflate();
            view.topViewGroup = (PlayerTopViewGroup) view.findViewById(R.id.player_top_view_layout);
            view.bottomViewGroup = (PlayerBottomViewGroup) view.findViewById(R.id.player_bottom_view_layout);
            view.centerViewGroup = (PlayerCenterViewGroup) view.findViewById(R.id.center_view_layout);
            view.backgroundLayerViewGroup = (PlayerBackgroundLayerViewGroup) view.findViewById(R.id.fullscreen_background_layer_layout);
            view.leftViewGroup = (PlayerLeftViewGroup) view.findViewById(R.id.player_left_view_layout);
            view.rightViewGroup = (PlayerRightViewGroup) view.findViewById(R.id.player_right_view_layout);
            view.toastLayout = view.findViewById(R.id.toast_layout);
            view.centerToast = (TextView) view.findViewById(R.id.center_toast);
            view.restartLayout = view.findViewById(R.id.restart_ll);
            View restartView = view.findViewById(R.id.restart_tv);
            // Everything below, including controller creation, depends on the restart button
            // existing. Without it, inited stays false and no further controllers are registered.
            if (restartView != null) {
                restartView.setOnClickListener(new RestartClickListener(view));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.toastLayout.getLayoutParams();
                // Moves the toast container 40 dp from the left, converted to pixels for the
                // current display.
                layoutParams.leftMargin = com.android.billingclient.api.BrowserUiHelpers.dpToPx(40.0F);
                view.toastLayout.setLayoutParams(layoutParams);
                view.toastIcon = (ImageView) view.toastLayout.findViewById(R.id.toast_icon);
                view.toastText = (TextView) view.toastLayout.findViewById(R.id.toast_text);
                view.viewGroups.put(PlayerTopViewGroup.class, view.topViewGroup);
                view.viewGroups.put(PlayerBottomViewGroup.class, view.bottomViewGroup);
                view.viewGroups.put(PlayerCenterViewGroup.class, view.centerViewGroup);
                view.viewGroups.put(PlayerBackgroundLayerViewGroup.class, view.backgroundLayerViewGroup);
                view.viewGroups.put(PlayerLeftViewGroup.class, view.leftViewGroup);
                view.viewGroups.put(PlayerRightViewGroup.class, view.rightViewGroup);
                // Each layer that is a PlayerConstraintLayoutBase gets a weak reference back to
                // the player view, so a layer does not keep the view reachable.
                for (ViewGroup group : view.viewGroups.values()) {
                    if (group instanceof PlayerConstraintLayoutBase) {
                        PlayerConstraintLayoutBase base = (PlayerConstraintLayoutBase) group;
                        base.rootViewRef = new WeakReference<>(view);
                    }
                }
                PlayerTopViewGroup topViewGroup = view.topViewGroup;
                if (topViewGroup != null) {
                    topViewGroup.setTitle(view.title);
                }
                // Replays state recorded before inflation: the display mode, a non-zero view state
                // (plus loading text when that state is 1), a pending refresh and a web URL.
                view.updateDisplayMode(view.displayState.mode, false);
                int viewState = view.viewState;
                if (viewState != 0) {
                    view.setViewState(viewState);
                    if (view.viewState == 1 && !TextUtils.isEmpty(view.loadingText)) {
                        view.setLoadingText(view.loadingText);
                    }
                }
                if (view.pendingRefresh) {
                    view.refreshControls();
                }
                if (!TextUtils.isEmpty(view.webUrl)) {
                    view.setWebUrl(view.webUrl);
                }
                // The guide page is created only once, is added to viewGroups, and is attached
                // only while it has not yet been shown.
                if (!VodPreferences.isPlayGuideShown()) {
                    if (view.guidePageView == null) {
                        Context context = view.getContext();
                        VodPlayGuidePageView guidePageView = view.guidePageView = new VodPlayGuidePageView(context, null);
                        view.viewGroups.put(VodPlayGuidePageView.class, guidePageView);
                    }
                    view.addView(view.guidePageView);
                }
                // The controller and its listeners, set in the controller's constructor, reach
                // the layers (the guide page among them) now that they exist.
                view.setPlayerController(view.playerController);
                view.setViewEventListener(view.eventListener);
                view.setOnGestureListener(view.gestureListener);
                // An action requested before the controls existed runs now, exactly once; the flag
                // is cleared first.
                if (view.pendingPlayerAction) {
                    view.pendingPlayerAction = false;
                    view.getPlayerController().performPendingAction();
                }
                inited = true;
            } else {
                inited = false;
            }
        } else {
            inited = false;
        }
        if (inited) {
            if (getController() != null) {
                VodPlayerController vodPlayerController = getController();
                vodPlayerController.initControlViews(vodPlayerController.playerView);
                // While the screen is locked, gesture movement detection on the center layer is
                // turned off; otherwise it is turned on.
                if (vodPlayerController.isScreenLocked()) {
                    if (vodPlayerController.playerView.getPlayerCenterViewGroup() != null) {
                        vodPlayerController.playerView.getPlayerCenterViewGroup().setShouldDetectorGestureMove(false);
                    }
                } else if (vodPlayerController.playerView.getPlayerCenterViewGroup() != null) {
                    vodPlayerController.playerView.getPlayerCenterViewGroup().setShouldDetectorGestureMove(true);
                }
            }

            // Ten controllers are registered in this order, which fixes their place in every loop.
            // A second call cannot reach this point, because the stub is inflated only once.
            controllers.put(PlayerNetworkController.class, new PlayerNetworkController(this, playerView));
            controllers.put(BatteryController.class, new BatteryController(this, playerView));
            controllers.put(PlaylistController.class, new PlaylistController(this, playerView, null, false));
            controllers.put(ResolutionController.class, new ResolutionController(this, playerView));
            controllers.put(VodSpeedRateController.class, new VodSpeedRateController(this, playerView));
            controllers.put(SeekPreviewController.class, new SeekPreviewController(this, playerView));
            controllers.put(PipFloatWindowController.class, new PipFloatWindowController(this, playerView));
            controllers.put(SubtitleController.class, new SubtitleController(this, playerView));
            controllers.put(AudioEffectController.class, new AudioEffectController(this, playerView));
            controllers.put(StretchModeController.class, new StretchModeController(this, playerView));
            // Late controllers catch up here. Each controller other than VodPlayerController gets
            // the data source, and if the first frame has already rendered, it is also attached to
            // the current player.
            if (dataSource != null) {
                for (BasePlayerController mController : controllers.values()) {
                    if (mController instanceof VodPlayerController) {
                        continue;
                    }
                    mController.setDataSource2(dataSource);
                    if (getController().firstFrameRendered) {
                        mController.onPlayerAttached(getController().player);
                    }
                }
                if (this.playerView != null && this.playerView.getPlayerTopViewGroup() != null) {
                    this.playerView.getPlayerTopViewGroup().setDataSource(dataSource);
                }
                // Config loading runs on the background executor, off the calling thread.
                XLThreadPool.backgroundExecutor.execute(getController()::loadConfigData);
            }
            // 延迟加载
            if (isScreenModeActive()) {
                // This must follow the puts above, so that initLazyControllers finds and reuses
                // the VodSpeedRateController just registered.
                if (playerView != null && playerView.controlsInflated) {
                    initLazyControllers();
                }
            }

            // Mode 0 needs no change. In mode 3, picture-in-picture is requested before the mode
            // is pushed to all controllers, and layout params are applied afterwards.
            if (playMode != 0) {
                if (playMode == 3) {
                    PipFloatWindowController pipFloatWindowController = (PipFloatWindowController) controllers.get(PipFloatWindowController.class);
                    pipFloatWindowController.requestPictureInPicture();
                }
                setPlayMode(playMode);
                if (getController() != null) {
                    getController().applyLayoutParams();
                }
            }
            PlaylistController.PlaylistListener pendingListener = this.pendingListener;
            this.pendingListener = pendingListener;
            // getOverlayHost now returns the PlaylistController created above.
            if (getOverlayHost() != null) {
                PlaylistController playlistController = getOverlayHost();
                if (pendingListener != null) {
                    playlistController.listener = pendingListener;
                }
            }
            this.onClickListener = onClickListener;
        }
    }

    public void setOrientation(Activity activity, int screenMode, int orientaiton) {
        if (activity != null) {
            // The orientation is changed only when the mode differs from the current one, but
            // setPlayMode below runs either way. Modes 1 and 2 act only when the stored
            // orientation preference is unspecified. Mode 3 always requests portrait, honouring a
            // rotation of 180, and mode 4 requests plain portrait whatever the rotation argument.
            if (playMode != screenMode) {
                switch (screenMode) {
                    case 1:
                        if (VodPreferences.getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                            setWindowLandscape(activity, orientaiton);
                        }
                        break;
                    case 2:
                        if (VodPreferences.getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                            setWindowPortrait(activity, orientaiton, true);
                        }
                        break;
                    case 3:
                        setWindowPortrait(activity, orientaiton, false);
                        break;
                    case 4:
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                    default:
                        break;
                }
            }
            setPlayMode(screenMode);
        }
    }


    public final void setWindowPortrait(Activity activity, int orientation, boolean needCheck) {
        String s = "setWindowPortrait, orientation : " + orientation + " isFullScreen : " + needCheck;
        AppLogger.instance.d("g", s);

        // A rotation of 180 selects reverse portrait and any other value selects normal portrait.
        // The request is skipped when it is already current, and needCheck only affects the log
        // line.
        if (orientation == 180) {
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            }
        } else {
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void setWindowLandscape(Activity activity, int orientation) {
        String s = "setWindowLandscape, orientaiton : " + orientation;
        AppLogger.instance.d("g", s);

        // Example: orientation 90 gives reverse landscape, while 0 or 270 gives normal landscape.
        // As with portrait, a request that already matches is not sent again.
        if (orientation == 90) {
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                //横屏
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        } else {
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                //横屏
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

    }

    @Override
    public PlayerConfigPersistManager.ConfigPersistData getConfigData() {
        return configPersistData;
    }

    /**
     * Each typed getter casts the map entry for its class. Before initControlViews registers that
     * class, or after onShow clears the map, the result is null.
     */
    @Override
    public SeekPreviewController getControlHost() {
        return (SeekPreviewController) controllers.get(SeekPreviewController.class);
    }

    @Override
    public ResolutionController getUiHost() {
        return (ResolutionController) controllers.get(ResolutionController.class);
    }

    @Override
    public PlaylistController getOverlayHost() {
        return (PlaylistController) controllers.get(PlaylistController.class);

    }

    @Override
    public VodPlayerController getController() {
        return (VodPlayerController) controllers.get(VodPlayerController.class);
    }

    @Override
    public VodSpeedRateController getSettingsHost() {
        return (VodSpeedRateController) controllers.get(VodSpeedRateController.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Controllers are asked in insertion order, and the first one that returns true consumes
        // the event, so later controllers never see it.
        for (BasePlayerController controller : controllers.values()) {
            if (controller.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same first-true-wins rule as onKeyDown.
        for (BasePlayerController controller : controllers.values()) {
            if (controller.onKeyUp(keyCode, event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BasePlayerController controller : controllers.values()) {
            controller.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        for (BasePlayerController controller : controllers.values()) {
            controller.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onControlsVisibilityChanged(boolean visible, boolean byLock) {
        for (BasePlayerController controller : controllers.values()) {
            // VodPlayerController is left out of this loop, as it is in onReset below.
            if (controller != this && !(controller instanceof VodPlayerController)) {
                controller.onControlsVisibilityChanged(visible, byLock);
            }
        }
    }

    @Override
    public void onReset() {
        for (BasePlayerController controller : controllers.values()) {
            if (!(controller instanceof VodPlayerController)) {
                controller.onReset();
            }
        }
    }

    @Override
    public void onScreenModeChanged(boolean isFull, boolean isFloating) {
        for (BasePlayerController controller : controllers.values()) {
            controller.onScreenModeChanged(isFull, isFloating);
        }
    }

    @Override
    public void onShow() {
        // Performs teardown: it releases the view and empties the holder's helper map. It then
        // calls onShow on each controller from last registered to first, so the
        // VodPlayerController, registered first, is handled last.
        String s = "onDestroy, controller size : " + controllers.size();
        AppLogger.instance.d("g", s);

        VodPlayerView playerView = this.playerView;
        if (playerView != null) {
            playerView.release();
        }
        DatabaseHolder holder = controllerHolder;
        if (holder != null) {
            Map helperControllers = (Map) holder.helper;
            if (helperControllers != null) {
                helperControllers.clear();
            }
        }
        // 销毁时反顺序
        ListIterator<Map.Entry<Class, BasePlayerController>> iterator =
                new ArrayList<>(controllers.entrySet()).listIterator(controllers.size());
        while (iterator.hasPrevious()) {
            Map.Entry<Class, BasePlayerController> entryLocal = iterator.previous();
            entryLocal.getValue().onShow();

            String s2 = "onDestroy, key : " + entryLocal.getKey().getSimpleName() + " controller : " + entryLocal.getValue().getClass().getSimpleName();
            AppLogger.instance.d("g", s2);
        }
        // 销毁所有Controller
        controllers.clear();
        released = true;
    }

    @Override
    public void onPlayerAttached(PlayerControl player) {
        for (BasePlayerController controller : controllers.values()) {
            controller.onPlayerAttached(player);
        }

        // Once every controller has the player, the activity's pendingPlayer is cleared.
        if (getActivity() instanceof VodPlayerActivityNew) {
            ((VodPlayerActivityNew) getActivity()).pendingPlayer = null;
        }
    }

    @Override
    public void suspend() {
        // The flag is set before the call is forwarded to every controller.
        this.suspended = true;
        for (BasePlayerController controller : controllers.values()) {
            controller.suspend();
        }
    }

}
