/*
 * Base class for the setting feedback screen. It builds its activity component manager lazily,
 * once, and wraps the inherited default ViewModel factory through ViewModelFactories.
 */
package com.solvetia.mobile.debug;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import app.hilt.ComponentProvider;
import app.dialog3.SettingFeedbackContextListener;
import app.viewmodel.ViewModelFactories;

import com.solvetia.mobile.setting.BaseSettingActivity;

public abstract class Hilt_SettingFeedbackActivity extends BaseSettingActivity implements ComponentProvider {
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public Hilt_SettingFeedbackActivity() {
        SettingFeedbackContextListener listener = new SettingFeedbackContextListener(this);
        // Added during construction, ahead of onCreate, so it runs once the context becomes
        // available.
        addOnContextAvailableListener(listener);
    }

    @Override
    public final Object component() {
        // Checked once without the lock and again inside it, so the manager is created at most
        // once even under concurrent calls; volatile makes the published instance visible to other
        // threads.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.createForActivity(this, super.getDefaultViewModelProviderFactory());
    }
}
