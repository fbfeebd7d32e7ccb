/*
 * A tab mediator with no smooth scroll and no auto refresh; the tab count comes from the strategy
 * unless that returns -1, in which case the adapter's page count is used.
 */
package com.solvetia.mobile.main.tablayout;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/*
*  自定义 Tab
* */
public class MainTabMediator extends BaseTabMediator {

    public MainTabMediator(@NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager, int style, @NonNull TabMediatorStrategy strategy) {
        super(tabLayout, viewPager, false, false, strategy);
    }

    @Override
    public int getTabCount() {
        // -1 means use the adapter's page count; otherwise the strategy's size is used, even when
        // it differs from the number of pages.
        if (strategy.getTabItemSize() != -1) {
            return strategy.getTabItemSize();
        } else {
            return adapter.getItemCount();
        }
    }
}
