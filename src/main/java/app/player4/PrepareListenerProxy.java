/*
 * Forwards the delegate's state callbacks to the wrapper's prepareListener and broadcasts them:
 * onStateChange becomes ACTION_OnPrepared and onStateProgress becomes ACTION_OnPrepareStart.
 * PlayerWrapper installs it directly in the delegate's stateListener field.
 */
package app.player4;

import app.player.state.MediaPlayerImpl;
import app.player2.PlayerControl;
import app.util.ActionBroadcaster;

public class PrepareListenerProxy implements MediaPlayerImpl.StateListener {

    public final PlayerWrapper player;

    public PrepareListenerProxy(PlayerWrapper player) {
        this.player = player;
    }

    @Override
    public void onStateChange(PlayerControl player) {
        if(this.player.prepareListener != null){
            this.player.prepareListener.onStateChange(player);
        }

        ActionBroadcaster.send(this.player.context,
                PlayerWrapper.ACTION_OnPrepared,
                PlayerWrapper.createEventBundle(this.player,0));
    }

    @Override
    public void onStateProgress(PlayerControl player, int percent) {
        if(this.player.prepareListener != null){
            this.player.prepareListener.onStateProgress(player, percent);
        }


        // The percent goes to the listener but not into the broadcast bundle, which holds only the
        // player id.
        ActionBroadcaster.send(this.player.context,
                PlayerWrapper.ACTION_OnPrepareStart,
                PlayerWrapper.createEventBundle(this.player,0));
    }
}
