/*
 * Reports the result of an engine open first to the player's statistics and then to its listener.
 * Success becomes onReady and failure becomes onError with the source URL and code -1.
 */
package app.player3;

import app.util.AppLogger;

/**
 * 文件打开的回调监听
 */
public class OpenListener implements PlayerCallbacks.OpenCompleteListener {

    public final XWebNativePlayer player;

    public OpenListener(XWebNativePlayer player) {
        this.player = player;
    }

    @Override
    public void onOpenComplete(boolean isOpenCompleted) {
        String msg = "onOpenComplete " + isOpenCompleted;
        AppLogger.target.i("XWebNativePlayer", msg);

        // This runs before the listener check, so the result is recorded even when no listener is
        // attached.
        player.statistics.recordOpenComplete(isOpenCompleted);

        if (player.listener != null) {
            if (isOpenCompleted) {
                player.listener.onReady(player, isOpenCompleted);
            } else {
                player.listener.onError(player.sourceUrl, -1);
            }
        }
    }
}
