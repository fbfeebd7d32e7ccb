/*
 * Forwards completion from the player to the wrapper's completion listener when one is set. It
 * then always broadcasts ACTION_OnCompletion carrying only the player id.
 */
package app.player4;

import app.player.state.MediaPlayerImpl;
import app.player2.PlayerControl;
import app.util.ActionBroadcaster;

public class CompletionListenerProxy implements MediaPlayerImpl.CompleteListener {


    public final PlayerWrapper player;

    public CompletionListenerProxy(PlayerWrapper player) {
        this.player = player;
    }

    @Override
    public void onComplete(PlayerControl player) {
        if(this.player.completionListener != null){
            this.player.completionListener.onComplete(player);
        }

        ActionBroadcaster.send(this.player.context,
                PlayerWrapper.ACTION_OnCompletion,
                PlayerWrapper.createEventBundle(this.player,0));
    }
}
