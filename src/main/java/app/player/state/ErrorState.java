/*
 * Reports code 9 and ignores pause, prepareAsync, seekTo, setDataSource and start, which only log.
 * Only release, reset and stop act: each clears openCalled and closing, then hands off to
 * releaseInner, resetInner or stopInner.
 */
package app.player.state;

import app.player.source.PlayDataSource;
import statemachine.PlayerState;

public final class ErrorState extends PlayerState {
    public ErrorState(MediaPlayerImpl player) {
        super(player);
    }

    @Override
    public String getStateName() {
        return "PLAYER_STATE_ERROR";
    }

    @Override
    public int getStateCode() {
        // InitializedState passes this same code to setStateInner when the open fails.
        return 9;
    }

    @Override
    public void pause() {
        player.logDebug("XLMediaPlayer", "PlayerStateError pause");
    }

    @Override
    public void prepareAsync() {
        player.logDebug("XLMediaPlayer", "PlayerStateError prepareAsync");
    }

    @Override
    public void release() {
        player.logDebug("XLMediaPlayer", "PlayerStateError release");
        // The flags are cleared before releaseInner runs, so the inner call already sees them
        // false.
        player.openCalled = false;
        player.closing = false;
        player.releaseInner();
    }

    @Override
    public void reset() {
        player.logDebug("XLMediaPlayer", "PlayerStateError reset");
        // 需要置false
        player.openCalled = false;
        player.closing = false;
        player.resetInner();
    }

    @Override
    public void seekTo(int msec) {
        player.logDebug("XLMediaPlayer", "PlayerStateError seekTo, msec : " + msec);
    }

    @Override
    public void setDataSource(PlayDataSource dataSource) {
        player.logDebug("XLMediaPlayer", "PlayerStateError setDataSource : " + dataSource);
    }

    @Override
    public void start() {
        player.logDebug("XLMediaPlayer", "PlayerStateError start");
    }

    @Override
    public void stop() {
        player.logDebug("XLMediaPlayer", "PlayerStateError stop");
        // 需要置false
        player.openCalled = false;
        player.closing = false;
        player.stopInner();
    }
}
