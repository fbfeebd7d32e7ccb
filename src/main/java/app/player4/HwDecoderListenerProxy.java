/*
 * Forwards the hardware-decoder re-creation event to the wrapper's listener when one is set. It
 * then always broadcasts ACTION_OnReCreateHwDecoder carrying the player id.
 */
package app.player4;

import app.player.state.MediaPlayerImpl;
import app.player2.PlayerControl;
import app.util.ActionBroadcaster;

public class HwDecoderListenerProxy implements MediaPlayerImpl.ReCreateHwDecoderListener {

    public final PlayerWrapper player;

    public HwDecoderListenerProxy(PlayerWrapper player) {
        this.player = player;
    }

    @Override
    public void onReCreateHwDecoder(PlayerControl player) {
        if(this.player.hwDecoderListener != null){
            this.player.hwDecoderListener.onReCreateHwDecoder(player);
        }

        ActionBroadcaster.send(this.player.context,
                PlayerWrapper.ACTION_OnReCreateHwDecoder,
                PlayerWrapper.createEventBundle(this.player,0));
    }
}
