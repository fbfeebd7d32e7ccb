package androidx.activity;

import video.player.VideoPlayerView2;

/** The app's own step (under this name in the first commit): a player control (the lock view) hides again. */
public final class c_2 implements Runnable {
    private final VideoPlayerView2 component;

    public c_2(VideoPlayerView2 component) {
        this.component = component;
    }

    @Override
    public void run() {
        component.startAnimation(false, null);
    }
}
