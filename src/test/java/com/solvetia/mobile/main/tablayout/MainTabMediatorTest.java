package com.solvetia.mobile.main.tablayout;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.solvetia.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The main screen's bottom tabs and its pager, joined by MainTabMediator.attach as MainActivity
 * joins them: one tab a page, and a selected tab shows its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainTabMediatorTest {

    @Test
    public void attachFillsTheTabsAndSelectingOneShowsItsPage() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        TabLayout tabs = new TabLayout(context);
        ViewPager2 pager = new ViewPager2(context);
        pager.setAdapter(new Pages(4));
        MainTabMediator mediator = new MainTabMediator(tabs, pager, 0, new BaseTabMediator.TabMediatorStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText("tab " + position);
            }

            @Override
            public int getTabItemSize() {
                return -1;
            }

            @Override
            public boolean isBrowserMode() {
                return false;
            }
        });

        mediator.attach();
        assertEquals(4, tabs.getTabCount());
        assertEquals("tab 2", tabs.getTabAt(2).getText().toString());

        tabs.selectTab(tabs.getTabAt(2));
        assertEquals(2, pager.getCurrentItem());
    }

    private static final class Pages extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count;

        Pages(int count) {
            this.count = count;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = new View(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
