package app.dialog3;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.solvetia.mobile.debug.Hilt_SettingFeedbackActivity;
import com.solvetia.mobile.debug.SettingFeedbackActivity;

public class SettingFeedbackContextListener implements OnContextAvailableListener {
  public final Hilt_SettingFeedbackActivity activity;

  public SettingFeedbackContextListener(Hilt_SettingFeedbackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onContextAvailable(Context context) {
    // The injected flag makes sure this activity is injected only once, even if the
    // context-available callback fires again.
    if (!activity.injected) {
      activity.injected = true;
      ((SettingFeedbackInjector) activity.generatedComponent()).inject((SettingFeedbackActivity) activity);
    }
  }
}
