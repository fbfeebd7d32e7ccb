package listeners;

import androidx.arch.core.util.Function;

import com.wellenix.browser.video.ui.VideoPlayerView;

/**
 * The player view's fluency tip callback: each event of the fluency overlay (0, the pause page's
 * fluent button shown; 1, playback lag) is reported for the view that holds it.
 */
public final class FluencyCallback implements Function<Integer, Void> {
    private final VideoPlayerView view;
    public FluencyCallback(VideoPlayerView view, int source) {
        // source tells which of the player view's constructors made it; each reports alike.
        this.view = view;
    }

    @Override
    public Void apply(Integer event) {
        return VideoPlayerView.reportFluencyEvent(view, event);
    }
}
