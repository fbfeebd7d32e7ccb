/*
 * Shows the device battery level and charging state in the player's top bar. The constructor reads
 * the current battery state once so the bar has a value right away. It then posts registration of
 * a BatteryReceiver with the shared NetworkMonitor so that later changes keep the bar current.
 * onShow posts the matching unregister and clears the field. The power/time view stays hidden
 * until setPlayMode reports full-screen mode.
 */
package app.player.controller;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import app.util.NetworkMonitor;
import app.util.RegisterTask;
import app.util.UnregisterTask;
import app.util2.MainHandler;

import com.wellenix.downloadproviderplayer.ui.contro.VodPlayerView;

/**
 * 电量播控制器
 */
public class BatteryController extends BasePlayerController {
    /**
     * Null means no receiver is registered. The constructor registers only while it is null, and
     * onShow unregisters only while it is set.
     */
    public NetworkMonitor.IntentListener batteryListener;

    public static final int DEFAULT_VALUE = 0;

    public BatteryController(PlayerControllerManager playerControlManager, VodPlayerView vodPlayerView) {
        super(playerControlManager, vodPlayerView);
        if (getActivity() != null) {
            IntentFilter intentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
            // Passing a null receiver only returns the current sticky battery intent and
            // subscribes nothing, so there is nothing to unregister later.
            Intent batteryIntent = getActivity().registerReceiver(null, intentFilter);
            int level = 0;
            boolean isCharging = false;
            if (batteryIntent != null) {
                int rawlevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // If either extra is missing, level stays 0. The float cast avoids integer
                // division; for example raw 45 and scale 50 give 0.9 × 100 = 90.
                if (!(rawlevel == -1 || scale == -1)) {
                    level = (int) ((((float) rawlevel) / ((float) scale)) * 100.0f);
                }
                // 2 is BatteryManager.BATTERY_STATUS_CHARGING. Full, discharging and unknown
                // states all count as not charging.
                if (batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN) == 2) {
                    isCharging = true;
                }
            }
            if (vodPlayerView != null && vodPlayerView.getPlayerTopViewGroup() != null) {
                vodPlayerView.getPlayerTopViewGroup().updateProgress(level,
                        isCharging);
            }
        }
        if (this.batteryListener == null) {
            BatteryReceiver receiver = new BatteryReceiver(this);
            this.batteryListener = receiver;
            NetworkMonitor monitor = NetworkMonitor.ConnectivityMonitor.instance;
            // Registration is posted to the main thread rather than done inline.
            MainHandler.post(new RegisterTask(monitor, receiver));
        }
        if (this.playerView != null && this.playerView.getPlayerTopViewGroup() != null) {
            // Hidden at first; setPlayMode shows it only in full-screen mode.
            this.playerView.getPlayerTopViewGroup().setPowerTimeViewVisible(false);
        }
    }

    @Override
    public void setPlayMode(int playMode) {
        this.playMode = playMode;
        if (this.playerView != null && this.playerView.getPlayerTopViewGroup() != null) {
            this.playerView.getPlayerTopViewGroup().setPowerTimeViewVisible(isFullScreenMode());
        }
    }

    @Override
    public void onShow() {
        if (this.batteryListener != null) {
            NetworkMonitor monitor = NetworkMonitor.ConnectivityMonitor.instance;
            MainHandler.post(new UnregisterTask(monitor, this.batteryListener));
            this.batteryListener = null;
        }
    }
}
