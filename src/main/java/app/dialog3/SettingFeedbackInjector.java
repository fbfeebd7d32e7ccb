package app.dialog3;

import com.solvetia.mobile.debug.SettingFeedbackActivity;

/**
 * Component contract through which Hilt injects fields into SettingFeedbackActivity.
 */
public interface SettingFeedbackInjector {
  void inject(SettingFeedbackActivity SettingFeedbackActivity);
}
