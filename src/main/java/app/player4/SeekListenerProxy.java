/*
 * Forwards seek completion to the wrapper's seek listener when one is set. It then always
 * broadcasts ACTION_OnSeekComplete carrying the player id.
 */
package app.player4;

import app.player.state.MediaPlayerImpl;
import app.player2.PlayerControl;
import app.util.ActionBroadcaster;

public class SeekListenerProxy implements MediaPlayerImpl.SeekListener {

    public final PlayerWrapper player;

    public SeekListenerProxy(PlayerWrapper player) {
        this.player = player;
    }

    @Override
    public void onSeekComplete(PlayerControl player) {
        if(this.player.seekListener != null){
            this.player.seekListener.onSeekComplete(player);
        }

        ActionBroadcaster.send(this.player.context,
                PlayerWrapper.ACTION_OnSeekComplete,
                PlayerWrapper.createEventBundle(this.player,0));
    }
}
