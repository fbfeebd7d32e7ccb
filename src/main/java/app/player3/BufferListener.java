/*
 * Logs the engine's buffering progress and passes it on to the owning player's listener, if one is
 * set.
 */
package app.player3;

import app.util.AppLogger;

/**
 * 缓冲监听
 */
public class BufferListener implements PlayerCallbacks.BufferListener {

    public final XWebNativePlayer player;

    public BufferListener(XWebNativePlayer player) {
        this.player = player;
    }

    @Override
    public void onBuffer(int progress) {
        String msg = "onBuffer, progress : " + progress;
        AppLogger.target.i("XWebNativePlayer", msg);

        if (player.listener != null) {
            // Progress of exactly 100 sends code 7 and any other value sends 6, with progress as
            // the second argument; e.g. 40 sends (6, 40).
            player.listener.onVideoSizeChanged(progress == 100 ? 7 : 6, progress);
        }
    }
}
