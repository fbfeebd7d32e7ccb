/*
 * Stores each open-progress value from the player in the controller's openPercent and has the
 * controller show it as buffering text.
 */
package app.player.controller;

import com.wellenix.downloadproviderplayer.ui.contro.PlayerCenterViewGroup;

import java.util.Objects;

import app.util.AppLogger;
import app.player.state.MediaPlayerImpl;
import app.player2.PlayerControl;

/**
 * 缓存进度
 */
public class OpenProgressListener implements MediaPlayerImpl.OpenProgressListener {

    public final VodPlayerController controller;

    public OpenProgressListener(VodPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onOpenProgress2(PlayerControl player, int flag) {
        AppLogger.INSTANCE.d("VodPlayerController", "onOpenProgress, percent : " + flag);
        VodPlayerController controller = this.controller;
        controller.openPercent = flag;

        PlayerCenterViewGroup centerGroup = controller.playerView.centerViewGroup;
        if (centerGroup != null) {
            // A center group whose itemData is null throws here, so the buffering text is not
            // shown for that update.
            Objects.requireNonNull(centerGroup.itemData);
        }

        this.controller.showBufferingText(flag);
    }
}
