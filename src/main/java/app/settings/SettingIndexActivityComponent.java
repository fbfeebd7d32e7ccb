/*
 * Declares the injection method that SettingIndexContextListener calls on the activity's
 * component.
 */
package app.settings;

import com.solvetia.mobile.setting.SettingIndexActivity;

public interface SettingIndexActivityComponent
{
    void injectSettingIndexActivity(SettingIndexActivity activity);
}
