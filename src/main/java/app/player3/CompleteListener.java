/*
 * Turns the engine's play-complete callback into an onCompletion event on the owning player's
 * listener, logging each result it passes on.
 */
package app.player3;

import app.util.AppLogger;

/**
 * 退出、关闭回调
 */
public class CompleteListener implements PlayerCallbacks.PlayCompleteListener {

    public final XWebNativePlayer player;

    public CompleteListener(XWebNativePlayer player) {
        this.player = player;
    }

    @Override
    public void onPlayComplete(String completeRet) {
        // A result of "0x1" returns at once, so it is neither logged nor reported as a completion.
        if ("0x1".equals(completeRet)) {
            return;
        }
        String completeMsg = "onPlayComplete, completeRet : " + completeRet;
        AppLogger.target.i("XWebNativePlayer", completeMsg);
        if (player.listener != null) {
            player.listener.onCompletion();
        }
    }
}
