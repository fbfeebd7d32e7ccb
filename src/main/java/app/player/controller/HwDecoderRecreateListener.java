/*
 * Listens for the media player recreating its hardware decoder and only logs the event; the
 * controller argument is not kept.
 */
package app.player.controller;

import app.player.state.MediaPlayerImpl;
import app.player2.PlayerControl;
import app.util.AppLogger;

public class HwDecoderRecreateListener implements MediaPlayerImpl.ReCreateHwDecoderListener {

    public HwDecoderRecreateListener(VodPlayerController controller) {
    }

    @Override
    public void onReCreateHwDecoder(PlayerControl player) {
        AppLogger.INSTANCE.d("VodPlayerController", "onReCreateHwDecoder");
    }
}
