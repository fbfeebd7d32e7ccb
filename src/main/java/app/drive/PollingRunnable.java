/*
 * One-second ticker that counts down between task checks using state held in SyncManager. When the
 * countdown reaches zero it runs a chained check whose integer result sets the next interval; it
 * reschedules itself as long as the store has a listener.
 */
package app.drive;

import app.task4.MainThreadTaskRunner;

import app.util2.MainHandler;

public class PollingRunnable implements Runnable {
    public final SyncManager store;

    public PollingRunnable(SyncManager store) {
        this.store = store;
    }

    @Override
    public void run() {
        // While a check is in flight ticks skip the countdown, and a pollInterval of zero or less
        // disables checking.
        if (!this.store.checking) {
            long j = this.store.pollInterval;
            if (j > 0) {
                j = this.store.countdown;
                if (j == 0) {
                    this.store.checking = true;
                    MainThreadTaskRunner c = MainThreadTaskRunner.of(new CompletionTask(this.store));
                    c.enqueue(new CheckTaskCallback(this.store));
                    c.enqueue(new MainThreadTaskRunner.ChainedTask() {
                        @Override
                        public void execute(MainThreadTaskRunner runner,Object data) {
                            Integer result = (Integer)data;
                            store.checking = false;
                            // Example: a result of 5 sets countdown 4, so four ticks bring it to 0
                            // and the fifth starts the next check; 0 or less stops polling.
                            store.pollInterval = result.intValue();
                            if (result > 0) {
                                store.countdown = result-1;
                            } else {
                                store.countdown = result;
                            }
                        }
                    });
                    c.runNext(null);
                } else if (j > 0) {
                    this.store.countdown = j-1;
                } else {
                    // A negative countdown is reset to the full interval.
                    this.store.countdown = this.store.pollInterval;
                }
            }
        }
        if (this.store.listener != null) {
            MainHandler.handler.postDelayed(this, (long) 1000);
        }
    }
}
