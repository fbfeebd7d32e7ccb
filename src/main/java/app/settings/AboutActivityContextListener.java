/*
 * Links the activity's context-available callback to injectAboutActivity on its component, and
 * uses the activity's injected flag as a one-time guard.
 */
package app.settings;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.solvetia.mobile.setting.AboutActivity;
import com.solvetia.mobile.setting.Hilt_AboutActivity;

public
class AboutActivityContextListener
  implements OnContextAvailableListener
{

public final Hilt_AboutActivity activity;

public AboutActivityContextListener(Hilt_AboutActivity activity)
{
    this.activity = activity;
}

// Injects the activity once, as soon as its context becomes available.
@Override
public void onContextAvailable(Context context)
{
    if (activity.injected)
        return;
    // The flag is set before injection runs, so a repeated callback returns early.
    activity.injected = true;
    ((AboutActivityComponent) activity.component()).injectAboutActivity((AboutActivity) activity);
}
}
