// Stand-in for android-startup (com.rousetime.android_startup), which no registry here serves: it
// runs the startups in the order of their dependencies, on the main thread or a pool, and await()
// waits for those that the main thread must wait for.
package b4;

import com.rousetime.android_startup.model.LoggerLevel;

import y3.StartupListener;

/** How the startups run: log level, how long await() waits at most, who is told at the end. */
public class StartupConfig {
    public final LoggerLevel loggerLevel;
    public final long awaitTimeout;
    public final StartupListener listener;
    public final boolean openStatistic;
    public final Object extra;

    public StartupConfig(LoggerLevel loggerLevel, long awaitTimeout, StartupListener listener, boolean openStatistic, Object extra) {
        this.loggerLevel = loggerLevel;
        this.awaitTimeout = awaitTimeout;
        this.listener = listener;
        this.openStatistic = openStatistic;
        this.extra = extra;
    }
}
