package com.applovin.impl;

import androidx.arch.core.util.Function;

import app.browser.callbacks.SniffBarUpdater;

import com.wellenix.browser.SniffWebView;
import com.wellenix.browser.XLBrowserActivity;
import com.wellenix.browser.video.ui.VideoPlayerView;

/**
 * The app's own callback (under a shrinker's name in the first commit) that the browser runs on
 * resume when its page holds a sniffed video: with the player flags, the sniff bar is shown again
 * for that video. Made for a player view, it is that view's fluency tip callback: each event of the
 * fluency overlay is reported for the view, as listeners.FluencyCallback does.
 */
public final class VideoFlagCallbacks implements Function<Integer, Void> {
    private final XLBrowserActivity activity;
    private final VideoPlayerView playerView;

    public VideoFlagCallbacks(XLBrowserActivity activity) {
        this.activity = activity;
        this.playerView = null;
    }

    public VideoFlagCallbacks(VideoPlayerView playerView) {
        this.activity = null;
        this.playerView = playerView;
    }

    @Override
    public Void apply(Integer flags) {
        if (playerView != null) {
            return VideoPlayerView.reportFluencyEvent(playerView, flags);
        }
        SniffWebView webView = (SniffWebView) activity.getWebView();
        if (webView != null) {
            new SniffBarUpdater(activity, webView.getCurrentVideo(), null, false, true).apply(flags);
        }
        return null;
    }
}
