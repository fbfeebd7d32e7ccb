/*
 * Prepared state (code 8), reached once the media is ready but not yet playing. Start begins
 * native playback, notes the play call on the open listener if one is set, and moves to code 2.
 * Pause moves straight to code 3 without playing. Stop, reset, release and seek pass to the
 * player's inner methods, while setDataSource and prepareAsync only log.
 */
package app.player.state;

import app.player.source.PlayDataSource;

import statemachine.PlayerState;

/**
 * 播放器状态：准备完毕
 */
public final class PreparedState extends PlayerState<MediaPlayerImpl> {

    public PreparedState(MediaPlayerImpl player) {
        super(player);
    }

    @Override
    public int getStateCode() {
        return 8;
    }

    @Override
    public String getStateName() {
        return "PLAYER_STATE_PREPARED";
    }

    @Override
    public void setDataSource(PlayDataSource dataSource) {
        player.logDebug("XLMediaPlayer", "PlayerStatePrepared setDataSource : " + dataSource);
    }

    @Override
    public void prepareAsync() {
        player.logDebug("XLMediaPlayer", "PlayerStatePrepared prepareAsync");
    }

    @Override
    public void start() {
        player.logDebug("XLMediaPlayer", "PlayerStatePrepared start");
        player.logDebug("load_play", "PlayerStatePrepared play");
        player.nativePlayer.play();

        if (player.openListener != null) {
            player.openListener.recordPlayCalled();
        }

        player.setStateInner(2);
    }

    @Override
    public void pause() {
        player.logDebug("XLMediaPlayer", "PlayerStatePrepared pause");
        // Guarded: with no native player the call only logs, and the state stays at 8.
        if (player.nativePlayer != null) {
            player.nativePlayer.pause();
            player.setStateInner(3);
        }
    }

    @Override
    public void stop() {
        player.logDebug("XLMediaPlayer", "PlayerStatePrepared stop");
        player.stopInner();
    }

    @Override
    public void reset() {
        player.logDebug("XLMediaPlayer", "PlayerStatePrepared reset");
        player.resetInner();
    }

    @Override
    public void release() {
        player.logDebug("XLMediaPlayer", "PlayerStatePrepared release");
        player.releaseInner();
    }

    @Override
    public void seekTo(int msec) {
        player.logDebug("XLMediaPlayer", "PlayerStatePrepared seekTo, msec : " + msec);
        // The before and after lines bracket seekToInner, so the pair marks in the log where the
        // seek call began and returned.
        player.logDebug("XLMediaPlayer", "load_playbefore seekTo, msec : "+msec);
        player.seekToInner(msec);
        player.logDebug("XLMediaPlayer", "load_playafter seekTo, msec : "+msec);
    }
}
