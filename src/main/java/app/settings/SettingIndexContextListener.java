/*
 * Follows the same pattern as AboutActivityContextListener for the settings index activity. The
 * context-available callback triggers one injection through the component, cast to
 * SettingIndexActivityComponent.
 */
package app.settings;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.solvetia.mobile.setting.Hilt_SettingIndexActivity;
import com.solvetia.mobile.setting.SettingIndexActivity;

public class SettingIndexContextListener implements OnContextAvailableListener
{

public final Hilt_SettingIndexActivity activity;

public SettingIndexContextListener(Hilt_SettingIndexActivity activity)
{
    this.activity = activity;
}

// Injects the activity once, as soon as its context becomes available.
@Override
public void onContextAvailable(Context context)
{
    if (activity.injected)
        return;
    // Setting the flag first makes any later callback return early.
    activity.injected = true;
    ((SettingIndexActivityComponent) activity.component()).injectSettingIndexActivity((SettingIndexActivity) activity);
}
}
