/*
 * Forwards player errors to the wrapper's error listener, then broadcasts ACTION_OnError with the
 * player id, what and extra.
 */
package app.player4;

import android.os.Bundle;

import app.player.state.MediaPlayerImpl;
import app.player2.PlayerControl;
import app.util.ActionBroadcaster;

public class ErrorListenerProxy implements MediaPlayerImpl.ErrorListener {

    public final PlayerWrapper player;

    public ErrorListenerProxy(PlayerWrapper player) {
        this.player = player;
    }

    @Override
    public boolean onError(PlayerControl player, String what, String extra) {
        boolean handled = false;
        if(this.player.errorListener != null){
            handled = this.player.errorListener.onError(player, what, extra);
        }

        // Capacity 2 leaves room for what and extra besides the player id.
        Bundle data = PlayerWrapper.createEventBundle(this.player,
                2);
        data.putString(PlayerWrapper.ACTION_OnError_What,what);
        data.putString(PlayerWrapper.ACTION_OnError_Extra,extra);
        ActionBroadcaster.send(this.player.context,
                PlayerWrapper.ACTION_OnError,
                data);
        // The broadcast is sent whether or not the error was handled; with no registered listener
        // the result is false.
        return handled;
    }
}
