/*
 * Handles a setting switch being toggled. A LongClickSettingListener on the XSettingView whose
 * canClick returns true for this setting undoes the change. Otherwise the new state is kept in the
 * switch's tag and reported to a CheckSettingListener, if that is the listener.
 */
package com.wellenix.browser.widget;

import android.widget.CompoundButton;

public class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final XSettingView settingView;
    public final XSettingView.SettingItem setting;

    public SettingSwitchListener(XSettingView settingView, XSettingView.SettingItem setting) {
        this.settingView = settingView;
        this.setting = setting;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean rejected = settingView.listener instanceof XSettingView.LongClickSettingListener
                && ((XSettingView.LongClickSettingListener) settingView.listener).canClick(setting);

        if (rejected) {
            // Restore the previous state without notifying this listener again
            buttonView.setOnCheckedChangeListener(null);
            // Relies on the tag already holding a Boolean from an earlier accepted change or from
            // setup; a null tag fails when it is unboxed.
            buttonView.setChecked((boolean) buttonView.getTag());
            buttonView.setOnCheckedChangeListener(this);
            return;
        }
        // Stored before notifying, so a later rejection restores the switch to this value.
        buttonView.setTag(isChecked);

        if (settingView.listener instanceof XSettingView.CheckSettingListener) {
            ((XSettingView.CheckSettingListener) settingView.listener).onCheckedChange(setting, isChecked);
        }
    }

}
