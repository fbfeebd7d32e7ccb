package com.applovin.mediation.nativeAds.adPlacer;

import androidx.recyclerview.widget.RecyclerView;

import com.solvetia.mobile.homepage.mtab.HomePageMainTabAdapter;

/**
 * The app's own step (under a shrinker's name in the first commit): posted by the tab strip, it
 * paints the tab at the position with the page's colour once the tab is laid out at its new width,
 * which the colour's gradient is sized to. A tab no longer on screen is left alone.
 */
public final class TabColorStep implements Runnable {
    private final HomePageMainTabAdapter adapter;
    private final Integer tabColor;
    private final int position;

    public TabColorStep(HomePageMainTabAdapter adapter, Integer tabColor, int position) {
        this.adapter = adapter;
        this.tabColor = tabColor;
        this.position = position;
    }

    @Override
    public void run() {
        if (adapter.recyclerView == null || tabColor == null) {
            return;
        }
        RecyclerView.ViewHolder holder = adapter.recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof HomePageMainTabAdapter.ViewHolder) {
            HomePageMainTabAdapter.ViewHolder tab = (HomePageMainTabAdapter.ViewHolder) holder;
            tab.maskView.setBackground(adapter.createIndicatorDrawable(tab, tabColor));
        }
    }
}
