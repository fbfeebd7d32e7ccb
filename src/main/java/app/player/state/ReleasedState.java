/*
 * Released state (code 0). Each of its eight operations only writes a debug log line. None of them
 * touches nativePlayer or calls setStateInner, so nothing in this class leads out of the released
 * state.
 */
package app.player.state;

import app.player.source.PlayDataSource;

import statemachine.PlayerState;

/**
 * 播放器状态：已经销毁
 */
public final class ReleasedState extends PlayerState<MediaPlayerImpl> {

    public ReleasedState(MediaPlayerImpl player) {
        super(player);
    }

    @Override
    public int getStateCode() {
        return 0;
    }

    @Override
    public String getStateName() {
        return "PLAYER_STATE_RELEASED";
    }

    @Override
    public void setDataSource(PlayDataSource dataSource) {
        player.logDebug("XLMediaPlayer", "PlayerStateRelease setDataSource : " + dataSource);
    }

    @Override
    public void prepareAsync() {
        player.logDebug("XLMediaPlayer", "PlayerStateRelease prepareAsync");
    }

    @Override
    public void start() {
        player.logDebug("XLMediaPlayer", "PlayerStateRelease start");
    }

    @Override
    public void pause() {
        // The log text reads pauseWithUI even though this is the pause override, so search for
        // that string when tracing a pause after release.
        player.logDebug("XLMediaPlayer", "PlayerStateRelease pauseWithUI");
    }

    @Override
    public void stop() {
        player.logDebug("XLMediaPlayer", "PlayerStateRelease stop");
    }

    @Override
    public void reset() {
        player.logDebug("XLMediaPlayer", "PlayerStateRelease reset");
    }

    @Override
    public void release() {
        player.logDebug("XLMediaPlayer", "PlayerStateRelease release");
    }

    @Override
    public void seekTo(int msec) {
        player.logDebug("XLMediaPlayer", "PlayerStateRelease seekTo, msec : " + msec);
    }
}
