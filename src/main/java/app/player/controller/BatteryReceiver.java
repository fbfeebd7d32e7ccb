/*
 * Receives battery-changed intents forwarded by NetworkMonitor. For each one it pushes the integer
 * percentage and the charging flag to the owning controller's top view group, then logs the
 * update.
 */
package app.player.controller;

import android.content.Intent;

import app.util.AppLogger;
import app.util.NetworkMonitor;

public class BatteryReceiver implements NetworkMonitor.IntentListener {

    public final BatteryController owner;

    public BatteryReceiver(BatteryController owner) {
        this.owner = owner;
    }

    @Override
    public void onIntentReceived(Intent intent) {
        int level = intent.getExtras().getInt("level");
        int scale = intent.getExtras().getInt("scale");
        // A missing or zero scale skips the update, so the division below never divides by zero.
        if (scale <= 0) {
            return;
        }
        // Multiplying before dividing keeps integer precision: level 45 of scale 50 gives 4500 /
        // 50 = 90.
        int batteryLevel = (level * 100) / scale;
        // A missing status defaults to 1, which counts as not charging; only 2 sets the flag.
        int isCharging = intent.getIntExtra("status", 1);
        boolean chargeFlag = false;
        if (isCharging == 2) {
            // 动力电池正在充电中。
            chargeFlag = true;
        }
        if (owner.playerView != null && owner.playerView.getPlayerTopViewGroup() != null) {
            owner.playerView.getPlayerTopViewGroup().updateProgress(batteryLevel,
                    chargeFlag);
        }
        AppLogger.INSTANCE.d("l", "onBetrryStateChanged : " + batteryLevel + " isCharging : " + chargeFlag);
    }
}
