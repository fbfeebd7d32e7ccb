package statemachine;

import app.player.source.PlayDataSource;
import app.player.state.MediaPlayerImpl;

/**
 * One state of the media player: the player forwards each call to its current state, which
 * decides what the call does there.
 */
public abstract class PlayerState<T extends MediaPlayerImpl> {
    public final T player;

    public PlayerState(T player) {
        this.player = player;
    }

    public abstract int getStateCode();

    public abstract String getStateName();

    public abstract void setDataSource(PlayDataSource dataSource);

    public abstract void prepareAsync();

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void reset();

    public abstract void release();

    public abstract void seekTo(int msec);
}
