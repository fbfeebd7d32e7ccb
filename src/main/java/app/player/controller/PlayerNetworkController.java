package app.player.controller;

import com.wellenix.downloadproviderplayer.ui.contro.VodPlayerView;
import com.wellenix.downloadproviderplayer.ui.popupwindow.VodPlayerMenuPopupWindow;

/**
 * Keeps the picture size chosen for full screen, which RestoreVideoSizeTask puts back when the
 * screen mode changes. (The controller's own connectivity listener shows the network status and
 * the mobile-data toast.)
 */
public class PlayerNetworkController extends BasePlayerController {
    /** The chosen size; null until one is chosen, when RestoreVideoSizeTask takes SIZE_100. */
    public VodPlayerMenuPopupWindow.VideoSize videoSize;

    public PlayerNetworkController(PlayerControllerManager manager, VodPlayerView view) {
        super(manager, view);
    }

    @Override
    public void onScreenModeChanged(boolean enterFull, boolean isFullLandscape) {
        super.onScreenModeChanged(enterFull, isFullLandscape);
        if (playerView != null) {
            playerView.post(new RestoreVideoSizeTask(this));
        }
    }
}
