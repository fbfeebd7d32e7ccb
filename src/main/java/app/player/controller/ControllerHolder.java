package app.player.controller;

import app.player.state.MediaPlayerImpl;

/**
 * Only keeps a reference to the controller; this class adds no media callbacks of its own.
 */
public class ControllerHolder implements MediaPlayerImpl.MediaListener {

    public final VodPlayerController controller;

    public ControllerHolder(VodPlayerController controller) {
        this.controller = controller;
    }

}
