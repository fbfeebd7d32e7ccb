package com.applovin.impl.sdk.nativeAd;

import androidx.arch.core.util.Function;

import com.wellenix.browser.video.ui.VideoPlayerView;

/**
 * The app's own callback (under a shrinker's name in the first commit) that the web video player's
 * error view runs when a play fails: the position played so far is kept in the play history, so
 * that a retry or a later play of the page goes on from there.
 */
public final class SavePlayPositionCallback implements Function<Integer, Void> {
    private final VideoPlayerView playerView;

    public SavePlayPositionCallback(VideoPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public Void apply(Integer state) {
        playerView.saved();
        return null;
    }
}
