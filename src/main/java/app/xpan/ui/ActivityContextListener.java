/*
 * Injects the file browser activity's dependencies once, when its context becomes available.
 * Setting the activity's injected flag first makes later callbacks skip the work. The activity's
 * component is cast to ActivityInjector and given the activity, cast to XPanFileBrowserActivity.
 */
package app.xpan.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.solvetia.mobile.xpan.Hilt_XPanFileBrowserActivity;
import com.solvetia.mobile.xpan.XPanFileBrowserActivity;

public class ActivityContextListener implements OnContextAvailableListener {
  public final Hilt_XPanFileBrowserActivity activity;

  public ActivityContextListener(Hilt_XPanFileBrowserActivity activity) {
    this.activity = activity;
  }

  @Override
    public void onContextAvailable(Context context) {
        if (!activity.injected) {
          activity.injected = true;
          ((ActivityInjector) activity.component()).inject((XPanFileBrowserActivity) activity);
        }
  }
}
