package androidx.core.app;

import android.app.Activity;

import com.wellenix.web.viewmodel.AdBlockViewModel;

import video.player.VideoPlayerView2;

/**
 * The app's deferred main-thread steps under a shrinker name: shows the next queued count of
 * blocked ads, closes a screen after the app has moved on from it, or hides a player control (the
 * lock view) again.
 */
public final class a_2 implements Runnable {
    public final AdBlockViewModel.AdCounters counters;
    public final Activity activity;
    public final VideoPlayerView2 component;

    public a_2(AdBlockViewModel.AdCounters counters) {
        this.counters = counters;
        this.activity = null;
        this.component = null;
    }

    public a_2(Activity activity) {
        this.counters = null;
        this.activity = activity;
        this.component = null;
    }

    public a_2(VideoPlayerView2 component) {
        this.counters = null;
        this.activity = null;
        this.component = component;
    }

    @Override
    public void run() {
        if (counters != null) {
            Integer next = counters.pending.poll();
            if (next != null) {
                counters.displayed.set(next);
                counters.liveCount.setValue(counters.displayed);
            }
        } else if (activity != null && !activity.isFinishing()) {
            activity.finish();
        } else if (component != null) {
            component.startAnimation(false, null);
        }
    }
}
