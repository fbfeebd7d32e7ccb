/*
 * Supplies the surface's view type from the player's current screen type. The value is read fresh
 * from the gesture view's controller on each call and is not cached.
 */
package player.ui;

import com.wellenix.downloadproviderplayer.ui.widget.PlayerGestureView;

import app.player.controller.VodPlayerController;
import render.PlayerSurface;

public class PlayerScreenTypeProvider extends PlayerSurface {
    public final PlayerGestureView gestureView;

    public PlayerScreenTypeProvider(PlayerGestureView gestureView, VodPlayerController controller) {
        super(controller);
        this.gestureView = gestureView;
    }

    @Override
    public int getViewType() {
        // Reads through gestureView's own controller; the controller passed to the constructor
        // goes only to the superclass.
        return gestureView.playerController.screenType;
    }
}
