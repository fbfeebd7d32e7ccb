package app.di;

import android.app.Application;
import android.os.Bundle;

import com.wellenix.service.OpResult;

/**
 * Told by the device service when the app's language changes in another process; this process
 * then re-applies its configuration, as on a configuration change.
 */
public class LanguageChangeListener extends OpResult {
    public final Application application;

    public LanguageChangeListener(Application application) {
        super(true);
        this.application = application;
    }

    @Override
    public void onResult2(int ret, String msg, Bundle data) {
        application.onConfigurationChanged(application.getResources().getConfiguration());
    }
}
