/*
 * Base for debug setting screens: in onCreate it registers itself as the setting view's listener.
 * It supplies do-nothing defaults, with every predicate returning false, for subclasses to
 * override.
 */
package com.solvetia.mobile.debug;

import android.os.Bundle;
import android.view.MotionEvent;

import com.wellenix.browser.widget.XPopupMenu;
import com.wellenix.browser.widget.XSettingView;
import com.solvetia.mobile.setting.BaseSettingActivity;

public abstract class DebugBaseActivity extends BaseSettingActivity implements XSettingView.LongClickSettingListener, XPopupMenu.OnItemClickListener {
    /**
     * Reference to the newest event passed to dispatchTouchEvent, kept as given rather than
     * copied; it is null until the first touch.
     */
    public MotionEvent lastTouchEvent;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Recorded before the normal dispatch, so handlers that run during dispatch already see
        // this event.
        this.lastTouchEvent = event;
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.rootView.settingView.setOnSettingListener(this);
    }

    @Override
    public boolean canClick(XSettingView.SettingItem item) {
        return false;
    }

    @Override
    public void onCheckedChange(XSettingView.SettingItem item, boolean isChecked) {
    }

    @Override
    public void onItemClick(XSettingView.SettingItem item) {
    }

    @Override
    public void onItemClick(XPopupMenu.MenuItem2 item) {
    }

    @Override
    public boolean onItemLongClick(XSettingView.SettingItem item) {
        return false;
    }

    @Override
    public boolean isChecked(XSettingView.SettingItem item) {
        return false;
    }
}
