package app.player.controller;

import app.player.state.MediaPlayerImpl;
import app.player2.PlayerControl;
import app.util.AppLogger;

/**
 * 跳转完成: the progress bar is moved to where the player now stands.
 */
public class SeekCompleteListener implements MediaPlayerImpl.SeekListener {

    public final VodPlayerController controller;

    public SeekCompleteListener(VodPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onSeekComplete(PlayerControl player) {
        AppLogger.INSTANCE.d("VodPlayerController", "onSeekComplete, position : " + player.getPosition());
        controller.updatePlayProgress(player.getPosition());
    }
}
