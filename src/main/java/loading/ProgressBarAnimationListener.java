/*
 * Animation listener that resets a WebpageProgressBar when its animation ends. It clears the
 * running animation, cancels the pending progress callback, returns state to NONE with progress 0,
 * and hides the bar.
 */
package loading;

import android.view.View;
import android.view.animation.Animation;

import com.wellenix.uikit.loading.WebpageProgressBar;

public class ProgressBarAnimationListener implements Animation.AnimationListener {
    public final WebpageProgressBar progressBar;

    public ProgressBarAnimationListener(WebpageProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        progressBar.currentAnimation = null;
        // Removing the pending progressRunnable stops it from advancing progress again after the
        // reset below.
        progressBar.handler.removeCallbacks(progressBar.progressRunnable);
        progressBar.state = WebpageProgressBar.State.NONE;
        progressBar.progress = 0;
        // INVISIBLE hides the bar but keeps its layout space, so surrounding views do not shift.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
