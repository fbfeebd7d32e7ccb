/*
 * Measures wall-clock time across a sequence of steps. begin resets the counters and marks the
 * start time. Each step raises the step count and records both the time since begin and the time
 * since the previous step in the public fields. Both methods return this, so calls can be chained.
 */
package app.util2;

import java.util.concurrent.atomic.AtomicInteger;

public class StepTimer {
    public String tag;
    public AtomicInteger stepCount = new AtomicInteger(0);
    public volatile long startTime;
    public volatile long totalCost = 0;
    public volatile long lastTime;
    public volatile long stepCost = 0;

    public StepTimer(String tag) {
    }


    /**
     * Must run before step: otherwise startTime and lastTime are still 0 and step measures from
     * the epoch.
     */
    public StepTimer begin(String tag, String extraInfo) {
        this.tag = tag;
        startTime = System.currentTimeMillis();
        lastTime = startTime;

        totalCost = 0;
        stepCost = 0;
        // A new counter object replaces the old one rather than resetting it in place.
        stepCount = new AtomicInteger(0);

        String extra = extraInfo == null ? "" : " " + extraInfo;
        StringBuilder sb = new StringBuilder();
        sb.append("Step : ")
                .append(stepCount)
                .append(" Begin ")
                .append(this.tag).append(extra)
                .append(" absolute time : ")
                .append(System.currentTimeMillis()/1000f)
                .append("s");
        return this;
    }

    @SuppressWarnings({"WeakerAccess", "RedundantSuppression"})
    public StepTimer step(String extraInfo) {
        stepCount.incrementAndGet();
        long current = System.currentTimeMillis();
        totalCost = current - startTime;
        stepCost = current - lastTime;
        // lastTime moves forward so the next step's cost is measured from this step, not from
        // begin.
        lastTime = current;
        String extra = extraInfo == null ? "" : " " + extraInfo;
        StringBuilder sb = new StringBuilder();
        sb.append("Step : ")
                .append(stepCount)
                .append(" ")
                .append(tag)
                .append(extra)
                .append(" totalTime : ")
                .append(totalCost/1000f)
                .append("s")
                .append(" (cost: ")
                .append(stepCost/1000f)
                .append("s)");
        return this;
    }
}
