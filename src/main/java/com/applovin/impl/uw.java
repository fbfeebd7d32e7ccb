package com.applovin.impl;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solvetia.mobile.homepage.mcontainer.HomePageContainerFragment;
import com.solvetia.mobile.homepage.mtab.HomePageMainTabAdapter;

import app.browser.window.BrowserTabManager;
import app.events.TaggedFailure;

/**
 * The app's own click step (under this name in the first commit): a tab's close button in the home
 * tab strip closes that tab's page. A tab that is no longer bound does nothing.
 */
public final class uw implements View.OnClickListener {
    private final HomePageMainTabAdapter adapter;
    private final HomePageMainTabAdapter.ViewHolder holder;
    private final TaggedFailure tab;

    public uw(HomePageMainTabAdapter adapter, HomePageMainTabAdapter.ViewHolder holder, TaggedFailure tab) {
        this.adapter = adapter;
        this.holder = holder;
        this.tab = tab;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION || position >= adapter.containerAdapter.getItemCount()) {
            return;
        }
        HomePageContainerFragment fragment = adapter.containerAdapter.getFragment(position);
        if (fragment != null && fragment.webPage != null) {
            BrowserTabManager.getInstance().removePage(fragment.webPage);
        }
    }
}
