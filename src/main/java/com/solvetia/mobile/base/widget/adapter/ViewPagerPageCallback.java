/*
 * Listens to a ViewPager2. Whenever the scroll state changes or a page is selected, it calls b on
 * the held b_2 callback with false, while AdapterChangeObserver passes true.
 */
package com.solvetia.mobile.base.widget.adapter;

import androidx.viewpager2.widget.ViewPager2;

public class ViewPagerPageCallback extends ViewPager2.OnPageChangeCallback {
        public final FragmentStateAdapter.b_2 callback;

        public ViewPagerPageCallback(FragmentStateAdapter.b_2 callback) {
            this.callback = callback;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            callback.b(false);
        }

        @Override
        public void onPageSelected(int position) {
            callback.b(false);
        }
    }
