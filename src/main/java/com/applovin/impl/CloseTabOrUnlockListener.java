package com.applovin.impl;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AppApiHelpers;
import com.solvetia.mobile.homepage.adapter.ViewHolderHelper;
import com.solvetia.mobile.homepage.mcontainer.HomePageContainerFragment;
import com.solvetia.mobile.homepage.mtab.HomePageMainTabAdapter;

import app.browser.window.BrowserTabManager;
import app.events.TaggedFailure;
import app.usercenter.SpaceUsageAdapter;
import pay.PayStartParam;

/**
 * The app's own click steps (under a shrinker's name in the first commit): a tab's close button in
 * the home tab strip closes that tab's page (a tab that is no longer bound does nothing); the user
 * centre's quota lock tip opens the pay page for storage and hands "unlock" to the row's callback.
 */
public final class CloseTabOrUnlockListener implements View.OnClickListener {
    private final HomePageMainTabAdapter adapter;
    private final HomePageMainTabAdapter.ViewHolder holder;
    private final TaggedFailure tab;
    private final TextView lockTips;
    private final SpaceUsageAdapter spaceAdapter;

    public CloseTabOrUnlockListener(HomePageMainTabAdapter adapter, HomePageMainTabAdapter.ViewHolder holder, TaggedFailure tab) {
        this.adapter = adapter;
        this.holder = holder;
        this.tab = tab;
        this.lockTips = null;
        this.spaceAdapter = null;
    }

    public CloseTabOrUnlockListener(ViewHolderHelper helper, TextView lockTips, SpaceUsageAdapter spaceAdapter) {
        this.adapter = null;
        this.holder = null;
        this.tab = null;
        this.lockTips = lockTips;
        this.spaceAdapter = spaceAdapter;
    }

    @Override
    public void onClick(View view) {
        if (spaceAdapter != null) {
            AppApiHelpers.w(lockTips.getContext(), new PayStartParam("int_an_shoulei_hytq_yp_storage", "personal_page_pop"));
            if (spaceAdapter.getUrlCallback() != null) {
                spaceAdapter.getUrlCallback().invoke("unlock");
            }
            return;
        }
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
