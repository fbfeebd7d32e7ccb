// Stand-in for android-startup (com.rousetime.android_startup), which no registry here serves: it
// runs the startups in the order of their dependencies, on the main thread or a pool, and await()
// waits for those that the main thread must wait for.
package b4;

/** How long one startup's create took. */
public class CostTimeModel {
    public final String name;
    public final boolean callOnMainThread;
    public final long startTime;
    public final long endTime;

    public CostTimeModel(String name, boolean callOnMainThread, long startTime, long endTime) {
        this.name = name;
        this.callOnMainThread = callOnMainThread;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
