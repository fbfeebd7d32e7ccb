package com.solvetia.mobile.setting;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.solvetia.mobile.R;
import com.wellenix.browser.widget.XSettingView;

import app.settings.SettingsPrefs;
import event.HistoryEvent;

/**
 * Home page settings: whether it shows the play history and the most visited sites. A change is
 * posted at once, so the home page follows it.
 */
public class HomePageSettingActivity extends BaseSettingActivity implements XSettingView.CheckSettingListener {

    @Override
    public void initView() {
        rootView.titleBar.centerText.setText(R.string.homepage_setting);
        rootView.settingView.setOnSettingListener(this);
        rootView.settingView.addItem(XSettingView.SettingItem.ofSwitch("setting:homePlayHistory", getString(R.string.setting_home_play_history)));
        rootView.settingView.addItem(XSettingView.SettingItem.ofSwitch("setting:homeMostVisited", getString(R.string.setting_home_most_visited)));
    }

    @Override
    public boolean isChecked(XSettingView.SettingItem item) {
        if ("setting:homePlayHistory".equals(item.id)) {
            return SettingsPrefs.getInstance().isHomePlayHistoryEnabled();
        }
        return "setting:homeMostVisited".equals(item.id) && SettingsPrefs.getInstance().isHomeMostVisitedEnabled();
    }

    @Override
    public void onCheckedChange(XSettingView.SettingItem item, boolean isChecked) {
        if ("setting:homePlayHistory".equals(item.id)) {
            SettingsPrefs.getInstance().getPreferences().edit().putBoolean("home_play_history", isChecked).apply();
            LiveEventBus.get("home_play_history", HistoryEvent.class).post(new HistoryEvent(isChecked));
        } else if ("setting:homeMostVisited".equals(item.id)) {
            SettingsPrefs.getInstance().getPreferences().edit().putBoolean("home_most_visited", isChecked).apply();
            LiveEventBus.get("event_home_most_visited", HistoryEvent.class).post(new HistoryEvent(isChecked));
        }
    }

    @Override
    public void onItemClick(XSettingView.SettingItem item) {
    }
}
