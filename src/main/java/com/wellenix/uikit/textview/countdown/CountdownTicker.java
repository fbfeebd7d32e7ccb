/*
 * Drives a Countdown from CountDownTimer callbacks. Each tick passes the remaining time to the
 * countdown's listener as whole seconds. Finishing marks the countdown stopped (257) before it
 * notifies the listener.
 */
package com.wellenix.uikit.textview.countdown;

import android.os.CountDownTimer;

public class CountdownTicker extends CountDownTimer {

	public final Countdown countdown;

	public CountdownTicker(Countdown countdown, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.countdown = countdown;
	}

	@Override
	public void onFinish() {
		// 257: stopped
		countdown.state = 257;
		if (null != countdown.listener) countdown.listener.onFinish();
	}

	/**
	 * Example: with 2960 ms left, (2960 + 50) / 1000 gives 3 seconds.
	 */
	@Override
	public void onTick(long millisUntilFinished) {
		// milliseconds to whole seconds, with a 50 ms margin before truncating
		if (null != countdown.listener) countdown.listener.onTick((millisUntilFinished + 50L) / 1000L);
	}

}
