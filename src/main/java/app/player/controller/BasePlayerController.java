/*
 * Abstract base for controllers that sit on a VodPlayerView and share one PlayerControllerManager.
 * It keeps per-controller state: the current data source and its gcid, the play mode, and the
 * suspended and enabled flags. It reaches the player, the main VodPlayerController and sibling
 * controllers only through the manager, and each of those getters returns null once the manager is
 * gone. Its lifecycle hooks are empty, and many carry @CallSuper, so overrides are expected to
 * call up and keep the base flags in step. The Context and the Activity both come from the player
 * view.
 */
package app.player.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;

import com.wellenix.downloadproviderplayer.XLPlayerDataSource;
import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityNew;
import com.wellenix.downloadproviderplayer.ui.contro.VodPlayerView;
import com.wellenix.downloadproviderplayer.util.PlayerConfigPersistManager;

import java.lang.ref.WeakReference;

import app.util.AppLogger;
import app.player2.PlayerControl;

public abstract class BasePlayerController {

    /**
     * Filled by setDataSource2 from the sub-task info, else the task info, else the data source
     * itself; it keeps its old value when a null source is set.
     */
    public String gcid;

    /**
     * Volatile, so a source assigned on one thread is seen by later reads on any other thread.
     */
    public volatile XLPlayerDataSource dataSource;

    /**
     * 1 means full screen and 2 the tiny window; 0 and any other value count as neither mode.
     */
    public int playMode = 0;

    /**
     * Set by suspend and cleared by both cancelSuspend and resumeFromSuspend.
     */
    public boolean suspended = false;

    public boolean enabled = false;

    public VodPlayerView playerView;

    /**
     * Held weakly so this controller does not keep the manager reachable; get() returns null after
     * the manager is collected, which is why every host getter checks for null.
     */
    public WeakReference<PlayerControllerManager> managerRef;

    public BasePlayerController(PlayerControllerManager controlViewManagerRef, VodPlayerView view) {
        this.playerView = view;
        managerRef = new WeakReference<>(controlViewManagerRef);
    }

    ////////////////* events ******************************************//////////////////////////

    @CallSuper
    public void onScreenModeChanged(boolean enterFull, boolean isFullLandscape) {
    }

    @CallSuper
    public void setEnabled(boolean enabled) {
        // Overrides must call super, or this flag stops matching what the subclass applied.
        this.enabled = enabled;
    }

    ////////////////* data *********************************************//////////////////////////

    public Activity getActivity() {
        // A context that is not an Activity yields null; a null context also yields null, since
        // casting null succeeds.
        if (getContext() != null && !(getContext() instanceof Activity)) {
            return null;
        }
        return (Activity) getContext();
    }

    @CallSuper
    public void setDataSource2(XLPlayerDataSource dataSource) {
        // Stored before the null check, so passing null clears the source but leaves gcid
        // unchanged.
        this.dataSource = dataSource;
        if (dataSource == null) {
            return;
        }
        // The sub-task's GCID wins over the task's, and the task's wins over the data source's
        // own; only the first non-null level is read.
        if (dataSource.getSubTaskInfo() != null) {
            long mTaskId = dataSource.getSubTaskInfo().mParentTaskId;
            int mBtSubIndex = dataSource.getSubTaskInfo().mBTSubIndex;
            this.gcid = dataSource.getSubTaskInfo().mGCID;
        } else if (dataSource.getTaskInfo() != null) {
            dataSource.getTaskInfo().getTaskId();
            this.gcid = dataSource.getTaskInfo().getGCID();
        } else {
            dataSource.getTaskId();
            dataSource.getBtSubIndex();
            this.gcid = dataSource.getGCID();
        }
        AppLogger.INSTANCE.d("vod_play_bxbb", "边下边播的资源gcid=" + this.gcid);

        dataSource.isLocalFilePlay();
    }

    public void setPlayMode(int mode) {
        playMode = mode;
    }

    public boolean isScreenModeActive() {
        return isFullScreenMode() || isTinyWindowMode();
    }

    public boolean isFullScreenMode() {
        return playMode == 1;
    }

    public boolean isInPipMode() {
        // Picture-in-picture state can only be queried from API 24 (N) on; older devices, or no
        // Activity, give false.
        if (getActivity() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getActivity().isInPictureInPictureMode();
        } else {
            return false;
        }
    }

    public boolean isTinyWindowMode() {
        return playMode == 2;
    }

    public boolean isSpecialPlayType() {
        // Each link in the chain is null-checked, so a missing controller or dataSource2 gives
        // false rather than throwing; only play type 4 returns true.
        return this.getController() != null && this.getController().dataSource2 != null && this.getController().dataSource2.getPlayType() == 4;
    }

    ////////////////* UI switch *************************************///////////////////////////

    @CallSuper
    public void onEnter() {
    }

    @CallSuper
    public void onExit() {
    }

    @CallSuper
    public void cancelSuspend() {
        suspended = false;
    }

    @CallSuper
    public void resumeFromSuspend() {
        suspended = false;
    }

    @CallSuper
    public void suspend() {
        suspended = true;
    }

    public boolean isOnlinePlay() {
        Activity activity4 = getActivity();
        if (!(activity4 instanceof VodPlayerActivityNew)) {
            return false;
        } else {
            VodPlayerActivityNew vpan = (VodPlayerActivityNew) activity4;
            String from = vpan.from;
            int fromType = vpan.fromType;
            // && binds tighter than ||, so this reads: from is online, or from is play_history
            // with fromType 3. E.g. play_history with fromType 1 gives false.
            if (TextUtils.equals(from, "online")
                    || TextUtils.equals(from, "play_history")
                    && fromType == 3) {
                return true;
            }
        }
        return false;
    }

    ////////////////* utils *****************************************///////////////////////////

    public Context getContext() {
        RelativeLayout view = playerView;
        // Without a player view there is no context, which makes getActivity return null and
        // isInPipMode return false.
        if (view != null) {
            return view.getContext();
        } else {
            return null;
        }
    }

    public PlayerControllerManager getManager() {
        return this.managerRef.get();
    }

    public PlayerControl getPlayer() {
        return getController() != null ? getController().player : null;
    }

    public SeekPreviewController getControlHost() {
        if (getManager() != null) {
            return getManager().getControlHost();
        }
        return null;
    }

    public ResolutionController getUiHost() {
        if (getManager() != null) {
            return getManager().getUiHost();
        }
        return null;
    }

    public PlaylistController getOverlayHost() {
        if (getManager() != null) {
            return getManager().getOverlayHost();
        }
        return null;
    }

    public VodPlayerController getController() {
        if (getManager() != null) {
            return getManager().getController();
        }
        return null;
    }

    public PlayerConfigPersistManager.ConfigPersistData getConfigData() {
        if (getManager() != null) {
            return getManager().configPersistData;
        }
        return null;
    }

    public VodSpeedRateController getSettingsHost() {
        if (getManager() != null) {
            return getManager().getSettingsHost();
        }
        return null;
    }

    @CallSuper
    public void onShow() {
    }

    @CallSuper
    public void onPlayerAttached(PlayerControl player) {

    }

    /**
     * 以下是各控制器自己的外部事件转入
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Defaults to false, so the key is reported as not handled unless a subclass overrides
        // this.
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    /** The controls were shown or hidden; byLock when it was the lock screen's left group. */
    public void onControlsVisibilityChanged(boolean visible, boolean byLock) {
    }

    /** The player was reset to idle. */
    public void onReset() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
