/*
 * Keeps a float window's dragging flag and mode in step with a snap animation. dragging is true
 * while the animation runs, so FloatWindowTouchListener refuses touches. Only a completed run sets
 * mode 1; a cancel just clears dragging and leaves mode as it was.
 */
package app.floatwindow;

import android.animation.Animator;

import app.util.AppLogger;

import com.wellenix.browser.widget.BaseFloatWindow;

public class ToLeftAnimatorListener implements Animator.AnimatorListener {

    public final BaseFloatWindow window;

    public ToLeftAnimatorListener(BaseFloatWindow floatWindow) {
        this.window = floatWindow;
    }

    public void onAnimationCancel(Animator animator) {
        window.dragging = false;

        AppLogger.instance.d("BaseFloatWindow", "toLeftAnimator onAnimationCancel ");
    }

    public void onAnimationEnd(Animator animator) {
        window.dragging = false;

        window.mode = 1;

        AppLogger.instance.d("BaseFloatWindow", "toLeftAnimator onAnimationEnd ");
    }

    public void onAnimationRepeat(Animator animator) {
        AppLogger.instance.d("BaseFloatWindow", "toLeftAnimator  onAnimationRepeat");
    }

    public void onAnimationStart(Animator animator) {
        window.dragging = true;
        AppLogger.instance.d("BaseFloatWindow", "toLeftAnimator onAnimationStart ");
    }
}
