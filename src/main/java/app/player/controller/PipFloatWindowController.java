/*
 * Drives picture-in-picture and floating-window playback for the player view. Both float buttons
 * call requestPictureInPicture. It tries PiP first, sends the user to the PiP settings page
 * (request 793) when permission is denied, and falls back to openFloatWindow, which pauses
 * playback and starts the float service or first asks for overlay permission (answered through
 * request 792). setEnabled is the PiP switch: entering adds a buffer bar and buffer text and
 * registers a media_control receiver, exiting removes them, and playerListener keeps those views
 * current. onExit finishes the activity shortly after a stop in PiP, and onShow releases handler
 * callbacks, receivers and the listener.
 */
package app.player.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Rational;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.context.AppContext;
import app.overlay.DismissClickListener;
import app.overlay.OverlayPermissionChecker;
import app.overlay.OverlayPermissionClickListener;
import app.player2.PlayerControl;
import app.player4.PlayerEventAdapter;
import app.playback.dialog.ConfirmDialog;
import app.player.controller.PlaylistController;
import app.ui2.ToastHelper;
import app.util.ActionBroadcaster;
import app.util.AppLogger;
import app.util.ScreenUtil;
import app.task4.ViewUtils;

import com.wellenix.downloadproviderplayer.R;
import com.wellenix.downloadproviderplayer.XLPlayerDataSource;
import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityFragment;
import com.wellenix.downloadproviderplayer.ui.contro.VodPlayerView;
import com.wellenix.downloadproviderplayer.ui.popupwindow.FloatWindowManager;
import com.wellenix.downloadproviderplayer.ui.selectvideo.SelectVideoAdapter;
import app.player.popup.SelectVideoPopup;
import com.wellenix.downloadproviderplayer.ui.selectvideo.VodPlayerFloatWindowService;
import com.wellenix.xpan.bean.XFile;

import java.util.HashMap;

//画中画及悬浮窗播放控制
public class PipFloatWindowController extends BasePlayerController implements View.OnClickListener {
    public static final String TAG = PipFloatWindowController.class.getSimpleName();
    public ImageView floatWindowButton;
    public ProgressBar bufferProgressBar;
    public TextView bufferText;
    /**
     * Built lazily by enterPipMode and reused on later entries, with its aspect ratio set again
     * each time.
     */
    public PictureInPictureParams.Builder pipParamsBuilder;
    /**
     * Records whether playback was running when openFloatWindow paused it, so the float service
     * can be told to continue playing, including after a later overlay-permission grant.
     */
    public boolean resumeAfterFloat = false;
    /**
     * Set when the PiP settings page returns (request 793); the next resumeFromSuspend reads it to
     * retry PiP once.
     */
    public boolean resumeAfterPipReturn = false;
    /**
     * Bound to the main looper so the delayed finish from onExit runs on the UI thread; onShow
     * clears everything queued here.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only while PiP mode is active, which lets setEnabled and onShow unregister it
     * exactly once.
     */
    public BroadcastReceiver mediaControlReceiver;
    /** Between the host's pause and its resume or start. */
    public boolean paused = false;

    public PipFloatWindowController(PlayerControllerManager controllerManage, VodPlayerView playerView) {
        super(controllerManage, playerView);
        // Both float buttons may be missing from the layout, so each lookup is null-checked before
        // use.
        floatWindowButton = playerView.findViewById(R.id.float_window_btn);
        if (floatWindowButton != null) {
            floatWindowButton.setOnClickListener(this);
        }
        if (floatWindowButton != null) {
            // The float button is shown only while isScreenModeActive holds; setPlayMode repeats
            // this check when the mode changes.
            floatWindowButton.setVisibility(isScreenModeActive() ? View.VISIBLE : View.GONE);
        }
        // The right strip's float button, which onClick also answers.
        View rightFloatButton = playerView.findViewById(R.id.right_float_window_btn);
        if (rightFloatButton != null) {
            rightFloatButton.setOnClickListener(this);
        }
        // Registered here and removed again in onShow, so buffer and state updates reach this
        // controller only between those two calls.
        getController().addPlayerEventListener(playerListener);
        // The quit broadcast goes out before this controller registers floatCloseReceiver for the
        // same action; any receiver already registered, such as another player's
        // floatCloseReceiver, finishes its activity if it is in PiP.
        ActionBroadcaster.send(AppContext.context, "ACTION_QUITE_PICTURE_IN_PICTURE", null);
        ActionBroadcaster.register(getActivity(), "ACTION_QUITE_PICTURE_IN_PICTURE", floatCloseReceiver);
    }

    /**
     * PiP needs both API level 26 or higher and the device feature; requestPictureInPicture uses
     * the float window whenever either is missing.
     */
    public static boolean isPipSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && AppContext.context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    /**
     * Keeps the PiP-only buffer bar and buffer text in step with the player, and hides the
     * controls in PiP; every view field is null-checked because these views exist only between
     * entering and leaving PiP.
     */
    public PlayerEventAdapter playerListener = new PlayerEventAdapter() {
        @Override
        public void onBufferingPercent(int percentBuffering) {
            if (bufferText != null) {
                Resources resources = getContext().getResources();
                // For percentBuffering 45, the resource string is formatted with "45%" and " ..."
                // is appended.
                String loadingStr = resources.getString(R.string.vod_player_loading_text_buffering_audio, String.valueOf(percentBuffering) + "%") + " ...";
                bufferText.setText(loadingStr);
            }
        }

        @Override
        public void onPrepared() {
            if (isInPipMode()) {
                VodPlayerController controller = getController();
                controller.setControlsVisible(false);
            }
        }

        @Override
        @SuppressLint("NewApi")
        public void onProgress(int state) {
            AppLogger.debug(TAG, "onViewState, state" + state);
            // States 2 and 3 hide the buffer text, state 4 shows the error text, and any other
            // state leaves the text unchanged.
            switch (state) {
                case 2:
                    if (bufferText != null)
                        bufferText.setVisibility(View.GONE);
                    break;
                case 3:
                    if (bufferText != null)
                        bufferText.setVisibility(View.GONE);
                    break;
                case 4:
                    isPipSupported();
                    if (bufferText != null) {
                        bufferText.setVisibility(View.VISIBLE);
                        bufferText.setText(getContext().getString(R.string.player_video_error));
                    }
                    break;
            }

            // In PiP the window is too small for controls, so each state change hides them again
            // and asks the view to hide its views with argument 3.
            if (isInPipMode()) {
                VodPlayerController controller = getController();
                if (controller != null) {
                    controller.setControlsVisible(false);
                    VodPlayerView playerView = controller.playerView;
                    if (playerView != null) {
                        playerView.hideViews(3);
                    }
                }

            }
        }

        @Override
        public void onVideoSizeChanged(int progress, int left, int right) {
            // The three values map to the bar's maximum, its progress and its secondary progress,
            // in that order.
            if (bufferProgressBar != null) {
                bufferProgressBar.setMax(progress);
                bufferProgressBar.setProgress(left);
                bufferProgressBar.setSecondaryProgress(right);
            }
        }
    };

    @Override
    public void setEnabled(boolean enabled) {
        // Enabled true means the activity has entered PiP and false means it has left it.
        this.enabled = enabled;
        if (!enabled) {
            if (playerView != null && playerView.getPlayerTopViewGroup() != null) {
                // On leaving PiP, orientation 0 of the top view group requests landscape and -1
                // requests portrait; any other value leaves the requested orientation unchanged.
                if (playerView.getPlayerTopViewGroup().getOrientation() == 0) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (playerView.getPlayerTopViewGroup().getOrientation() == -1) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }

            // A finished video loses its buffer bar and text right away, because the early return
            // just below can skip the normal cleanup.
            if (getController() != null && getController().isCompleted()) {
                if (bufferProgressBar != null) {
                    ViewUtils.removeFromParent(bufferProgressBar);
                    bufferProgressBar = null;
                }
                if (bufferText != null) {
                    ViewUtils.removeFromParent(bufferText);
                    bufferText = null;
                }
            }
        }

        // When the fragment flags a PiP state error, leaving PiP stops after the orientation and
        // completed-video steps above, so onExitPip, refreshViews and receiver removal are
        // skipped.
        if (VodPlayerActivityFragment.pipStateError && !enabled) {
            AppLogger.log(TAG, "  onPictureInPictureModeChanged 返回状态错误");
            return;
        }
        if (enabled) {//进入画中画
            playerView.onEnterPip();
            if (bufferProgressBar == null) {

                // The bar is inflated only once per PiP session, stretched to full width along the
                // bottom edge with a height taken from R.dimen.dp2.
                bufferProgressBar = (ProgressBar) LayoutInflater.from(getContext()).inflate(R.layout.layout_player_progressbar, null);
                RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        ScreenUtil.getDimen(R.dimen.dp2));

                mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                playerView.addView(bufferProgressBar, mLayoutParams);
            }
            // A reused bar starts again from zero so that progress from an earlier session does
            // not show.
            bufferProgressBar.setProgress(0);

            // The buffer text starts hidden and centred; onProgress and onBufferingPercent later
            // decide what it shows.
            if (bufferText == null) {
                bufferText = new TextView(getContext());
                bufferText.setTextColor(Color.WHITE);
                bufferText.setTextSize(ScreenUtil.getDimen(R.dimen.dp3));
                bufferText.setVisibility(View.GONE);
                RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                playerView.addView(bufferText, mLayoutParams);
            }


            // Replays the view's current state through the listener so the new text and the
            // controls match the state at the moment of entry instead of waiting for the next
            // event.
            playerListener.onProgress(playerView.getViewState());

            // Registered at most once per PiP session, so repeated enable calls do not stack
            // receivers.
            if (mediaControlReceiver == null && getActivity() != null) {
                mediaControlReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent != null && "media_control".equals(intent.getAction())) {
                            if (getController() == null)
                                return;
                            // Control types 1 and 3 both play, 2 pauses, and 4 plays the next
                            // video; each hides the controls afterwards, and a missing extra reads
                            // as 0, which does nothing.
                            int controlType = intent.getIntExtra("control_type", 0);
                            switch (controlType) {
                                case 1:

                                    getController().handlePlay();
                                    getController().setControlsVisible(false);
                                    break;
                                case 2:
                                    getController().pauseWithUi();
                                    getController().setControlsVisible(false);
                                    break;
                                case 3:
                                    getController().handlePlay();
                                    getController().setControlsVisible(false);
                                    break;
                                case 4:
                                    PlaylistController overlay = getOverlayHost();
                                    if (overlay != null) {
                                        SelectVideoPopup popup = overlay.playlistPopup;
                                        if (popup != null) {
                                            SelectVideoAdapter adapter = popup.adapter;
                                            if (adapter != null) {
                                                int itemCount = adapter.getItemCount();
                                                // Next is taken only when the playlist holds more
                                                // than one item; with a single video, or any missing
                                                // popup or adapter, the request is ignored.
                                                if (itemCount > 1) {
                                                    overlay.playNextVideo();
                                                }
                                            }
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                };
                getActivity().registerReceiver(mediaControlReceiver, new IntentFilter("media_control"));
            }
        } else {  //退出画中画
            // Leaving PiP restores the full view first, then removes the PiP-only views and the
            // receiver, so each is rebuilt fresh on the next entry.
            if (playerView != null) {
                playerView.onExitPip();
                playerView.refreshViews();
            }


            if (bufferProgressBar != null) {
                ViewUtils.removeFromParent(bufferProgressBar);
                bufferProgressBar = null;
            }
            if (bufferText != null) {
                ViewUtils.removeFromParent(bufferText);
                bufferText = null;
            }
            if (mediaControlReceiver != null && getActivity() != null) {
                getActivity().unregisterReceiver(mediaControlReceiver);
                mediaControlReceiver = null;
            }
        }
    }

    @Override
    public void resumeFromSuspend() {
        paused = false;
        AppLogger.debug(TAG, "onResume");
        // The flag is cleared before checking permission, so a return from the settings page leads
        // to at most one retry even if permission is still denied.
        if (resumeAfterPipReturn) {
            resumeAfterPipReturn = false;
            if (hasPipPermission()) {
                enterPipMode();
            }
        }
    }

    @Override
    public void setPlayMode(int playMode) {
        // The float button's visibility follows the new mode, as in the constructor.
        this.playMode = playMode;
        if (floatWindowButton != null) {
            floatWindowButton.setVisibility(isScreenModeActive() ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void cancelSuspend() {
        paused = false;
        AppLogger.debug(TAG, "onStart");
    }

    @Override
    public void onExit() {
        AppLogger.debug(TAG, "onStop");

        // A stop while in PiP finishes the activity after 200 ms; if onShow runs first, it clears
        // the handler and the finish is dropped.
        if (enabled) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppLogger.debug(TAG, "onStop, 点击了叉或者切后台，finish");
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }, 200);
        }
    }

    public void requestPictureInPicture() {
        // Controls are hidden before entering PiP; without permission the user is sent to the
        // settings page, and if entering fails the float window is used instead.
        if (PipFloatWindowController.isPipSupported()) {
            getController().setControlsVisible(false);
            if (hasPipPermission()) {
                boolean ret = enterPipMode();
                if (!ret) {
                    openFloatWindow();
                }
            } else {
                // The settings page needs an Activity for startActivityForResult; any other
                // context, or a failure to open the page, leads only to a toast.
                Context context = playerView.getContext();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity != null) {
                        //跳转到画中画权限设置页
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Intent startActivityIntent = new Intent(Settings.ACTION_PICTURE_IN_PICTURE_SETTINGS);
                                Uri uri = Uri.parse("package:" + activity.getPackageName());
                                startActivityIntent.setData(uri);
                                // Request code 793 brings control back through onActivityResult,
                                // which sets resumeAfterPipReturn for the retry on resume.
                                activity.startActivityForResult(startActivityIntent, 793);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            String hintText = activity.getString(R.string.vod_picture_in_picture_request_permission_error_tips);
                            ToastHelper.showLongToast(hintText);
                        }
                    }
                } else {
                    String hintText = AppContext.context.getString(R.string.vod_picture_in_picture_request_permission_error_tips);
                    ToastHelper.showLongToast(hintText);
                }
            }

        } else {
            openFloatWindow();
        }
    }

    /**
     * Reads the PiP app-op for this uid and package; below API 26, or on any exception, the result
     * is false.
     */
    public final boolean hasPipPermission() {
        boolean hasPip = false;
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppOpsManager appOpsMgr = (AppOpsManager) AppContext.context.getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOpsMgr.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, android.os.Process.myUid(), AppContext.context.getPackageName());
                if (mode == AppOpsManager.MODE_ALLOWED) {
                    hasPip = true;
                }
            }
        } catch (Throwable throwable) {
            AppLogger.error(TAG, throwable);
        }

        return hasPip;
    }

    /**
     * Does nothing while a float window already exists, so repeated taps do not start a second
     * service.
     */
    public final void openFloatWindow() {
        boolean ret = false;
        if (FloatWindowManager.currentInstance != null) {
            AppLogger.log(TAG, "播放悬浮框已经打开，再打开无效");
        } else {
            VodPlayerController controller = getController();
            if (controller != null) {
                // Playback is paused before leaving the page, and the prior playing state is kept
                // so the float service can carry it on.
                if (controller.isPlaying()) {
                    resumeAfterFloat = true;
                    controller.pauseWithUi();
                } else {
                    resumeAfterFloat = false;
                }

                // The view's context is cast straight to Activity, because the permission dialog
                // and checker need one.
                Activity activity = (Activity) playerView.getContext();
                boolean hasPermission = OverlayPermissionChecker.hasOverlayPermission(activity);
                // Without overlay permission the service is not started here; the dialog handles
                // the request, and onActivityResult with 792 starts the service if permission is
                // then granted. Cancelling leaves playback paused.
                if (!hasPermission) {
                    ConfirmDialog dialog = new ConfirmDialog(activity);
                    String contentStr = activity.getString(R.string.vod_float_window_request_permission_dlg_msg);
                    if (!TextUtils.isEmpty(contentStr)) {
                        dialog.contentText.setText(contentStr);
                    }
                    String rightStr = activity.getString(R.string.vod_float_window_request_permission_dlg_ok);
                    if (!TextUtils.isEmpty(rightStr)) {
                        dialog.rightButton.setText(rightStr);
                    }
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    OverlayPermissionClickListener overlayPermissionClickListener =
                            new OverlayPermissionClickListener(dialog, activity);
                    dialog.rightButton
                            .setOnClickListener(overlayPermissionClickListener);
                    DismissClickListener cancelDismissListener = new DismissClickListener(
                            dialog, null);
                    dialog.leftButton
                            .setOnClickListener(cancelDismissListener);
                    dialog.show();

                } else {
                    ret = true;
                }
                if (ret) {
                    startFloatService(resumeAfterFloat);
                }
            }
        }
    }

    /**
     * Hands playback to the float service at the current position, or at 0 when the video has
     * completed, so a finished video restarts in the window.
     */
    public final void startFloatService(boolean shouldPlay) {
        VodPlayerController controller = getController();
        if (controller != null) {
            Context context = playerView.getContext();
            int startPos = controller.getPosition();
            if (controller.isCompleted()) {
                startPos = 0;
            }
            AppLogger.debug(TAG, "openFloatWindow, startPos : " + startPos);
            // Without a data source nothing is started and full screen is kept; player parameters
            // are passed only when a player exists and stay null otherwise.
            XLPlayerDataSource dataSource = controller.dataSource2;
            if (dataSource != null) {
                HashMap<Integer, String> parameters = null;
                PlayerControl player = controller.player;
                if (player != null) {
                    parameters = player.getParameters();
                }
                XFile parcelableFile = dataSource.getXFile();
                VodPlayerFloatWindowService.startSelf(context, dataSource, parcelableFile, startPos, shouldPlay, parameters);
                // After the service starts, the host is asked to leave full screen.
                VodPlayerController.PlayerCallback callback = controller.playerCallback;
                if (callback != null) {
                    callback.onRequestQuitFullScreen();
                }
            }
        }
    }

    @SuppressLint("NewApi")
    public final boolean enterPipMode() {
        boolean ret = false;
        // Portrait is requested before the support check, so it applies even when PiP cannot
        // start.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (PipFloatWindowController.isPipSupported()) {
            try {
                // The PiP window uses a fixed 16:10 ratio regardless of the video's own size.
                Rational aspectRatio = new Rational(16, 10);
                if (pipParamsBuilder == null) {
                    pipParamsBuilder = new PictureInPictureParams.Builder();
                }
                pipParamsBuilder.setAspectRatio(aspectRatio);
                Activity activity = getActivity();
                if (pipParamsBuilder == null) {
                    pipParamsBuilder = new PictureInPictureParams.Builder();
                }
                activity.enterPictureInPictureMode(pipParamsBuilder.build());
                ret = true;
            } catch (Exception e) {
                AppLogger.log(TAG, e.getMessage());
                e.printStackTrace();
            }
        }
        AppLogger.debug(TAG, "openPictureInPicture : " + ret);
        return ret;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.float_window_btn) {
            requestPictureInPicture();
        } else if (id == R.id.right_float_window_btn) {
            requestPictureInPicture();
        }
    }

    /**
     * Answers the quit-PiP broadcast: the activity finishes only while in PiP, otherwise the
     * broadcast is ignored.
     */
    public BroadcastReceiver floatCloseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isInPipMode()) {
                AppLogger.debug(TAG, "ACTION_FLOAT_PLAYER_CLOSE, isInPictureInPictureMode, finish");
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 792 rechecks overlay permission and starts the float service with the remembered
            // play state; 793 only flags a PiP retry for the next resume, since the permission
            // check happens there.
            case 792: {
                if (OverlayPermissionChecker.hasOverlayPermission(playerView.getContext())) {
                    startFloatService(resumeAfterFloat);
                }
                break;
            }
            case 793: {
                resumeAfterPipReturn = true;
                break;
            }
        }
    }

    @Override
    public void onShow() {
        AppLogger.debug(TAG, "onDestroy");
        VodPlayerView playerView = this.playerView;
        // Removing every queued callback also cancels a pending finish posted by onExit.
        if (null != mainHandler) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (getActivity() != null) {
            if (mediaControlReceiver != null) {
                getActivity().unregisterReceiver(mediaControlReceiver);
                mediaControlReceiver = null;
            }
            // floatCloseReceiver is unregistered here only when an activity is still available, so
            // its registration from the constructor lasts until then.
            ActionBroadcaster.unregister(getActivity(), floatCloseReceiver);
        }
        // The listener is taken off the controller's state listeners, ending the updates that
        // began in the constructor.
        if (getController() != null) {
            getController().stateListeners.remove(playerListener);
        }
    }

    @Override
    public void suspend() {
        // Set here and cleared by resumeFromSuspend and cancelSuspend; no other shown code changes
        // it.
        paused = true;
        AppLogger.debug(TAG, "onPause");
    }
}
