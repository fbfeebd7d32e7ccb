package com.applovin.impl;

import androidx.arch.core.util.Function;

import app.browser.callbacks.SniffBarUpdater;

import com.wellenix.browser.SniffWebView;
import com.wellenix.browser.XLBrowserActivity;

/**
 * The app's own callback (under this name in the first commit) that the browser runs on resume
 * when its page holds a sniffed video: with the player flags, the sniff bar is shown again for
 * that video.
 */
public final class jt implements Function<Integer, Void> {
    private final XLBrowserActivity activity;

    public jt(XLBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void apply(Integer flags) {
        SniffWebView webView = (SniffWebView) activity.getWebView();
        if (webView != null) {
            new SniffBarUpdater(activity, webView.getCurrentVideo(), null, false, true).apply(flags);
        }
        return null;
    }
}
