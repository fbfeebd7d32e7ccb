/*
 * Forwards the first-frame event to the wrapper's first-frame listener when set. It then always
 * broadcasts ACTION_OnFirstFrameRender with the player id, so receivers learn of it even with no
 * listener registered.
 */
package app.player4;

import app.player.state.MediaPlayerImpl;
import app.player2.PlayerControl;
import app.util.ActionBroadcaster;

public class FirstFrameListenerProxy implements MediaPlayerImpl.FirstFrameListener {

    public final PlayerWrapper player;

    public FirstFrameListenerProxy(PlayerWrapper player) {
        this.player = player;
    }

    @Override
    public void onFirstFrameRender2(PlayerControl player) {
        if(this.player.firstFrameListener != null){
            this.player.firstFrameListener.onFirstFrameRender2(player);
        }

        ActionBroadcaster.send(this.player.context,
                PlayerWrapper.ACTION_OnFirstFrameRender,
                PlayerWrapper.createEventBundle(this.player,0));
    }
}
