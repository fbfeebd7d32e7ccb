/*
 * Collapses the first row's tip text about 1.5 s after binding. Over 200 ms it animates the tip's
 * width to zero while fading it halfway, then hides it and re-lays out the row. It also clears the
 * adapter's showFirstTip so later binds keep the tip hidden.
 */
package com.wellenix.browser.sniff;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.floatwindow.ViewWrapper;

public class ZenvaDexTextCollapser implements Runnable {
    public final SniffResultSelectAdapter adapter;
    public final SniffResultSelectAdapter.MyViewHolder holder;

    public ZenvaDexTextCollapser(SniffResultSelectAdapter adapter, SniffResultSelectAdapter.MyViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        // Skips the animation when the activity is already closing.
        if (adapter.activity.isFinishing()) {
            return;
        }
        AnimatorSet set = new AnimatorSet();

        TextView zenvaDexText = holder.zenvaDexText;
        ViewWrapper wrapper = new ViewWrapper(zenvaDexText);

        // Uses the width from the last measure. For example, 120 px gives keyframes 120, 60, 0.
        int width = zenvaDexText.getMeasuredWidth();

        // ObjectAnimator drives "trueWidth" through the ViewWrapper's matching setter, found by
        // property name.
        ObjectAnimator anim = ObjectAnimator.ofInt(wrapper, "trueWidth", width, width / 2, 0);
        ObjectAnimator alphaAnima = ObjectAnimator.ofFloat(wrapper, "alpha", 1, 0.5f);
        set.play(anim).with(alphaAnima);
        set.setInterpolator(
                new AccelerateDecelerateInterpolator()
        );
        set.setDuration(200L);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                // GONE removes the tip from layout entirely, since alpha only reaches 0.5.
                // requestLayout makes the container re-measure without it.
                holder.zenvaDexText.setVisibility(View.GONE);
                holder.container.requestLayout();
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {

            }
        });
        // This replaces the accelerate-decelerate interpolator set above, so the animation runs
        // with linear timing.
        set.setInterpolator(new LinearInterpolator());

        set.start();

        // The flag is cleared when the animation starts, not when it ends.
        adapter.showFirstTip = false;
    }
}
