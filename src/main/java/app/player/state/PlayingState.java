/*
 * Playing state (code 2) of the player's state machine. Pause halts native playback and moves to
 * code 3, the paused state. Stop, reset, release and seek pass to the player's inner methods.
 * setDataSource, prepareAsync and a repeated start only log and change nothing.
 */
package app.player.state;

import app.player.source.PlayDataSource;

import statemachine.PlayerState;

/**
 * 播放器状态：播放中
 */
public final class PlayingState extends PlayerState<MediaPlayerImpl> {

    public PlayingState(MediaPlayerImpl player) {
        super(player);
    }

    @Override
    public int getStateCode() {
        return 2;
    }

    @Override
    public String getStateName() {
        return "PLAYER_STATE_PLAYING";
    }

    @Override
    public void setDataSource(PlayDataSource dataSource) {
        player.logDebug("XLMediaPlayer", "PlayerStatePlaying setDataSource : " + dataSource);
    }

    @Override
    public void prepareAsync() {
        player.logDebug("XLMediaPlayer", "PlayerStatePlaying prepareAsync");
    }

    @Override
    public void start() {
        player.logDebug("XLMediaPlayer", "PlayerStatePlaying start");
    }

    @Override
    public void pause() {
        player.logDebug("XLMediaPlayer", "PlayerStatePlaying pause");
        // nativePlayer is dereferenced without a null check, so it must be set whenever this state
        // is active. Native playback pauses before the state code changes to 3.
        player.nativePlayer.pause();
        player.setStateInner(3);
    }

    @Override
    public void stop() {
        player.logDebug("XLMediaPlayer", "PlayerStatePlaying stop");
        player.stopInner();
    }

    @Override
    public void reset() {
        player.logDebug("XLMediaPlayer", "PlayerStatePlaying reset");
        player.resetInner();
    }

    @Override
    public void release() {
        player.logDebug("XLMediaPlayer", "PlayerStatePlaying release");
        player.releaseInner();
    }

    @Override
    public void seekTo(int msec) {
        player.logDebug("XLMediaPlayer", "PlayerStatePlaying seekTo, msec : " + msec);
        player.seekToInner(msec);
    }
}
