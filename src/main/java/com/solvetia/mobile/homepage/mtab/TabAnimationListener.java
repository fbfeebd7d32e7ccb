/*
 * When the view animation it listens to ends, starts the holder's fadeInAnimator with a
 * TabRemoveAnimator update listener; the start and repeat callbacks do nothing.
 */
package com.solvetia.mobile.homepage.mtab;

import android.view.animation.Animation;

import app.homepage.tab.TabRemoveAnimator;

public class TabAnimationListener implements Animation.AnimationListener {
    public final HomePageMainTabAdapter.ViewHolder holder;

    public TabAnimationListener(HomePageMainTabAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The TabRemoveAnimator is given this listener, and through it the holder; a listener is
        // added on each end callback.
        holder.fadeInAnimator.addUpdateListener(new TabRemoveAnimator(this));
        holder.fadeInAnimator.start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
