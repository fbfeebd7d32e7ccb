/*
 * Handles player calls after playback completes, in one of two modes picked by
 * player.isCloseAfterComplete(). With that flag set, the native player is treated as closed: pause
 * and seekTo do nothing, while start, stop and reset clear openCalled and closing before
 * delegating, and start replays through restartLoopPlay. Without it, the native player stays
 * usable, so start seeks and plays again and seekTo leaves this state. prepareAsync and
 * setDataSource only log.
 */
package app.player.state;

import app.player.source.PlayDataSource;
import statemachine.PlayerState;

public final class CompleteState extends PlayerState {
    /**
     * The initializer value 10 is always replaced by the constructor argument; start compares this
     * code with 11.
     */
    public int stateCode = 10;

    public CompleteState(MediaPlayerImpl player, int code) {
        super(player);
        stateCode = code;
    }

    @Override
    public String getStateName() {
        return "PLAYER_STATE_COMPLETE";
    }

    @Override
    public int getStateCode() {
        return stateCode;
    }

    @Override
    public void pause() throws IllegalStateException {
        player.logDebug("XLMediaPlayer", "PlayerStateComplete pause");
        // The native pause happens only when the player was kept open after completion; otherwise
        // the call is just logged.
        if (!player.isCloseAfterComplete()) {
            player.nativePlayer.pause();
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        player.logDebug("XLMediaPlayer", "PlayerStateComplete prepareAsync");
    }

    @Override
    public void release() {
        player.logDebug("XLMediaPlayer", "PlayerStateComplete release");
        // Both flags are cleared here whatever the mode, unlike reset and stop, which clear them
        // only in close-after-complete mode.
        player.openCalled = false;
        player.closing = false;
        player.releaseInner();
    }

    @Override
    public void reset() {
        player.logDebug("XLMediaPlayer", "PlayerStateComplete reset");
        if (player.isCloseAfterComplete()) {
            player.openCalled = false;
            player.closing = false;
        }
        player.resetInner();
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        player.logDebug("XLMediaPlayer", "PlayerStateComplete seekTo, msec : " + msec);
        if (!player.isCloseAfterComplete()) {
            player.seekToInner(msec);

            // The new state mirrors the native player: native state 3 gives state 3 and anything
            // else gives 2, so a seek always moves out of the completed state.
            if (player.nativePlayer.getState() == 3) {
                player.setStateInner(3);
            } else {
                player.setStateInner(2);
            }
        }
    }

    @Override
    public void setDataSource(PlayDataSource dataSource) {
        player.logDebug("XLMediaPlayer", "PlayerStateComplete setDataSource : " + dataSource);
    }

    @Override
    public void start() throws IllegalStateException {
        boolean closeAfterComplete = player.isCloseAfterComplete();
        player.logDebug("XLMediaPlayer", "PlayerStateComplete start, isCloseAfterComplete : " + closeAfterComplete);
        // closing is cleared in both branches before the path is chosen.
        player.closing = false;
        if (closeAfterComplete) {
            // 需要置false
            player.openCalled = false;
            player.restartLoopPlay();
        } else {
            // Code 11 resumes from getPosition(), and any other code, including the default 10,
            // replays from 0; for example, a state built with 11 at position 5000 seeks to 5000
            // before play().
            if (stateCode == 11) {
                player.seekToInner(player.getPosition());
            } else {
                player.seekToInner(0);
            }

            player.nativePlayer.play();
            player.setStateInner(2);
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        player.logDebug("XLMediaPlayer", "PlayerStateComplete stop");
        if (player.isCloseAfterComplete()) {
            // 需要置false
            player.openCalled = false;
            player.closing = false;
        }
        player.stopInner();
    }
}
