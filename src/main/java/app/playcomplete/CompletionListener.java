/*
 * On playback completion, marks the floating window view as paused and pauses the player through
 * FloatWindowManager. It then reads the finished player's duration for a debug log.
 */
package app.playcomplete;

import com.wellenix.downloadproviderplayer.ui.popupwindow.FloatWindowManager;
import com.wellenix.downloadproviderplayer.ui.popupwindow.VodPlayerFloatWindowView;

import app.player.state.MediaPlayerImpl;
import app.player2.PlayerControl;
import app.text.LogMessageFormatter;
import app.util.AppLogger;

import java.util.Objects;

public class CompletionListener implements MediaPlayerImpl.CompleteListener {
    public final FloatWindowManager player;

    public CompletionListener(FloatWindowManager player) {
        this.player = player;
    }

    @Override
    public void onComplete(PlayerControl mp) {
        FloatWindowManager bxbbOverlayService2 = FloatWindowManager.currentInstance;
        AppLogger.instance.debug("a", "onCompletion");
        VodPlayerFloatWindowView view = player.floatWindowView;
        // The view field may be null, in which case only the player is paused.
        if (view != null) {
            view.setPausedState(true);
        }
        FloatWindowManager.pausePlayer(player);
        // A null player skips the duration lookup and the log line.
        if (mp != null) {
            int duration = mp.getDuration();
            AppLogger.instance.debug("a", LogMessageFormatter.concat("onCompletion, position : ", duration, " duration : ", duration));
            FloatWindowManager bxbbOverlayService22 = player;
            mp.getVideoWidth();
            mp.getVideoHeight();
            Objects.requireNonNull(bxbbOverlayService22);
        }
    }
}
