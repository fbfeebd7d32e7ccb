package androidx.core.app;

import android.app.Activity;
import android.app.Dialog;

import com.wellenix.web.viewmodel.AdBlockViewModel;

import video.player.VideoPlayerView2;

/**
 * The app's deferred main-thread steps that a shrinker merged and moved here: shows the next
 * queued count of blocked ads, closes a screen after the app has moved on from it, closes a dialog
 * once its choice has been handled, or hides a player control (the lock view) again.
 */
public final class DeferredMainThreadSteps implements Runnable {
    public final AdBlockViewModel.AdCounters counters;
    public final Activity activity;
    public final Dialog dialog;
    public final VideoPlayerView2 component;

    public DeferredMainThreadSteps(AdBlockViewModel.AdCounters counters) {
        this.counters = counters;
        this.activity = null;
        this.dialog = null;
        this.component = null;
    }

    public DeferredMainThreadSteps(Activity activity) {
        this.counters = null;
        this.activity = activity;
        this.dialog = null;
        this.component = null;
    }

    public DeferredMainThreadSteps(Dialog dialog) {
        this.counters = null;
        this.activity = null;
        this.dialog = dialog;
        this.component = null;
    }

    public DeferredMainThreadSteps(VideoPlayerView2 component) {
        this.counters = null;
        this.activity = null;
        this.dialog = null;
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
        } else if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else if (component != null) {
            component.startAnimation(false, null);
        }
    }
}
