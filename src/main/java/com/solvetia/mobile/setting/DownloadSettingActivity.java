package com.solvetia.mobile.setting;

import com.solvetia.mobile.R;
import com.wellenix.browser.widget.XSettingView;

import app.download.dir.DownloadDirs;
import app.download2.DownloadTaskManager;
import app.settings.SettingsPrefs;

/**
 * Download settings: downloading over mobile data, copying finished videos to the album, and where
 * downloads go.
 */
public class DownloadSettingActivity extends BaseSettingActivity implements XSettingView.CheckSettingListener {

    @Override
    public void initView() {
        rootView.titleBar.centerText.setText(R.string.download_setting);
        rootView.settingView.setOnSettingListener(this);
        rootView.settingView.addItem(XSettingView.SettingItem.ofSwitch("setting:mobileNetwork", getString(R.string.mobile_data_downloading)));
        rootView.settingView.addItem(XSettingView.SettingItem.ofSwitch("setting:syncAlbum", getString(R.string.sync_video_album)));
        rootView.settingView.addItem(XSettingView.SettingItem.ofTitleDesc("setting:location",
                getString(R.string.setting_download_location), DownloadDirs.path, null));
    }

    static String keyOf(String itemId) {
        switch (itemId) {
            case "setting:mobileNetwork":
                return "mobile_network_access";
            case "setting:syncAlbum":
                return "sync_system_album";
            default:
                return null;
        }
    }

    @Override
    public boolean isChecked(XSettingView.SettingItem item) {
        if ("setting:mobileNetwork".equals(item.id)) {
            return SettingsPrefs.getInstance().isMobileNetworkAccessEnabled();
        }
        return "setting:syncAlbum".equals(item.id) && SettingsPrefs.getInstance().isSyncSystemAlbumEnabled();
    }

    @Override
    public void onCheckedChange(XSettingView.SettingItem item, boolean isChecked) {
        String key = keyOf(item.id);
        if (key != null) {
            SettingsPrefs.getInstance().getPreferences().edit().putBoolean(key, isChecked).apply();
        }
        // As the settings index handles this switch: downloads stop when mobile data is refused.
        if ("setting:mobileNetwork".equals(item.id) && !isChecked) {
            DownloadTaskManager.pauseAllTasks();
        }
    }

    @Override
    public void onItemClick(XSettingView.SettingItem item) {
    }
}
