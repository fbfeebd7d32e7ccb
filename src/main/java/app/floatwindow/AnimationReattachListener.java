/*
 * Restarts the Animation kept in a view's tag each time the view is attached to a window. A null
 * tag, as left by updateViews on fail or success, does nothing; any other tag type makes the cast
 * throw.
 */
package app.floatwindow;

import android.view.View;
import android.view.animation.Animation;

public class AnimationReattachListener implements View.OnAttachStateChangeListener {
    public AnimationReattachListener(AddingTipDialog addingTipDialog) {
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        final Animation animation = (Animation) view.getTag();
        if (animation != null) {
            view.startAnimation(animation);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
    }
}
