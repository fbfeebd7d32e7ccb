/*
 * Marks a view that follows a ViewPager by receiving its page-change events.
 */
package com.wellenix.uikit.roundviewpager;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
}
