/*
 * Eases pager scrolls with the pager's current scrollInterpolator, looked up on every call, or
 * with a quintic ease-out when that is null.
 */
package com.wellenix.uikit.widget;

import android.view.animation.Interpolator;

public class ViewPagerScrollInterpolator implements Interpolator {

    public final ViewPagerCompat viewPager;

    public ViewPagerScrollInterpolator(ViewPagerCompat viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public float getInterpolation(float t) {
        Interpolator interpolator = viewPager.scrollInterpolator;
        if (interpolator != null) {
            return interpolator.getInterpolation(t);

        }
        // Computes (t-1)^5 + 1, e.g. t = 0.5 gives -0.03125 + 1 = 0.96875.
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    }
}
