/*
 * Reacts to connectivity changes. When the active connection is mobile while the floating player
 * is playing an online source, it shows the mobile-data toast from the player resources; other
 * changes do nothing.
 */
package app.playcomplete;

import android.content.Intent;

import app.player.controller.VodPlayerController;
import app.ui2.ToastHelper;
import app.util.AppLogger;
import app.util.NetworkMonitor;
import app.util.NetworkUtil;

import com.wellenix.downloadproviderplayer.R;
import com.wellenix.downloadproviderplayer.ui.popupwindow.FloatWindowManager;

/**
 * Notifies the user when network switches to mobile during playback.
 */
public class MobileNetworkReceiver implements NetworkMonitor.ConnectivityListener {
    public final FloatWindowManager player;

    public MobileNetworkReceiver(FloatWindowManager player) {
        this.player = player;
    }

    @Override
    public void onConnectivityChanged(Intent intent) {
        if (NetworkUtil.isMobileConnected()) {
            FloatWindowManager bxbbOverlayService2 = FloatWindowManager.currentInstance;
            AppLogger.instance.debug("a", "CONNECTIVITY_CHANGE : Mobile Network");
            FloatWindowManager bxbbOverlayService22 = this.player;
            // Both conditions must hold, so a paused player or a local source gets no toast. The
            // position and timing values are passed straight to the toast helper.
            if (bxbbOverlayService22.mediaPlayer.isPlaying() && VodPlayerController.isOnlinePlay(bxbbOverlayService22.dataSource)) {
                AppLogger.instance.debug("a", "checkAllowMobileNetworkWhenPlaying");
                ToastHelper.showToastWithParams(bxbbOverlayService22.appContext.getResources().getString(R.string.dl_player_mobile_toast), 0, 80, 3000);
            }
        }
    }
}
