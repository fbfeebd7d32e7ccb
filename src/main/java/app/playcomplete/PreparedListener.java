/*
 * Runs once the player reports that it is prepared. It applies any stored options and seeks to the
 * manager's entryType position. It then starts or pauses playback according to autoPlay, and
 * finally posts a notification built for that position.
 */
package app.playcomplete;

import android.app.Notification;
import android.app.NotificationManager;

import app.player.state.MediaPlayerImpl;
import app.player2.PlayerControl;
import app.util.AppLogger;

import com.wellenix.downloadproviderplayer.ui.popupwindow.FloatWindowManager;

import java.util.HashMap;

public class PreparedListener implements MediaPlayerImpl.StateListener {
    public final FloatWindowManager player;

    public PreparedListener(FloatWindowManager player) {
        this.player = player;
    }

    @Override
    public void onStateChange(PlayerControl s) {
        FloatWindowManager bxbbOverlayService2 = FloatWindowManager.currentInstance;
        AppLogger.instance.debug("a", "onPrepared");
        // When the player is not muted, the first-frame flag is set here rather than waiting for
        // the first-frame callback.
        if (!s.isMuted()) {
            this.player.firstFrameRendered = true;
            AppLogger.instance.debug("a", "onPrepared, 无画面");
        }
        FloatWindowManager bxbbOverlayService22 = this.player;
        HashMap extras = bxbbOverlayService22.extras;
        if (extras != null) {
            bxbbOverlayService22.mediaPlayer.setOptions(extras);
        }
        // entryType is the seek target and also the argument for the notification below.
        this.player.mediaPlayer.seekTo(this.player.entryType);
        FloatWindowManager bxbbOverlayService23 = this.player;
        if (bxbbOverlayService23.autoPlay) {
            bxbbOverlayService23.floatWindowView.onPlayStart();
            this.player.startPlayer();
            AppLogger.instance.debug("a", "onPrepared, mShouldPlay true");
            // autoPlay is cleared after starting, so a later prepared event pauses instead of
            // starting again.
            this.player.autoPlay = false;
        } else {
            FloatWindowManager.pausePlayer(bxbbOverlayService23);
            AppLogger.instance.debug("a", "onPrepared, mShouldPlay false");
        }
        FloatWindowManager bxbbOverlayService24 = this.player;
        Notification notification = bxbbOverlayService24.buildNotification(bxbbOverlayService24.entryType);
        if (notification != null) {
            // Flag 8 is Notification.FLAG_ONLY_ALERT_ONCE. Posting with the fixed id 111 replaces
            // the earlier notification rather than adding another.
            notification.flags |= 8;
            ((NotificationManager) this.player.appContext.getSystemService("notification")).notify(111, notification);
        }
    }

    @Override
    public void onStateProgress(PlayerControl s, int p) {
    }
}
