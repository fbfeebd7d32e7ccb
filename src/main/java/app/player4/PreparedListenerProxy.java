package app.player4;

import app.player.state.MediaPlayerImpl;
import app.player2.PlayerControl;

/**
 * Hands the prepared video's size and duration to the wrapper's listener, if one is set. The
 * prepared broadcast itself goes out from PrepareListenerProxy.
 */
public class PreparedListenerProxy implements MediaPlayerImpl.PreparedListener {

    public final PlayerWrapper player;

    public PreparedListenerProxy(PlayerWrapper player) {
        this.player = player;
    }

    @Override
    public void onPrepared(PlayerControl player, int videoWidth, int videoHeight, int duration) {
        if (this.player.stateListener != null) {
            this.player.stateListener.onPrepared(player, videoWidth, videoHeight, duration);
        }
    }
}
