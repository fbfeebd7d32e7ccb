/*
 * Keeps a tab row and a pager in step in both directions. attach() takes the pager's adapter and
 * registers a page-change callback that moves the tab indicator and selection while pages scroll.
 * It also adds a tab listener that moves the pager when a tab is picked, then builds the tabs
 * through the strategy. The number of tabs comes from getTabCount(), which a subclass supplies,
 * and it may differ from the adapter's page count. In browser mode, picking any tab sends the
 * pager to page 0, and building the tabs does not copy the current page into the tab selection.
 */
package com.solvetia.mobile.main.tablayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;

/*
 *  Links a {@link TabLayout} with a {@link ViewPager2}.
 */
public class BaseTabMediator {

    /**
     * Supplies the mediator with per-tab views, the tab count and the mode; onConfigureTab is
     * called once for each index from 0 to count-1, right after that tab is added.
     */
    public interface TabMediatorStrategy {
        void onConfigureTab(@NonNull TabLayout.Tab tab, int position);

        int getTabItemSize();

        boolean isBrowserMode();
    }

    @NonNull
    public final ViewPager2 viewPager;
    @NonNull
    public final TabLayout tabLayout;
    public final boolean smoothScroll;
    public final boolean autoRefresh;
    public final TabMediatorStrategy strategy;

    @Nullable
    public RecyclerView.Adapter<?> adapter;
    /**
     * Set by attach(); a second attach() throws instead of registering the listeners twice.
     */
    public boolean attached;

    @Nullable
    public TabLayout.OnTabSelectedListener onTabSelectedListener;

    public BaseTabMediator(
            @NonNull TabLayout tabLayout,
            @NonNull ViewPager2 viewPager,
            boolean autoRefresh,
            boolean smoothScroll,
            @NonNull TabMediatorStrategy strategy) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.smoothScroll = smoothScroll;
        this.autoRefresh = autoRefresh;
        this.strategy = strategy;
    }

    /**
     * Links the tabs with the pager: takes the pager's adapter, keeps the selected tab and the
     * current page in step both ways, and fills the tabs. The pager must have its adapter set first.
     */
    public void attach() {
        if (attached) {
            throw new IllegalStateException("The mediator is already attached");
        }
        adapter = viewPager.getAdapter();
        if (adapter == null) {
            // The adapter must be set on the pager before attaching, because the tabs are built
            // from it.
            throw new IllegalStateException("The mediator was attached before the ViewPager2 has an adapter");
        }
        attached = true;
        viewPager.registerOnPageChangeCallback(new TabLayoutPageChangeListener(tabLayout));
        // The holder lets the selection listener reach this mediator's strategy to ask for browser
        // mode.
        onTabSelectedListener = new PagerTabSelectionListener(viewPager, smoothScroll, new MediatorHolder(this));
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);
        // The listeners are registered before the tabs are built, so the selectTab call inside
        // populateTabs already moves the pager if the clamped tab differs from the current page.
        populateTabs();
        // An offset of 0 with the text update on places the indicator and the selected label
        // exactly on the current page.
        tabLayout.setScrollPosition(viewPager.getCurrentItem(), 0f, true);
    }

    /** Populate the {@link TabLayout}'s tabs. */
    public void populateTabs() {
        // Clearing first makes repeated calls rebuild the tabs instead of appending duplicates.
        tabLayout.removeAllTabs();
        if (adapter != null) {
            int adapterCount = adapter.getItemCount();
            // The tab count is taken from the subclass, not from the adapter, so there can be more
            // or fewer tabs than pages.
            int tabCount = getTabCount();
            for (int i = 0; i < tabCount; i++) {

                TabLayout.Tab tab = tabLayout.newTab();
                // The tab is added unselected so that adding it fires no selection, and it is
                // already in the layout when the strategy configures it, so getTabAt can find it.
                tabLayout.addTab(tab, false);
                // Now we'll populate the tab
                strategy.onConfigureTab(tab, i);
            }

            // Make sure we reflect the currently set ViewPager item
            if (adapterCount > 0 && !strategy.isBrowserMode()) {
                // Clamps the page to the last tab: with the pager on page 6 and 4 tabs, lastItem
                // is 3 and tab 3 is selected.
                int lastItem = tabLayout.getTabCount() - 1;
                int currItem = Math.min(viewPager.getCurrentItem(), lastItem);
                if (currItem != tabLayout.getSelectedTabPosition()) {
                    tabLayout.selectTab(tabLayout.getTabAt(currItem));
                }
            }
        }
    }

    public int getTabCount(){
        // Subclasses override this; here, throw null throws a NullPointerException, so
        // populateTabs on this class alone fails.
        throw null;
    }

    /**
     * Holds the tab layout weakly so that the pager's callback list does not keep it alive, and
     * remembers the last two scroll states to tell a drag from a programmatic jump.
     */
    public static class TabLayoutPageChangeListener extends ViewPager2.OnPageChangeCallback {
        @NonNull
        public final WeakReference<TabLayout> layoutRef;
        public int scrollState;
        public int previousScrollState;

        public TabLayoutPageChangeListener(TabLayout tabLayout) {
            layoutRef = new WeakReference<>(tabLayout);
            scrollState = ViewPager2.SCROLL_STATE_IDLE;
            previousScrollState = ViewPager2.SCROLL_STATE_IDLE;
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
            // The old state is shifted before the new one is stored, so both checks below compare
            // the current state with the one just before it.
            previousScrollState = scrollState;
            scrollState = state;
        }

        @Override
        public void onPageScrolled(
                final int position, float positionOffset, int positionOffsetPixels) {
            TabLayout tabLayout = layoutRef.get();
            if (tabLayout != null) {
                // Only update the text selection if we're not settling, or we are settling after
                // being dragged
                boolean updateText =
                        scrollState != ViewPager2.SCROLL_STATE_SETTLING
                                || previousScrollState == ViewPager2.SCROLL_STATE_DRAGGING;
                // Update the indicator if we're not settling after being idle.
                boolean updateIndicator =
                        !(scrollState == ViewPager2.SCROLL_STATE_SETTLING
                                && previousScrollState == ViewPager2.SCROLL_STATE_IDLE);
                tabLayout.setScrollPosition(position, positionOffset, updateText, updateIndicator);
            }
        }

        @Override
        public void onPageSelected(final int position) {
            TabLayout tabLayout = layoutRef.get();
            // Pages beyond the last tab are ignored: with 5 pages and 4 tabs, page 4 selects
            // nothing. The two-argument selectTab used here is not the one MainTabLayout
            // overrides.
            if (tabLayout != null && tabLayout.getSelectedTabPosition() != position && position < tabLayout.getTabCount()) {
                // Select the tab, only updating the indicator when idle or settling after idle
                boolean updateIndicator =
                        scrollState == ViewPager2.SCROLL_STATE_IDLE

                                || (scrollState == ViewPager2.SCROLL_STATE_SETTLING
                                && previousScrollState == ViewPager2.SCROLL_STATE_IDLE);
                tabLayout.selectTab(tabLayout.getTabAt(position), updateIndicator);
            }
        }
    }

    /**
     * Turns tab picks into pager moves; the pager is never moved on unselect or reselect.
     */
    public static class PagerTabSelectionListener implements TabLayout.OnTabSelectedListener {
        /**
         * Marker type only; onTabSelected casts it to MediatorHolder, so any other implementation
         * throws a ClassCastException there.
         */
        public interface MediatorOwner {
        }
        public final ViewPager2 pager;
        public final boolean smoothScroll;
        public MediatorOwner callback;

        public PagerTabSelectionListener(
                ViewPager2 viewPager, boolean smoothScroll, MediatorOwner me) {
            this.pager = viewPager;
            this.smoothScroll = smoothScroll;
            this.callback = me;
        }

        @Override
        public void onTabSelected(@NonNull TabLayout.Tab tab) {
            // In browser mode every tab pick moves the pager to page 0, whatever the tab's
            // position; otherwise tab 2 moves it to page 2.
            if (callback != null &&
                    ((MediatorHolder) callback).mediator.strategy.isBrowserMode()) {
                pager.setCurrentItem(0, smoothScroll);
            } else {
                pager.setCurrentItem(tab.getPosition(), smoothScroll);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // No-op
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // No-op
        }
    }
}
