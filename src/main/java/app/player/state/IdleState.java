package app.player.state;

import app.player.source.PlayDataSource;
import statemachine.PlayerState;

/**
 * Reports code 1: nothing is set yet. setDataSource takes the source and moves to the initialized
 * state; release ends the player; everything else waits for a source.
 */
public final class IdleState extends PlayerState<MediaPlayerImpl> {

    public IdleState(MediaPlayerImpl player) {
        super(player);
    }

    @Override
    public int getStateCode() {
        return 1;
    }

    @Override
    public String getStateName() {
        return "PLAYER_STATE_IDLE";
    }

    @Override
    public void setDataSource(PlayDataSource dataSource) {
        player.logDebug("XLMediaPlayer", "PlayerStateIdle setDataSource : " + dataSource);
        player.dataSource = dataSource;
        player.setStateInner(4);
    }

    @Override
    public void prepareAsync() {
        player.logDebug("XLMediaPlayer", "PlayerStateIdle prepareAsync");
    }

    @Override
    public void start() {
        player.logDebug("XLMediaPlayer", "PlayerStateIdle start");
    }

    @Override
    public void pause() {
        player.logDebug("XLMediaPlayer", "PlayerStateIdle pause");
    }

    @Override
    public void stop() {
        player.logDebug("XLMediaPlayer", "PlayerStateIdle stop");
    }

    @Override
    public void reset() {
        player.logDebug("XLMediaPlayer", "PlayerStateIdle reset");
    }

    @Override
    public void release() {
        player.logDebug("XLMediaPlayer", "PlayerStateIdle release");
        player.releaseInner();
    }

    @Override
    public void seekTo(int msec) {
        player.logDebug("XLMediaPlayer", "PlayerStateIdle seekTo, msec : " + msec);
    }
}
