/*
 * When preparing the player fails, calls startBxbbTask(false) on the window manager; the failed
 * player is not used.
 */
package app.playcomplete;

import app.player.state.MediaPlayerImpl;
import app.player2.PlayerControl;

import com.wellenix.downloadproviderplayer.ui.popupwindow.FloatWindowManager;

public class PlayStopListener implements MediaPlayerImpl.PrepareFailedListener {
    public final FloatWindowManager player;

    public PlayStopListener(FloatWindowManager player) {
        this.player = player;
    }

    @Override
    public void onPrepareFailed(PlayerControl mp) {
        this.player.startBxbbTask(false);
    }
}
