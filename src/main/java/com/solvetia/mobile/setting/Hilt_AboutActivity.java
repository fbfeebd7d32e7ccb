/*
 * Activity base that registers a context-available listener when constructed, creates its Hilt
 * component manager lazily, and wraps the default ViewModel factory for this activity.
 */
package com.solvetia.mobile.setting;

import androidx.lifecycle.ViewModelProvider;

import com.solvetia.mobile.base.view.BaseActivity;

import app.hilt.ComponentProvider;
import app.settings.AboutActivityContextListener;
import app.viewmodel.ViewModelFactories;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class Hilt_AboutActivity extends BaseActivity implements ComponentProvider {
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public Hilt_AboutActivity() {
        // Registering in the constructor puts the listener in place before any context becomes
        // available.
        addOnContextAvailableListener(new AboutActivityContextListener(this));
    }

    @Override // app.hilt.ComponentProvider
    public final Object component() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second null check under componentLock keeps racing threads to one manager.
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
