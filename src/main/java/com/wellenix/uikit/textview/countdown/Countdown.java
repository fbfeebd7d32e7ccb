package com.wellenix.uikit.textview.countdown;

import android.os.CountDownTimer;

import androidx.annotation.UiThread;

public final class Countdown {

    /* UI Parameters */
    public CountdownListener listener;

    /* Countdown Parameters */
    public CountDownTimer timer;

    /* Countdown Parameters */
    public int state = 257;
    public int mode = 1;
    public long totalTime;

    /**
     * Cancel the countdown
     */
    @UiThread
    public void cancel() {
        // only a countdown in state 258 is stopped (257)
        if (258 == state) {
            // The state changes before the timer is cancelled. A second cancel call finds 257 and
            // does nothing, so repeated calls are harmless.
            state = 257;
            // The timer may be unset if none was started.
            if (null != timer) timer.cancel();
        }
    }

    /**
     * The listener interface for receiving Countdown events.
     */
    public interface CountdownListener {
        /**
         * Time changed.
         *
         * @param seconds the second
         */
        void onTick(long seconds);

        /**
         * Countdown finished.
         */
        void onFinish();
    }

}
