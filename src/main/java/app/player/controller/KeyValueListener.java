/*
 * Forwards player errors, with their code and message, to the controller's onPlayerError and
 * always returns true.
 */
package app.player.controller;

import app.player.state.MediaPlayerImpl;
import app.player2.PlayerControl;

public class KeyValueListener implements MediaPlayerImpl.ErrorListener {

    public final VodPlayerController controller;

    public KeyValueListener(VodPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onError(PlayerControl player, String errCode, String errMsg) {
        controller.onPlayerError(errCode, errMsg);
        return true;
    }
}
