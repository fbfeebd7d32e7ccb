/*
 * Click handler for XSettingView rows that carry a switch or a check mark. After ClickThrottle
 * filters rapid repeats, it asks a LongClickSettingListener whether it claims the item. If not, it
 * flips the row's control and reports the new state to a CheckSettingListener. Whether or not a
 * toggle happened, the row click is posted to the main handler 250 ms later whenever the setting
 * view has a listener.
 */
package app.floatwindow;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import app.util.ClickThrottle;
import app.util2.MainHandler;
import com.google.firebase.perf.config.DelayedItemClick;
import com.wellenix.browser.R;
import com.wellenix.browser.widget.XSettingView;
import com.wellenix.common.widget.BaseRecyclerViewHolder;

/**
 * Ignores throttled clicks; otherwise, unless the listener intercepts the item, toggles
 * the switch or check view and reports the new state through the check listener, then
 * posts the item click after a short delay.
 */
public final class ItemCheckListener implements BaseRecyclerViewHolder.ClickListener {
    public final XSettingView.SettingAdapter adapter;

    @Override // com.wellenix.common.widget.BaseRecyclerViewHolder.ClickListener
    public final void handle(BaseRecyclerViewHolder BaseRecyclerViewHolder, View view, Object obj) {
        XSettingView settingView;
        boolean proceed;
        XSettingView settingView2;
        XSettingView settingView3;
        XSettingView settingView4;
        XSettingView.SettingAdapter adapter = this.adapter;
        XSettingView.SettingItem settingItem = (XSettingView.SettingItem) obj;
        // A throttled click returns here, so nothing below runs, including the delayed click.
        if (ClickThrottle.isFastClick(view)) {
            return;
        }
        proceed = true;
        settingView = adapter.settingView;
        XSettingView.SettingListener settingListener = settingView.listener;
        // canClick returning true skips the toggle; the delayed click below still runs.
        if (settingListener instanceof XSettingView.LongClickSettingListener) {
            proceed = !((XSettingView.LongClickSettingListener) settingListener).canClick(settingItem);
        }
        if (proceed) {
            if (settingItem.showSwitch) {
                SwitchCompat switchCompat = (SwitchCompat) BaseRecyclerViewHolder.getView(R.id.moreSwitch);
                // Flips the switch first, then reads isChecked back so the tag and the callback
                // both get the new state; for example, an unchecked switch becomes checked and
                // reports true.
                switchCompat.setChecked(!switchCompat.isChecked());
                switchCompat.setTag(switchCompat.isChecked());
                settingView2 = adapter.settingView;
                XSettingView.SettingListener settingListener2 = settingView2.listener;
                if (settingListener2 instanceof XSettingView.CheckSettingListener) {
                    ((XSettingView.CheckSettingListener) settingListener2).onCheckedChange(settingItem, switchCompat.isChecked());
                }
            } else if (settingItem.showCheck) {
                // showSwitch wins when both flags are set. The check view reports its selected
                // state rather than a checked flag.
                View view2 = BaseRecyclerViewHolder.getView(R.id.moreCheck);
                view2.setSelected(!view2.isSelected());
                settingView4 = adapter.settingView;
                XSettingView.SettingListener settingListener3 = settingView4.listener;
                if (settingListener3 instanceof XSettingView.CheckSettingListener) {
                    ((XSettingView.CheckSettingListener) settingListener3).onCheckedChange(settingItem, view2.isSelected());
                }
            }
        }
        settingView3 = adapter.settingView;
        if (settingView3.listener != null) {
            // Posted whenever any listener exists, whatever its type and whether or not a toggle
            // happened.
            MainHandler.handler.postDelayed(new DelayedItemClick(adapter, settingItem), 250);
        }
    }

    public ItemCheckListener(XSettingView.SettingAdapter adapter) {
        this.adapter = adapter;
    }
}
