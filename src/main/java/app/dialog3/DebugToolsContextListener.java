package app.dialog3;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.solvetia.mobile.debug.DebugToolsActivity;
import com.solvetia.mobile.debug.Hilt_DebugToolsActivity;

public class DebugToolsContextListener implements OnContextAvailableListener {
  public final Hilt_DebugToolsActivity activity;

  public DebugToolsContextListener(Hilt_DebugToolsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onContextAvailable(Context context) {
    // The injected flag makes sure this activity is injected only once, even if the context
    // callback fires again.
    if (!activity.injected) {
      activity.injected = true;
      ((DebugToolsInjector) activity.generatedComponent()).inject((DebugToolsActivity) activity);
    }
  }
}
