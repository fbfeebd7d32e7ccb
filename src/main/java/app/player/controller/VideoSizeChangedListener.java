package app.player.controller;

import app.player.state.MediaPlayerImpl;
import app.player2.PlayerControl;
import app.player4.PlayerEventAdapter;

/**
 * Once the player is prepared, its video size (and the rotation of the player it was made for)
 * goes to every event listener of the controller.
 */
public class VideoSizeChangedListener implements MediaPlayerImpl.PreparedListener {

    public final VodPlayerController controller;

    public final PlayerControl player;

    public VideoSizeChangedListener(VodPlayerController controller, PlayerControl player) {
        this.controller = controller;
        this.player = player;
    }

    @Override
    public void onPrepared(PlayerControl mp, int videoWidth, int videoHeight, int duration) {
        for (PlayerEventAdapter listener : controller.stateListeners) {
            listener.onVideoSizeChanged(videoWidth, videoHeight, player.getRotation());
        }
    }
}
