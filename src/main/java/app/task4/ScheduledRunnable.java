package app.task4;

import app.util2.MainHandler;
import app.util2.MainHandler;

/**
 * Runnable that reposts itself through schedule(). The first call waits delay, and every later
 * call waits interval.
 */
public abstract class ScheduledRunnable implements Runnable {

    public long delay;

    public final long interval;

    public int mode;

    /**
     * Constructor
     *
     * @param initDelay delay before the first run, also used as the interval
     * @param mode      1 posts to {@link MainHandler}, any other value to {@link MainHandler#handler}
     */
    public ScheduledRunnable(long initDelay, int mode) {
        // Through this constructor any mode other than 1 is stored as 0. The three-argument one
        // keeps the value as given.
        this(initDelay, initDelay, mode == 1 ? 1 : 0);
    }

    public ScheduledRunnable(long initDelay, long interval, int mode) {
        super();
        this.mode = mode;
        if (mode == 1) {
            this.interval = interval;
            this.delay = initDelay;
        } else {
            this.interval = interval;
            this.delay = initDelay;
        }
    }

    /**
     * Schedule to run later on the handler chosen by the mode
     */
    public void schedule() {
        switch (mode) {
            case 0:
                // Removing first keeps at most one pending post of this runnable on the handler.
                MainHandler.handler.removeCallbacks(this);
                // zero posts at once, a positive delay after that delay, a negative one after the interval
                if (delay == 0) {
                    MainHandler.handler.post(this);
                } else if (delay > 0) {
                    MainHandler.handler.postDelayed(this, delay);
                } else {
                    MainHandler.handler.postDelayed(this, interval);
                }
                // Marks the first delay as used, so every later call waits the interval.
                delay = -1;
                break;
            // Every mode other than 0 lands here, including values passed straight to the
            // three-argument constructor.
            default:
                MainHandler.handler.removeCallbacks(this);
                if (delay == 0) {
                    MainHandler.handler.post(this);
                } else if (delay > 0) {
                    MainHandler.handler.postDelayed(this, delay);
                } else {
                    MainHandler.handler.postDelayed(this, interval);
                }
                delay = -1;
                break;
        }
    }
}
