// Stand-in for android-startup (com.rousetime.android_startup), which no registry here serves: it
// runs the startups in the order of their dependencies, on the main thread or a pool, and await()
// waits for those that the main thread must wait for.
package y3;

import java.util.List;

import b4.CostTimeModel;

/** Told once every startup has run. */
public interface StartupListener {
    void onCompleted(long totalMainThreadCost, List<CostTimeModel> costTimesModels);
}
