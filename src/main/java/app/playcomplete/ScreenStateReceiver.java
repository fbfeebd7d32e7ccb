/*
 * Reacts to screen broadcasts for the floating player. Screen on is only logged. Screen off pauses
 * playback that is running and records this in pendingRelease, and unlocking (user present)
 * resumes playback when that flag is set.
 */
package app.playcomplete;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.player.state.MediaPlayerImpl;
import app.util.AppLogger;

import com.wellenix.downloadproviderplayer.ui.popupwindow.FloatWindowManager;

/**
 * Pauses/resumes playback based on device screen state.
 */
public class ScreenStateReceiver extends BroadcastReceiver {
    public final FloatWindowManager player;


    public ScreenStateReceiver(FloatWindowManager player) {
        super();
        this.player = player;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("android.intent.action.SCREEN_ON".equals(action)) {
            FloatWindowManager bxbbOverlayService2 = FloatWindowManager.currentInstance;
            AppLogger.instance.debug("a", "ACTION_SCREEN_ON");
            return;
        }
        if ("android.intent.action.SCREEN_OFF".equals(action)) {
            FloatWindowManager bxbbOverlayService22 = FloatWindowManager.currentInstance;
            AppLogger.instance.debug("a", "ACTION_SCREEN_OFF");
            MediaPlayerImpl iMediaPlayer = this.player.mediaPlayer;
            if (iMediaPlayer != null && iMediaPlayer.isPlaying()) {
                // pendingRelease records that playback was running when the screen went off; the
                // view is also switched to its paused look.
                this.player.pendingRelease = true;
                FloatWindowManager.pausePlayer(this.player);
                this.player.floatWindowView.setPausedState(true);
                return;
            }
            // Cleared when nothing was playing, so unlocking does not start playback the user had
            // already stopped.
            this.player.pendingRelease = false;
            return;
        }
        if ("android.intent.action.USER_PRESENT".equals(action)) {
            FloatWindowManager bxbbOverlayService23 = FloatWindowManager.currentInstance;
            AppLogger.instance.debug("a", "ACTION_USER_PRESENT");
            FloatWindowManager bxbbOverlayService24 = this.player;
            if (bxbbOverlayService24.pendingRelease) {
                // Resumes the player and calls startBxbbTask(false); the flag is not cleared here.
                bxbbOverlayService24.startPlayer();
                bxbbOverlayService24.startBxbbTask(false);
            }
        }
    }
}
