/*
 * Handles the engine's first rendered frame by logging it, stamping it in the player's statistics
 * and notifying the listener.
 */
package app.player3;

import app.util.AppLogger;

/**
 * 第一帧返回监听
 */
public class FirstFrameListener implements PlayerCallbacks.FirstFrameRenderListener {

    public final XWebNativePlayer player;

    public FirstFrameListener(XWebNativePlayer player) {
        this.player = player;
    }

    @Override
    public void onFirstFrameRender() {
        AppLogger.target.i("XWebNativePlayer", "onFirstFrameRender");
        player.statistics.recordFirstFrame();

        if (player.listener != null) {
            // Sends code 2 with a zero second argument to mark that the first frame was rendered.
            player.listener.onVideoSizeChanged(2, 0);
        }
    }
}
