/*
 * When the player reports its first rendered frame, logs the time and marks the manager's
 * firstFrameRendered flag. It then hides the floating view's loading indicator and passes the
 * event on to the view.
 */
package app.playcomplete;

import android.view.View;

import app.player.state.MediaPlayerImpl;
import app.player2.PlayerControl;
import app.util.AppLogger;

import com.wellenix.downloadproviderplayer.ui.popupwindow.FloatWindowManager;

public class FirstFrameListener implements MediaPlayerImpl.FirstFrameListener {
    public final FloatWindowManager player;

    public FirstFrameListener(FloatWindowManager player) {
        this.player = player;
    }

    @Override
    public void onFirstFrameRender2(PlayerControl mp) {
        FloatWindowManager bxbbOverlayService2 = FloatWindowManager.currentInstance;
        AppLogger.instance.debug("a", new StringBuilder("onFirstFrameRender : ").append(System.currentTimeMillis()).toString());
        FloatWindowManager bxbbOverlayService22 = this.player;
        // The flag is set before the loading view is hidden and before the view is told about the
        // first frame.
        bxbbOverlayService22.firstFrameRendered = true;
        // floatWindowView must already be set, as no null check is made here.
        bxbbOverlayService22.floatWindowView.loadingView.setVisibility(View.GONE);
        this.player.floatWindowView.onFirstFrame();
    }
}
