/*
 * Base activity that lazily builds a Hilt ActivityComponentManager and wraps the default ViewModel
 * factory with Hilt's activity factory.
 */
package com.solvetia.mobile.download.clipboard;

import androidx.lifecycle.ViewModelProvider;

import app.hilt.ComponentProvider;
import inject.HiltContextListener;
import app.viewmodel.ViewModelFactories;

import com.solvetia.mobile.base.view.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class Hilt_ClipboardUrlActivity extends BaseActivity implements ComponentProvider {

    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public Hilt_ClipboardUrlActivity() {
        // Registered in the constructor so the listener runs once the activity's context becomes
        // available, ahead of onCreate.
        addOnContextAvailableListener(new HiltContextListener(this));
    }

    @Override public final Object component() {
        // Double-checked locking: the volatile field lets the unsynchronized first check see a
        // fully built manager, and the lock ensures only one is created.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultFactory = super.getDefaultViewModelProviderFactory();
        return ViewModelFactories.createForActivity(this, defaultFactory);
    }
}
