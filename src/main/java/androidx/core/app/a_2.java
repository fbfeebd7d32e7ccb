package androidx.core.app;

import android.app.Activity;

import com.wellenix.web.viewmodel.AdBlockViewModel;

/**
 * The app's deferred main-thread steps under a shrinker name: shows the next queued count of
 * blocked ads, or closes a screen after the app has moved on from it.
 */
public final class a_2 implements Runnable {
    public final AdBlockViewModel.AdCounters counters;
    public final Activity activity;

    public a_2(AdBlockViewModel.AdCounters counters) {
        this.counters = counters;
        this.activity = null;
    }

    public a_2(Activity activity) {
        this.counters = null;
        this.activity = activity;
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
        }
    }
}
