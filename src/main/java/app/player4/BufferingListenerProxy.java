/*
 * Forwards buffer progress from the player to the listener registered on the PlayerWrapper. It
 * then always broadcasts ACTION_OnBufferingUpdate with the player id and the percent.
 */
package app.player4;

import android.os.Bundle;

import app.player.state.MediaPlayerImpl;
import app.player2.PlayerControl;
import app.util.ActionBroadcaster;

public class BufferingListenerProxy implements MediaPlayerImpl.BufferListener {

    public final PlayerWrapper player;

    public BufferingListenerProxy(PlayerWrapper player) {
        this.player = player;
    }

    @Override
    public void onBuffer2(PlayerControl player, int percent) {
        if(this.player.bufferingListener != null){
            this.player.bufferingListener.onBuffer2(player, percent);
        }

        // Capacity 1 leaves room for the percent added next, besides the player id.
        Bundle data = PlayerWrapper.createEventBundle(this.player,
                1);
        data.putInt(PlayerWrapper.ACTION_OnBufferingUpdate_Percent,percent);
        ActionBroadcaster.send(this.player.context,
                PlayerWrapper.ACTION_OnBufferingUpdate,
                data);
    }
}
