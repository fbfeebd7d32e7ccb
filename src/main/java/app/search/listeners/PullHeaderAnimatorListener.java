/*
 * Drives a pull-to-refresh header's visible height from a ValueAnimator, applying each animated
 * value as the new height.
 */
package app.search.listeners;

import android.animation.ValueAnimator;

import com.solvetia.mobile.search.widget.PullToRefreshHeaderView;

public class PullHeaderAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final PullToRefreshHeaderView header;

    public PullHeaderAnimatorListener(PullToRefreshHeaderView header) {
        this.header = header;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an animator that yields Integer values, such as one built with ofInt;
        // float values would throw ClassCastException.
        int height = (int)animation.getAnimatedValue();
        // 设置指定高度
        header.setVisibleHeight(height);
    }
}
