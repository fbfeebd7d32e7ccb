/*
 * Forwards each buffer percent, with the reporting player, to
 * FloatWindowManager.onBufferingUpdate.
 */
package app.playcomplete;

import app.player.state.MediaPlayerImpl;
import app.player2.PlayerControl;

import com.wellenix.downloadproviderplayer.ui.popupwindow.FloatWindowManager;

/**
 * Forwards buffer progress updates to the floating window.
 */
public class PlayerProgressForwarder implements MediaPlayerImpl.BufferListener {
    public final FloatWindowManager player;

    public PlayerProgressForwarder(FloatWindowManager player) {
        this.player = player;
    }

    @Override
    public void onBuffer2(PlayerControl player, int percent) {
        // The parameter named player is the reporting PlayerControl and shadows the field, so the
        // manager is reached through this.player.
        FloatWindowManager.onBufferingUpdate(this.player, player, percent);
    }
}
