package com.applovin.impl;

import android.view.View;

import com.wellenix.browser.XLBrowserFragment;
import com.wellenix.browser.video.ui.component.SimpleView;

/**
 * The app's own posted steps (under a shrinker's name in the first commit): the browser page
 * applies its ad-block state to the web view, or a player overlay shows or hides after its
 * animation starts.
 */
public final class PostedToggleStep implements Runnable {
    private final Object owner;
    private final boolean value;

    public PostedToggleStep(XLBrowserFragment fragment, boolean adBlocked) {
        this.owner = fragment;
        this.value = adBlocked;
    }

    public PostedToggleStep(SimpleView view, boolean visible) {
        this.owner = view;
        this.value = visible;
    }

    @Override
    public void run() {
        if (owner instanceof XLBrowserFragment) {
            ((XLBrowserFragment) owner).updateAdBlockRule(value);
        } else {
            ((SimpleView) owner).setVisibility(value ? View.VISIBLE : View.GONE);
        }
    }
}
