/*
 * Listener for the animation of the new view in an item change. On start it reports the change as
 * starting for the new holder. On end it resets that view's alpha and translation, reports the
 * change finished, removes the holder from the animator's change list and calls
 * dispatchFinishedWhenDone. The false flag in the dispatch calls marks the new holder.
 */
package com.wellenix.uikit.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class ChangeNewHolderListener extends AnimatorListenerAdapter {
    public final DefaultItemAnimator animator;
    public final DefaultItemAnimator.ChangeInfo holder;
    public final ViewPropertyAnimator animation;
    public final View itemView;

    public ChangeNewHolderListener(DefaultItemAnimator animator, DefaultItemAnimator.ChangeInfo holder, ViewPropertyAnimator animation, View newView) {
        this.animator = animator;
        this.holder = holder;
        this.animation = animation;
        this.itemView = newView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Detached first so later animations of the same view don't call back into this listener.
        animation.setListener(null);
        itemView.setAlpha(1);
        itemView.setTranslationX(0);
        itemView.setTranslationY(0);
        this.animator.dispatchChangeFinished(holder.newHolder, false);
        this.animator.changeAnimations.remove(holder.newHolder);
        this.animator.dispatchFinishedWhenDone();
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.animator.dispatchChangeStarting(holder.newHolder, false);
    }
}
