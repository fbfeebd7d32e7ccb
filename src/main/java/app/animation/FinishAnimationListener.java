/*
 * Closes the activity when its animation runs out: start marks the activity as transitioning,
 * while end and repeat each clear that flag, set finishRequested and call finish().
 */
package app.animation;

import android.view.animation.Animation;

import com.wellenix.browser.sniff.SniffResultSelectActivity;

public class FinishAnimationListener implements Animation.AnimationListener {

	public final SniffResultSelectActivity activity;

	public FinishAnimationListener(SniffResultSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Both flags are written before finish() is called; a repeat takes this same path, so a
		// repeating animation closes the activity at its first repeat.
		this. activity.transitioning = false;
		this. activity.finishRequested = true;
		this. activity.finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		this. activity.transitioning = false;
		this. activity.finishRequested = true;
		this. activity.finish();
	}

	@Override
	public void onAnimationStart(Animation animation) {
		this. activity.transitioning = true;
	}

}
