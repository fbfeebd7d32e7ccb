/*
 * Keeps the activity's transitioning flag in step with an animation: the flag turns true when the
 * animation starts and false when it ends or repeats, so each repeat also clears it.
 */
package app.animation;

import android.view.animation.Animation;

import com.wellenix.browser.sniff.SniffResultSelectActivity;

public class AnimatingFlagListener implements Animation.AnimationListener {
	public final SniffResultSelectActivity activity;

	public AnimatingFlagListener(SniffResultSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this. activity.transitioning = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		this. activity.transitioning = false;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		this. activity.transitioning = true;
	}
}
