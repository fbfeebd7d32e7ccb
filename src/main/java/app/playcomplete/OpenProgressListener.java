/*
 * Logs each open-progress percent and forwards it to the same FloatWindowManager.onBufferingUpdate
 * call that buffer events use, so opening and buffering share one update path.
 */
package app.playcomplete;

import app.player.state.MediaPlayerImpl;
import app.player2.PlayerControl;
import app.util.AppLogger;

import com.wellenix.downloadproviderplayer.ui.popupwindow.FloatWindowManager;

public class OpenProgressListener implements MediaPlayerImpl.OpenProgressListener {
    public final FloatWindowManager player;

    public OpenProgressListener(FloatWindowManager player) {
        this.player = player;
    }

    @Override
    public void onOpenProgress2(PlayerControl mp, int percent) {
        FloatWindowManager bxbbOverlayService2 = FloatWindowManager.currentInstance;
        AppLogger.instance.debug("a", "onOpenProgress, percent : " + percent);
        FloatWindowManager.onBufferingUpdate(this.player, mp, percent);
    }
}
