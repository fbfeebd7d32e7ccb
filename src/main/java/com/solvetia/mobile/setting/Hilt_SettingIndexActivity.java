/*
 * Settings activity base that adds a context-available listener at construction, builds its Hilt
 * component manager on first request, and wraps the default ViewModel factory.
 */
package com.solvetia.mobile.setting;

import androidx.lifecycle.ViewModelProvider;

import app.hilt.ComponentProvider;
import app.settings.SettingIndexContextListener;
import app.viewmodel.ViewModelFactories;

public abstract class Hilt_SettingIndexActivity extends BaseSettingActivity implements ComponentProvider {
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public Hilt_SettingIndexActivity() {
        // Added in the constructor so the listener exists before the activity receives its
        // context.
        addOnContextAvailableListener(new SettingIndexContextListener(this));
    }

    @Override // app.hilt.ComponentProvider
    public final Object component() {
        // The unlocked check serves the common case; the locked recheck stops two threads from
        // each creating a manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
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
