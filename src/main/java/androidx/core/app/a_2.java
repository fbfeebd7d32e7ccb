package androidx.core.app;

import com.wellenix.web.viewmodel.AdBlockViewModel;

/**
 * The app's deferred main-thread step under a shrinker name: shows the next queued count of
 * blocked ads.
 */
public final class a_2 implements Runnable {
    public final AdBlockViewModel.AdCounters counters;

    public a_2(AdBlockViewModel.AdCounters counters) {
        this.counters = counters;
    }

    @Override
    public void run() {
        Integer next = counters.pending.poll();
        if (next != null) {
            counters.displayed.set(next);
            counters.liveCount.setValue(counters.displayed);
        }
    }
}
