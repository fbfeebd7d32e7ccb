/*
 * Pushes each buffering-percent update from the player to the VodPlayerController, in this order:
 * logs it, saves it in bufferingPercent, passes it to the controller's static
 * onPlayerBufferingUpdate, then hands it to every registered state listener.
 */
package app.player.controller;

import app.util.AppLogger;
import app.player4.PlayerEventAdapter;
import app.player.state.MediaPlayerImpl;
import app.player2.PlayerControl;

/**
 * 缓冲进度
 */
public class BufferingListener implements MediaPlayerImpl.BufferListener {

    public final VodPlayerController controller;

    public BufferingListener(VodPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onBuffer2(PlayerControl player, int percent) {
        AppLogger.INSTANCE.d("VodPlayerController", "onBufferingUpdate, percent : " + percent);
        this.controller.bufferingPercent = percent;
        VodPlayerController.onPlayerBufferingUpdate(this.controller, player, percent);

        for (PlayerEventAdapter view : controller.stateListeners) {
            view.onBufferingPercent(percent);
        }
    }
}
