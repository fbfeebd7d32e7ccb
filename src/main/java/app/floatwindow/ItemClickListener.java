/*
 * Plain row click for XSettingView: casts the item object to SettingItem and passes it to the
 * setting view's listener through onItemClick, with no throttling, toggling or delay.
 */
package app.floatwindow;

import android.view.View;

import com.wellenix.browser.widget.XSettingView;
import com.wellenix.common.widget.BaseRecyclerViewHolder;

/**
 * Typed ClickListener that forwards an item click to the adapter owner's settingView listener.
 */
public final class ItemClickListener implements BaseRecyclerViewHolder.ClickListener {
    public final XSettingView.SettingAdapter adapter;

    @Override // com.wellenix.common.widget.BaseRecyclerViewHolder.ClickListener
    public final void handle(BaseRecyclerViewHolder BaseRecyclerViewHolder, View view, Object obj) {
        XSettingView settingView;
        XSettingView.SettingAdapter adapter = this.adapter;
        XSettingView.SettingItem settingItem = (XSettingView.SettingItem) obj;
        settingView = adapter.settingView;
        XSettingView.SettingListener settingListener = settingView.listener;
        // With no listener set the click is dropped; obj must be a SettingItem, or the cast above
        // throws.
        if (settingListener != null) {
            settingListener.onItemClick(settingItem);
        }
    }

    public ItemClickListener(XSettingView.SettingAdapter adapter) {
        this.adapter = adapter;
    }
}
