/*
 * Row click for XSettingView items whose selection is held by the clicked view itself rather than
 * a child control. Unlike ItemCheckListener, it has no throttle and delivers onItemClick at once
 * instead of posting it later.
 */
package app.floatwindow;

import android.view.View;

import com.wellenix.browser.widget.XSettingView;
import com.wellenix.common.widget.BaseRecyclerViewHolder;

/**
 * Toggles the clicked view's selected state unless the listener intercepts the item,
 * reports it through the check listener, then forwards the item click to the listener.
 */
public final class ItemSelectListener implements BaseRecyclerViewHolder.ClickListener {
    public final XSettingView.SettingAdapter adapter;

    @Override // com.wellenix.common.widget.BaseRecyclerViewHolder.ClickListener
    public final void handle(BaseRecyclerViewHolder BaseRecyclerViewHolder, View view, Object obj) {
        XSettingView settingView;
        boolean proceed;
        XSettingView settingView2;
        XSettingView settingView3;
        XSettingView.SettingAdapter adapter = this.adapter;
        XSettingView.SettingItem settingItem = (XSettingView.SettingItem) obj;
        settingView = adapter.settingView;
        XSettingView.SettingListener settingListener = settingView.listener;
        proceed = true;
        if (settingListener instanceof XSettingView.LongClickSettingListener) {
            // A LongClickSettingListener whose canClick returns true leaves the selection
            // unchanged, and onItemClick below still fires.
            proceed = !((XSettingView.LongClickSettingListener) settingListener).canClick(settingItem);
        }
        if (proceed) {
            // isSelected is read after the flip, so a previously deselected view reports true.
            view.setSelected(!view.isSelected());
            settingView2 = adapter.settingView;
            XSettingView.SettingListener settingListener2 = settingView2.listener;
            if (settingListener2 instanceof XSettingView.CheckSettingListener) {
                ((XSettingView.CheckSettingListener) settingListener2).onCheckedChange(settingItem, view.isSelected());
            }
        }
        settingView3 = adapter.settingView;
        XSettingView.SettingListener settingListener3 = settingView3.listener;
        // Any listener type gets onItemClick, even one that blocked the toggle above.
        if (settingListener3 != null) {
            settingListener3.onItemClick(settingItem);
        }
    }

    public ItemSelectListener(XSettingView.SettingAdapter adapter) {
        this.adapter = adapter;
    }
}
