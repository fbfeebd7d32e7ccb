package com.google.firebase.perf.config;

import com.wellenix.browser.widget.XSettingView;

/**
 * The app's own step (under this name in the first commit), posted by ItemCheckListener 250 ms
 * after a setting row is tapped: the setting view's listener gets the item click. The caller
 * checks the listener when it posts, so this calls it as it stands then.
 */
public final class DelayedItemClick implements Runnable {
    private final XSettingView.SettingAdapter adapter;
    private final XSettingView.SettingItem item;

    public DelayedItemClick(XSettingView.SettingAdapter adapter, XSettingView.SettingItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void run() {
        adapter.settingView.listener.onItemClick(item);
    }
}
