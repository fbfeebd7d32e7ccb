/*
 * Shows the target time during a seek gesture or a seek-bar drag. For local file playback in
 * active screen mode, it also asks the controller to cut a preview frame. showSeekPreview updates
 * the center pop view's time text. When previews are on, it starts a worker HandlerThread on
 * demand and posts a debounced cutFrame call to it. localCutEnabled changes only through
 * updateCutFrameEnabled, which onSeekStart calls. onShow cancels pending cuts and quits the
 * thread, and the next enabled preview creates a fresh one.
 */
package app.player.controller;

import android.os.Handler;
import android.os.HandlerThread;

import app.context.AppContext;
import app.player4.PreviewCallback;
import app.util3.CommonUtils;

import com.wellenix.downloadproviderplayer.R;
import com.wellenix.downloadproviderplayer.ui.contro.VodPlayerView;
import com.wellenix.downloadproviderplayer.ui.widget.PlayerGestureCenterPopView;
import com.wellenix.downloadproviderplayer.ui.widget.PlayerGestureView;

public class SeekPreviewController extends BasePlayerController implements PreviewCallback {
    public Handler cutFrameHandler;
    public HandlerThread cutFrameThread;

    /**
     * Time in ms of the last position a cut was scheduled for; it starts at 0.
     */
    public int lastCutTime;
    public boolean localCutEnabled;//是否开启手势调整画面进度预览图
    private static final int textWidth = AppContext.context.getResources().getDimensionPixelSize(R.dimen.vod_play_center_thumbnail_width);
    private static final int textHeight = AppContext.context.getResources().getDimensionPixelSize(R.dimen.vod_play_center_thumbnail_height);

    public SeekPreviewController(PlayerControllerManager playerControlManager, VodPlayerView vodPlayerView) {
        super(playerControlManager, vodPlayerView);
        PlayerGestureView playerGestureView = (PlayerGestureView) playerView.findViewById(R.id.player_gesture_view);
        if (playerGestureView != null) {
            // Registers as the gesture view's preview callback only when that view is present.
            playerGestureView.setPreViewCallback(this);
        }
    }

    public void updateCutFrameEnabled() {
        // True only when every check holds: active screen mode, a controller, a second data
        // source, and local file playback.
        this.localCutEnabled = isScreenModeActive() && getController() != null && getController().dataSource2 != null && getController().dataSource2.isLocalFilePlay();
    }

    /** A seek-bar drag begins: previews follow the current screen mode and source. */
    public void onSeekStart() {
        updateCutFrameEnabled();
    }

    /** A seek-bar drag moved by step to position (of duration): shown like a gesture seek. */
    public void onSeekChanged(int step, int position, int duration) {
        // Shown time is capped at the duration: position 125000 with duration 120000 shows 120000.
        showSeekPreview(step >= 0 ? 1 : -1, Math.min(position, duration), position);
    }

    public void showSeekPreview(int direction, int time, int seekPosition) {
        // A new cut is scheduled only after moving at least 1 s. With lastCutTime 30000, time
        // 30600 (dif 600) schedules nothing. Time 31200 (dif 1200) stores 31200 and posts a cut.
        int dif = time - this.lastCutTime;
        if (this.localCutEnabled) {
            // The thread is created on the first enabled preview, and again after each onShow
            // teardown.
            if (this.cutFrameHandler == null) {
                this.cutFrameThread = new HandlerThread("CutFrameWorkThread");
                this.cutFrameThread.start();
                this.cutFrameHandler = new Handler(this.cutFrameThread.getLooper());
            }
            if (dif >= 1000 || dif <= -1000) {
                this.lastCutTime = time;
                // Dropping the pending cut before posting means only the latest qualifying
                // position is cut 100 ms later.
                this.cutFrameHandler.removeCallbacks(this.cutFrameRunnable);
                this.cutFrameHandler.postDelayed(this.cutFrameRunnable, 100);
            }
            PlayerGestureCenterPopView playerPopView = this.playerView.getPlayerCenterViewGroup().popView;
            if (playerPopView != null) {
                String time1 = CommonUtils.formatDuration(time);
                playerPopView.timeText.setText(time1);
            }
        } else {
            PlayerGestureCenterPopView playerPopView = this.playerView.getPlayerCenterViewGroup().popView;
            if (playerPopView != null) {
                String time1 = CommonUtils.formatDuration(time);
                playerPopView.timeText.setText(time1);
            }
        }
    }

    public Runnable cutFrameRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the worker thread and does nothing if the manager or its controller is gone
            // by then.
            if (SeekPreviewController.this.getManager() != null && SeekPreviewController.this.getManager().getController() != null) {
                SeekPreviewController.this.getManager().getController().getVideoWidth();
                SeekPreviewController.this.getManager().getController().cutFrame();
            }
        }
    };

    @Override
    public void onShow() {
        if (this.cutFrameHandler != null) {
            // Pending cuts are dropped before the thread quits. The fields are nulled so that
            // showSeekPreview builds a new thread.
            this.cutFrameHandler.removeCallbacksAndMessages(null);
        }

        if (this.cutFrameThread != null) {
            this.cutFrameThread.quit();
            this.cutFrameThread = null;
            this.cutFrameHandler = null;
        }

    }
}
