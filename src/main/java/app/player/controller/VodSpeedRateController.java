/*
 * Controls playback speed for on-demand video. It holds the chosen rate, sends it to the player,
 * and gives a temporary speed boost while the user long-presses. The constructor builds listeners
 * for player events, bottom-bar visibility and gestures, registers a play-completion broadcast
 * receiver, and creates a SpeedRateController that owns the rate badge and menu. onShow detaches
 * those listeners and the receiver. When a long press starts, the current rate is saved and 2x is
 * applied, and horizontal scrolls then step the rate up or down. A touch-up, a configuration
 * change or a tap on the tip ends the boost and puts the saved rate back.
 */
package app.player.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BrowserUiHelpers;
import com.wellenix.downloadproviderplayer.R;
import com.wellenix.downloadproviderplayer.XLPlayerDataSource;
import com.wellenix.downloadproviderplayer.bean.PlayInfo;
import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityNew;
import com.wellenix.downloadproviderplayer.ui.contro.PlayerBottomViewGroup;
import com.wellenix.downloadproviderplayer.ui.contro.VodPlayerView;
import com.wellenix.downloadproviderplayer.ui.widget.PlayerGestureView;
import com.wellenix.downloadproviderplayer.ui.widget.VodSpeedRateTextView;
import com.wellenix.downloadproviderplayer.util.VodSpeedRate;
import com.wellenix.downloader.download.util.DownloadTaskUtils;

import app.context.AppContext;
import app.cytebex.EventReporter;
import app.overlay.ListenerSet;
import app.player2.PlayerControl;
import app.player4.GestureListenerAdapter;
import app.player4.PlayerEventAdapter;
import app.resource2.ResourceUtilsKt;
import app.util.ActionBroadcaster;
import app.util.AppLogger;
import app.util.PrefsWrapper;
import app.util.ScreenUtil;
import app.collections.MapBuilder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

// 点播倍速播放
public final class VodSpeedRateController extends BasePlayerController implements View.OnClickListener {
    /**
     * Rate last applied through setSpeedRate or set directly by handleLongPress. It is null until
     * a rate is first chosen, and setSpeedRate(null) then falls back to the processor's rate.
     */
    public VodSpeedRate currentRate;
    
    /**
     * Created in the constructor only when playerView is non-null, so every use checks it for
     * null. It holds the rate badge (rateTextView), the rate menu and its own currentRate.
     */
    public SpeedRateController rateProcessor;
    
    /**
     * Added to the controller's player event listeners in the constructor and removed from its
     * stateListeners in onShow.
     */
    public PlayerEventAdapter rateChangeListener;

    /**
     * Added to the bottom view group's visibility listener set in the constructor and removed from
     * that set in onShow.
     */
    public PlayerBottomViewGroup.BottomVisibilityListener bottomVisibilityListener;
    
    /**
     * Holds the "longpressed" flag written after each long press. It is assigned as the last step
     * of the constructor, so any code that runs earlier in construction sees null.
     */
    public PrefsWrapper prefs;
    /**
     * Set once the player has lowered the speed by itself and the toast about it has shown, so
     * the toast shows once per controller.
     */
    public boolean pendingFlag;

    /** The rate badge's click: opens the rate menu. */
    public void onControlClick() {
        // Does nothing when no player view existed at construction, because rateProcessor is never
        // created then.
        if (rateProcessor != null) {
            rateProcessor.showRateMenu();
        }
    }
    
    /**
     * Builds every listener before registering it, so the controller and bottom bar are never
     * given a null listener. rateProcessor and prefs are created last.
     */
    public VodSpeedRateController(PlayerControllerManager controllerManager, VodPlayerView playerView) {
        super(controllerManager, playerView);
        
        // ResourceUtils用于获取颜色
        ResourceUtilsKt.getColor(getContext(),
                R.color.ui_vip_gold_CA68);
        ResourceUtilsKt.getColor(getContext(),
                R.color.ui_vip_gold_CA68_50);
        ResourceUtilsKt.getColor(getContext(),
                R.color.ui_force_white);
        ResourceUtilsKt.getColor(getContext(),
                R.color.media_player_white_60);
        
        pendingFlag = false;
        
        // 视频倍速内部类，处理播放状态
        rateChangeListener = new PlayerEventAdapter() {
            @Override
            public void onStop(PlayerControl player) {
                AppLogger.log("VodSpeedRateController", "onPrepare setCurPeedRate");
                if (getActivity() instanceof VodPlayerActivityNew) {
                    PlayInfo playInfo = ((VodPlayerActivityNew) getActivity()).playInfo;
                    if (playInfo != null) {
                        // Example: with currentRate null and a saved rate of 1.5, b is true and
                        // 1.5 is applied. With currentRate null and a saved rate of 1.0, b stays
                        // false here.
                        boolean b = currentRate == null && playInfo.getSpeedRate() != 1.0f;
                        // Example: with currentRate at 2x and a saved rate of 2.0, b stays false
                        // and the method falls through to setSpeedRate.
                        b = b || currentRate != null && playInfo.getSpeedRate() != currentRate
                                .getRateValue();
                        if (b) {
                            VodSpeedRate rate = VodSpeedRate.getVodSpeedRate(playInfo.getSpeedRate());
                            // Hands the saved rate to the processor and returns, skipping the
                            // setSpeedRate call below.
                            rateProcessor.applyRate(rate, true);
                            return;
                        }
                    }
                }
                // Reached when the activity is not a VodPlayerActivityNew, PlayInfo is null, or
                // the rates already match. A null currentRate makes setSpeedRate use the
                // processor's rate.
                setSpeedRate(currentRate);
            }
        };
        
        // 视频倍速内部类，处理是否显示底部菜单栏
        bottomVisibilityListener = new PlayerBottomViewGroup.BottomVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean isVisibility) {
                // Only shows the badge when the bar becomes visible in a mode where
                // isScreenModeActive holds. Hiding the bar does not touch the badge here.
                if (isVisibility && isScreenModeActive() && rateProcessor != null) {
                    getPlaySource();
                    if (rateProcessor.rateTextView != null) {
                        rateProcessor.rateTextView.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        
        // 处理长按之前的倍速变量
        mLongPressBeforeSpeedRate = VodSpeedRate.getVodSpeedRate(1.0f);
        
        // 是否处于长按倍速状态
        mLongPressActive = false;
        mRightDirectionMoveCount = 0;
        mRightOffSetTmp = 0;
        // Drives the long-press boost: a long press starts it, scrolls step the rate while it is
        // active, and touch-up ends it.
        gestureListener = new GestureListenerAdapter() {
            @Override
            public void onScroll(MotionEvent e, float distanceX, float distanceY) {
                String info1 = "onScroll, distanceX : " + distanceX + " distanceY : " + distanceY;
                AppLogger.target.debug(VIDEO_RATE_LOG, info1);
                
                // The threshold for one rate step is 30 dp converted to pixels. For example, where
                // 1 dp is 3 px, the threshold is 90 px.
                float changeAccuracyX = 30;
                float dp30 = BrowserUiHelpers.dpToPx(changeAccuracyX);
                // The offset accumulates even when no boost is active. onLongPress resets it, so
                // scrolling before the press does not cause an immediate step.
                mRightOffSetTmp += distanceX;
                
                if (!mLongPressActive) {
                    return;
                }
                
                // Example: with a 90 px threshold, an accumulated 95 px steps the rate once and
                // resets the offset to zero.
                if (mRightOffSetTmp > dp30) {
                    // 往右滑动
                    if (currentRate != null) {
                        // Moves one step up the ladder 1.25, 1.5, 2, 3, 4. At 4x, or at any rate
                        // not listed, the rate is unchanged.
                        switch (currentRate) {
                            case RATE_1_POINT_25: {
                                setSpeedRate(VodSpeedRate.RATE_1_POINT_5);
                                break;
                            }
                            case RATE_1_POINT_5: {
                                setSpeedRate(VodSpeedRate.RATE_2_POINT);
                                break;
                            }
                            case RATE_2_POINT: {
                                setSpeedRate(VodSpeedRate.RATE_3_POINT);
                                break;
                            }
                            case RATE_3_POINT: {
                                setSpeedRate(VodSpeedRate.RATE_4_POINT);
                                break;
                            }
                            default:break;
                        }
                    }
                    // Resets after every crossing, even when the rate did not change, so each
                    // further step needs another full threshold of movement.
                    mRightOffSetTmp = 0;
                } else if (mRightOffSetTmp < -dp30) {
                    // 往左滑动
                    if (currentRate != null) {
                        // Moves one step down the same ladder. 1.25x is the floor, and rates not
                        // listed are unchanged.
                        switch (currentRate) {
                            case RATE_1_POINT_5: {
                                setSpeedRate(VodSpeedRate.RATE_1_POINT_25);
                                break;
                            }
                            case RATE_2_POINT: {
                                setSpeedRate(VodSpeedRate.RATE_1_POINT_5);
                                break;
                            }
                            case RATE_3_POINT: {
                                setSpeedRate(VodSpeedRate.RATE_2_POINT);
                                break;
                            }
                            case RATE_4_POINT: {
                                setSpeedRate(VodSpeedRate.RATE_3_POINT);
                                break;
                            }
                            default:break;
                        }
                    }
                    mRightOffSetTmp = 0;
                }
            }
            
            @Override
            public void onLongPress(MotionEvent e) {
                AppLogger.target.debug(VIDEO_RATE_LOG, "onLongPress");
                mRightOffSetTmp = 0;
                handleLongPress(VodSpeedRateController.this);
            }
            
            @Override
            public void onTouchUp(MotionEvent e) {
                AppLogger.target.debug(VIDEO_RATE_LOG, "onTouchUp");
                // Ends the boost. dismissLongPressState returns at once when no boost is active,
                // so an ordinary touch-up changes nothing.
                dismissLongPressState();
            }
            
            @Override
            public void onSeekUp(int fromPosition, int toPosition) {
                AppLogger.target.debug(VIDEO_RATE_LOG, "onSeekUp");
                // Counts seeks that land later than they started. Seeks that go back are logged
                // but do not reset the count.
                if (toPosition > fromPosition) {
                    AppLogger.target.debug(VIDEO_RATE_LOG,
                            "onSeekUp right");
                    
                    mRightDirectionMoveCount++;
                } else {
                    AppLogger.target.debug(VIDEO_RATE_LOG, "onSeekUp left");
                }
                AppLogger.target.debug(VIDEO_RATE_LOG,
                        "mRightDirectionMoveCount = " + mRightDirectionMoveCount);
                // After three forward seeks the count resets and the guide-tip state is logged. No
                // tip is shown from here.
                if (mRightDirectionMoveCount >= 3) {
                    mRightDirectionMoveCount = 0;
                    AppLogger.target.debug(VIDEO_RATE_LOG,
                            "onSeekUp 准备提示用户");
                    String info =
                            "mHaveShowLongPressGuideTip = " + hasShownLongPressTip;
                    
                    AppLogger.target.debug(VIDEO_RATE_LOG, info);
                    if (prefs != null) {
                        String info1 = "isHadLongPress = " + prefs.prefs.getBoolean("longpressed", false);
                        AppLogger.target.debug(VIDEO_RATE_LOG, info1);
                    }
                    if (!isFullScreenMode()) {
                        AppLogger.target.debug(VIDEO_RATE_LOG, "onSeekUp " +
                                "isHorizontalFullScreen is false");
                    }
                }
            }
        };
        
        longPressTip = new LongPressTip();
        speedRateRemindView = new SpeedRateRemindView();
        // Posted with a five-second delay each time the long-press tip is shown.
        // toggleLongPressTip(false) removes it when the tip is hidden earlier.
        hideTipRunnable = new Runnable() {
            @Override
            public void run() {
                toggleLongPressTip(false);
            }
        };
        
        // 播放完成的广播接收器
        playCompletionReceiver = new PlayCompletionReceiver(this);

        if (getContext() != null && playCompletionReceiver != null) {
            // Registered for the play-completion action. onShow unregisters the same receiver.
            ActionBroadcaster.register(getContext(), "VodPlayerController.ACTION_PLAY_COMPLETION",
                    playCompletionReceiver);
        }
        
        VodPlayerController controller = getController();

        if (controller != null) {
            // 给播放器设置监听器
            // 处理播放状态，是否显示倍速菜单，改变倍速等
            controller.addPlayerEventListener(rateChangeListener);
            
            // 处理播放手势，是否长按显示倍速选择
            if (!controller.gestureListeners.contains(gestureListener)) {
                // The contains check keeps the gesture listener from being added to the list
                // twice.
                controller.gestureListeners.add(gestureListener);
            }
            
            if (controller.player != null) {
                // The speed-adjust listener is installed only if a player already exists at
                // construction time; the player reads it as a SpeedControllerAdjustListener.
                controller.player.setOnMetadataListener(new SpeedControllerAdjustListener(this));
            }
        }

        VodPlayerView playerRootView = this.playerView;
        
        if (playerRootView != null) {
            PlayerBottomViewGroup rootViewGroupViewGroupBottom =
                    playerRootView.getPlayerBottomViewGroup();
            
            // 添加底部菜单的监听器
            if (bottomVisibilityListener != null) {
                // Creates the listener set when the bottom group has none yet, so addListener
                // always has a set to add to.
                if (rootViewGroupViewGroupBottom.visibilityListeners == null) {
                    rootViewGroupViewGroupBottom.visibilityListeners = new ListenerSet<>(0);
                }
                rootViewGroupViewGroupBottom.visibilityListeners.addListener(bottomVisibilityListener);
            }
        }
        
        if (playerView != null) {
            // The processor is given the player view, this controller, and a ControlClickAction
            // that wraps this controller.
            rateProcessor = new SpeedRateController(playerView,
                    this,
                    new ControlClickAction(this));
            // Lets the processor read and change whether the player controls are visible. Each
            // call checks playerView for null first.
            rateProcessor.hostCallback = new SpeedRateController.HostCallback() {
                @Override
                public boolean isControlsVisible() {
                    return playerView != null && playerView.isControlsVisible();
                }
                
                @Override
                public void setControlsVisible(boolean visible, boolean sync) {
                    if (playerView != null) {
                        playerView.setControlsVisible(visible, sync);
                    }
                }
            };
        }
        
        prefs = new PrefsWrapper("longpress_rate");
    }
    
    
    
    @Override
    public void setDataSource2(XLPlayerDataSource source) {
        // Keeps the processor's dataSource the same as this controller's data source.
        super.setDataSource2(source);
        if (rateProcessor != null) {
            rateProcessor.dataSource = source;
        }
    }
    
    @Override
    public void setPlayMode(int mode) {
        // The new mode is stored first, so the mode checks below already see it.
        playMode = mode;
        
        // An open rate menu is closed when leaving a mode where isScreenModeActive holds.
        if (!isScreenModeActive() && rateProcessor != null && rateProcessor.rateMenu != null
                && rateProcessor.rateMenu.isShowing()) {
            rateProcessor.rateMenu.dismiss();
        }
        
        boolean isFullScreen = isFullScreenMode();
        
        // The long-press tip is hidden in any mode that is not full screen.
        if (!isFullScreen) {
            toggleLongPressTip(false);
        }
        
        if (rateProcessor != null) {
            boolean isScreenMode = isScreenModeActive();
            getPlaySource();
            if (rateProcessor.rateTextView != null) {
                // The badge is visible only when isScreenModeActive holds, and gone otherwise.
                rateProcessor.rateTextView.setVisibility(isScreenMode ? View.VISIBLE : View.GONE);
            }
            boolean isTinyWindow = isTinyWindowMode();
            
            // When no rate has been chosen yet, the badge shows 1.0x in tiny-window mode and a
            // null rate in other modes.
            if (rateProcessor.currentRate == null && rateProcessor.rateTextView != null) {
                if (isTinyWindow) {
                    // 尚未设置过倍速时的默认显示
                    rateProcessor.rateTextView.setRate(VodSpeedRate.RATE_1_POINT_0);
                } else {
                    rateProcessor.rateTextView.setRate(null);
                }
            }
            
            // Every mode change closes the menu and clears the reference to it.
            if (rateProcessor.rateMenu != null) {
                rateProcessor.rateMenu.dismiss();
                rateProcessor.rateMenu = null;
            }
        }
    }
    
    /**
     * Returns an empty string when there is no data source. Otherwise it returns one of two source
     * labels, chosen by isXPanPlay.
     */
    public final String getPlaySource() {
        return dataSource == null ? ""
                : dataSource.isXPanPlay() ? "xlpan"
                        : "shoulei";
    }
    
    private static final String VIDEO_RATE_LOG = "video_rate_log:VodSpeedRateController";
    
    /**
     * Shows or hides the rate reminder shown during a boost. The layout is inflated from a
     * ViewStub on the first show and reused after that.
     */
    public class SpeedRateRemindView {
        public View layout;
        
        public void setRemindVisible(boolean isVisibile) {
            AppLogger.target.debug(VIDEO_RATE_LOG, "showSpeedRateRemindView");
            if (isVisibile) {
                if (layout == null) {
                    // Returns without showing when there is no player view or no stub. layout
                    // stays null, so the next call tries again.
                    if (playerView == null) {
                        AppLogger.target.debug(VIDEO_RATE_LOG,
                                "showSpeedRateRemindView mPlayerRootView is null");
                        return;
                    }
                    ViewStub stub = playerView.findViewById(R.id.stub_speed_rate_scroll);
                    if (stub == null) {
                        AppLogger.target.debug(VIDEO_RATE_LOG,
                                "showSpeedRateRemindView stub is null");
                        return;
                    }
                    
                    // An inflated ViewStub leaves the view hierarchy, so the layout must be kept
                    // here; a second lookup of the stub would find nothing.
                    View view = stub.inflate();
                    layout = view.findViewById(R.id.layout_speed_rate_scroll);
                    TextView textView = view.findViewById(R.id.speed_rate_text_2);
                    ImageView tipImage = view.findViewById(R.id.speed_rate_tip_2);
                }
                
                if (layout != null) {
                    {
                        // Sets the top margin to the dp20 dimension in landscape and the dp166
                        // dimension otherwise.
                        ViewGroup.MarginLayoutParams layoutParams =
                                (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
                        
                        if (ScreenUtil.isLandscape(getActivity())) {
                            layoutParams.topMargin = ScreenUtil.getDimen(R.dimen.dp20);
                        } else {
                            layoutParams.topMargin = ScreenUtil.getDimen(R.dimen.dp166);
                        }
                        
                        layout.setLayoutParams(layoutParams);
                    }
                    
                    // The player controls are made visible together with the reminder.
                    playerView.setControlsVisible(true, true);
                    layout.setVisibility(View.VISIBLE);
                }
            } else {
                AppLogger.target.debug(VIDEO_RATE_LOG, "showSpeedRateRemindView 隐藏view");
                if (layout != null) {
                    AppLogger.target.debug(VIDEO_RATE_LOG,
                            "showSpeedRateRemindView set GONE");
                    // Hiding only affects a layout that was already inflated.
                    layout.setVisibility(View.GONE);
                }
            }
        }
    }
    
    /**
     * Does nothing unless a boost is active. The flag is cleared first, so a touch-up followed by
     * a configuration change restores the rate only once.
     */
    public final void dismissLongPressState() {
        
        if (mLongPressActive) {
            mLongPressActive = false;
        } else {
            return;
        }
        AppLogger.target.debug(VIDEO_RATE_LOG, "showSpeedRateRemindView");
        AppLogger.target.debug(VIDEO_RATE_LOG, "showSpeedRateRemindView 隐藏view");
        if (longPressTip.layout != null) {
            AppLogger.target.debug(VIDEO_RATE_LOG,
                    "showSpeedRateRemindView set GONE");
            longPressTip.layout.setVisibility(View.GONE);
            showIconAnimation(this, longPressTip.tipImage, false);
        }
        
        speedRateRemindView.setRemindVisible(false);
        String info = "recover before speedrate mLongPressBeforeSpeedRate = "
                + mLongPressBeforeSpeedRate.toString();
        AppLogger.target.debug(VIDEO_RATE_LOG, info);
        // Restores the rate saved at the press. Example: 1.5x before the press goes back to 1.5x
        // after the 2x boost, and the badge is set to match.
        setSpeedRate(mLongPressBeforeSpeedRate);
        if (rateProcessor != null) {
            VodSpeedRateTextView rateTextView = rateProcessor.rateTextView;
            if (rateTextView != null) {
                rateTextView.setRate(mLongPressBeforeSpeedRate);
            } else {
                AppLogger.target.debug("VodSpeedRateProcessor",
                        "setVodSpeedRateTextView is null, so set speedRate fail");
            }
        }
    }
    
    /**
     * A null argument falls back to the processor's currentRate. If that is also null, nothing is
     * sent to the player.
     */
    public final void setSpeedRate(VodSpeedRate rate) {
        currentRate = rate != null ? rate : rateProcessor.currentRate;
        final VodPlayerController controller = getController();
        
        if (controller != null && currentRate != null) {
            // Sends the rate as a whole-number percentage, truncated to int. Example: 1.25 becomes
            // "125" and 0.75 becomes "75".
            controller.setPlayerOptionWithSync(
                    104,
                    String.valueOf((int) (currentRate.getRateValue() * 100)),
                    true
            );
        }
    }
    
    /**
     * Inflated on first use by toggleLongPressTip and reused after that.
     */
    public View longPressTipLayout;
    public ImageView longPressTipImage;
    /**
     * Set each time the tip is shown and cleared in onShow.
     */
    public boolean hasShownLongPressTip = false;

    /**
     * The rate to restore when the boost ends. It is written by handleLongPress before 2x is
     * applied.
     */
    public VodSpeedRate mLongPressBeforeSpeedRate;
    /**
     * True from a long press that applied the boost until dismissLongPressState runs.
     */
    public boolean mLongPressActive;
    
    public PlayerGestureView.OnGestureListener gestureListener;
    
    public LongPressTip longPressTip;
    public SpeedRateRemindView speedRateRemindView;
    public Runnable hideTipRunnable;
    
    //横向滑动偏移累计值
    public float mRightOffSetTmp;
    //向右滑动次数
    public int mRightDirectionMoveCount;
    
    
    public static void showIconAnimation(VodSpeedRateController controller, ImageView imageView, final boolean isPlay) {
        boolean isPlay2 = isPlay;
        
        String info = "showIconAnimation isPlay = " + isPlay2;
        AppLogger.target.debug(VIDEO_RATE_LOG, info);
    }
    
    public class LongPressTip {
        public View layout;
        public ImageView tipImage;
    }
    
    /**
     * Shows or hides the long-press guide tip. The first show inflates it, makes a click hide the
     * tip and end any boost, and makes a long click start the boost.
     */
    public final void toggleLongPressTip(final boolean show2) {
        boolean isPlay2 = show2;
        if (isPlay2) {
            if (longPressTipLayout == null) {
                if (playerView == null) {
                    AppLogger.target.debug(VIDEO_RATE_LOG,
                            "showLongPressTipLayout mPlayerRootView is null");
                    return;
                }
                ViewStub stub = playerView.findViewById(R.id.stub_long_press);
                if (stub == null) {
                    AppLogger.target.debug(VIDEO_RATE_LOG,
                            "showLongPressTipLayout stub is null");
                    return;
                }
                
                // After inflation the tip views are looked up on playerView by id.
                stub.inflate();
                longPressTipLayout = playerView.findViewById(R.id.layout_long_press_tip);
                longPressTipImage = playerView.findViewById(R.id.speed_rate_tip_iv);
                longPressTipLayout.setOnClickListener(this);
                longPressTipLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        AppLogger.target.debug(VIDEO_RATE_LOG,
                                "guideview onLongClick");
                        handleLongPress(VodSpeedRateController.this);
                        // Returns false, so the long click is reported as not consumed.
                        return false;
                    }
                });
            }
            
            // Each show posts another auto-hide five seconds later. Hiding removes every pending
            // instance of hideTipRunnable.
            longPressTipLayout.postDelayed(hideTipRunnable, 5000);
            longPressTipLayout.setVisibility(View.VISIBLE);
            longPressTipImage.setAlpha(0.8f);
            hasShownLongPressTip = true;
        } else {
            if (longPressTipLayout != null) {
                if (hideTipRunnable != null) {
                    longPressTipLayout.removeCallbacks(hideTipRunnable);
                }
                longPressTipLayout.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        // Only a click on the tip layout is handled. The tip is hidden before any boost is ended.
        if (v.getId() == R.id.layout_long_press_tip) {
            AppLogger.target.debug(VIDEO_RATE_LOG, "guideview onClick");
            toggleLongPressTip(false);
            dismissLongPressState();
        }
    }
    
    public PlayCompletionReceiver playCompletionReceiver;
    
    /**
     * When play completes, sets currentRate to the processor's current rate through
     * setSpeedRate(null) and sends it to the player.
     */
    public static class PlayCompletionReceiver extends BroadcastReceiver {
        public WeakReference<VodSpeedRateController> controllerRef;
        
        public PlayCompletionReceiver(VodSpeedRateController controller) {
            controllerRef = new WeakReference<>(controller);
        }
        
        @Override
        public void onReceive(Context context, Intent intent) {
            VodSpeedRateController controller = controllerRef.get();
            // The controller has been collected, so the broadcast is ignored.
            if (controller == null) {
                return;
            }
            
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            
            // Only the play-completion action is acted on. A null intent or an empty action is
            // ignored above.
            if (TextUtils.equals("VodPlayerController.ACTION_PLAY_COMPLETION", intent.getAction())) {
                controller.setSpeedRate(null);
            }
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A configuration change closes an open rate menu and ends any active boost.
        if (rateProcessor != null && rateProcessor.rateMenu != null && rateProcessor.rateMenu.isShowing()) {
            rateProcessor.rateMenu.dismiss();
        }
    
        dismissLongPressState();
    }
    
    @Override
    public void onShow() {
        if (getContext() != null && playCompletionReceiver != null) {
            ActionBroadcaster.unregister(getContext(), playCompletionReceiver);
        }
        
        if (getController() != null) {
            getController().stateListeners.remove(rateChangeListener);
            getController().gestureListeners.remove(gestureListener);
        }
        
        VodPlayerView playerRootView = this.playerView;
        
        if (playerRootView != null) {
            PlayerBottomViewGroup rootViewGroupViewGroupBottom =
                    playerRootView.getPlayerBottomViewGroup();
            
            // 移除底部菜单的监听器
            if (bottomVisibilityListener != null) {
                ListenerSet<PlayerBottomViewGroup.BottomVisibilityListener> visibilityListeners =
                        rootViewGroupViewGroupBottom.visibilityListeners;
                if (visibilityListeners != null) {
                    visibilityListeners.removeListener(bottomVisibilityListener);
                }
            }
        }
        
        if (rateProcessor != null && rateProcessor.rateMenu != null && rateProcessor.rateMenu.isShowing()) {
            rateProcessor.rateMenu.dismiss();
        }
        
        hasShownLongPressTip = false;
    }
    
    /**
     * Starts the boost only when the player view has been laid out (width above zero), the mode is
     * full screen or tiny window, a controller exists and playback is running. Otherwise it logs
     * or returns.
     */
    public static void handleLongPress(VodSpeedRateController controller) {
        if (controller.playerView != null && controller.playerView.getWidth() > 0) {
            if (!controller.isFullScreenMode() && !controller.isTinyWindowMode()) {
                AppLogger.target.debug(VIDEO_RATE_LOG,
                        "onLongPress not NormalScreen" + controller.playMode);
            } else {
                if (controller.getController() == null) {
                    return;
                }
                if (!controller.getController().isPlaying()) {
                    AppLogger.target.debug(VIDEO_RATE_LOG,
                            "没有正在播放");
                } else {
                    controller.toggleLongPressTip(false);
                    String info = "onLongPress isMaxSpeedRate = "
                            + (controller.currentRate == VodSpeedRate.RATE_4_POINT);
                    AppLogger.target.debug(VIDEO_RATE_LOG, info);
                    final VodSpeedRate vodSpeedRate;
                    
                    // The boost is always 2x, whatever the current rate; even at 4x a long press
                    // applies 2x.
                    vodSpeedRate = VodSpeedRate.RATE_2_POINT;
                    
                    {
                        // Reports a "long_press_forward" event with the URL, mute state,
                        // resolution, local-or-web type, subtitle count, orientation and file
                        // name.
                        Map<String, String> parm = new HashMap<>();
                        
                        boolean muteState = controller.playerView.getPlayerTopViewGroup().isMuted();
                        parm.put("url", controller.getController().dataSource2.getPlayUrl());
                        parm.put("if_mute", muteState ? "1" : "0");
                        
                        parm.put("video_list", "1");
                        parm.put("if_full_screen", "1");
                        
                        parm.put("video_sharpness", controller.getUiHost() != null ? controller.getUiHost().getResolutionText() : "");
                        parm.put("if_local_file", controller.getController().dataSource2.getPlayType() == 0 ? "1" : "0");
                        
                        parm.put("if_have_subtitle", MapBuilder.appendParam(parm, "type",
                                controller.getController().dataSource2.getPlayType() == 0 ? "local" : "web")
                                .append(controller.getController().getSubtitleCount()).append("").toString());
                        int pOrientation = controller.playerView.getPlayerTopViewGroup().getOrientation();
                        // Maps the top group's orientation value to one of three rotate_type
                        // labels.
                        if (pOrientation == -1) {
                            parm.put("rotate_type", "reaction");
                        } else if (pOrientation == 1) {
                            parm.put("rotate_type", "fix_shu");
                        } else {
                            parm.put("rotate_type", "fix_hen");
                        }
                        
                        // Uses the display name taken from the web URL, and falls back to the
                        // title when that name is empty.
                        String fileNameModel = DownloadTaskUtils.getDisplayNameByUrl(
                                controller.getController().dataSource2.getWebUrl());
                        if (!TextUtils.isEmpty(fileNameModel)) {
                            parm.put("file_name", fileNameModel);
                        } else {
                            parm.put("file_name",
                                    controller.getController().dataSource2.getTitle());
                        }
                        
                        EventReporter.report(parm, "long_press_forward");
                    }
                    // The previous rate must be saved before setSpeedRate, which overwrites
                    // currentRate. A null rate saves the processor's rate if it has one, and
                    // otherwise keeps the earlier saved value.
                    if (controller.currentRate != null) {
                        controller.mLongPressBeforeSpeedRate = controller.currentRate;
                    }

                    // Example: with currentRate null and the processor at 1.25, both fields become
                    // 1.25. With neither set, currentRate becomes 1.0 and the saved rate keeps its
                    // earlier value, which starts at 1.0.
                    if (controller.currentRate == null) {
                        if (controller.rateProcessor != null && controller.rateProcessor.currentRate != null) {
                            controller.currentRate = controller.rateProcessor.currentRate;
                            controller.mLongPressBeforeSpeedRate = controller.rateProcessor.currentRate;
                        } else {
                            controller.currentRate = VodSpeedRate.RATE_1_POINT_0;
                        }
                    }
                    
                    // Set before the 2x rate is applied, so onScroll steps the rate from the first
                    // scroll on.
                    controller.mLongPressActive = true;
                    controller.getContext()
                            .getString(R.string.vod_speed_long_press_default_tip);
                    
                    //切换到长按倍速
                    controller.setSpeedRate(vodSpeedRate);
                    
                    {
                        // Vibrates for 200 milliseconds to mark the start of the boost.
                        Vibrator vibrator = (Vibrator) AppContext.context.
                                getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(200);
                    }
                    
                    //弹出倍速提示
                    controller.speedRateRemindView.setRemindVisible(true);
                    
                    //记录已长按过
                    AppLogger.target.debug(VIDEO_RATE_LOG, "setHadLongPress");
                    // The "longpressed" flag is written with apply(), so the write to disk happens
                    // in the background.
                    SharedPreferences.Editor editor = controller.prefs.prefs.edit();
                    editor.putBoolean("longpressed", true);
                    editor.apply();
                    
                }
            }
            
        } else {
            AppLogger.target.debug(VIDEO_RATE_LOG,
                    "onLongPress rootview is null");
        }
    }
}
