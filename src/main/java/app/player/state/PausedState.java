/*
 * Paused state (code 3) of the player's state machine; MediaPlayerImpl routes its calls here while
 * paused. Start resumes native playback and moves to code 2. Stop, reset, release and seek hand
 * off to the player's inner methods. setDataSource, prepareAsync and a repeated pause only log and
 * leave the state unchanged.
 */
package app.player.state;

import app.player.source.PlayDataSource;

import statemachine.PlayerState;

/**
 * 播放器状态：暂停
 */
public final class PausedState extends PlayerState<MediaPlayerImpl> {

    public PausedState(MediaPlayerImpl player) {
        super(player);
    }

    @Override
    public int getStateCode() {
        return 3;
    }

    @Override
    public String getStateName() {
        return "PLAYER_STATE_PAUSED";
    }

    @Override
    public void setDataSource(PlayDataSource dataSource) {
        player.logDebug("XLMediaPlayer", "PlayerStatePaused setDataSource : " + dataSource);
    }

    @Override
    public void prepareAsync() {
        player.logDebug("XLMediaPlayer", "PlayerStatePaused prepareAsync");
    }

    @Override
    public void start() {
        player.logDebug("XLMediaPlayer", "PlayerStatePaused start");
        // Native playback resumes before the state code becomes 2. The open listener, only when
        // one is set, is told of the play call in between.
        player.nativePlayer.play();

        if (player.openListener != null) {
            player.openListener.recordPlayCalled();
        }

        player.setStateInner(2);
    }

    @Override
    public void pause() {
        player.logDebug("XLMediaPlayer", "PlayerStatePaused pause");
    }

    @Override
    public void stop() {
        player.logDebug("XLMediaPlayer", "PlayerStatePaused stop");
        player.stopInner();
    }

    @Override
    public void reset() {
        player.logDebug("XLMediaPlayer", "PlayerStatePaused reset");
        player.resetInner();
    }

    @Override
    public void release() {
        player.logDebug("XLMediaPlayer", "PlayerStatePaused release");
        player.releaseInner();
    }

    @Override
    public void seekTo(int msec) {
        player.logDebug("XLMediaPlayer", "PlayerStatePaused seekTo, msec : " + msec);
        player.seekToInner(msec);
    }
}
