/*
 * Base activity that lazily creates one activity-level dependency component and supplies a
 * view-model factory built from the default one. The constructor registers a listener that runs
 * when a context becomes available. generatedComponent builds the component manager on first use
 * and delegates to it on every call.
 */
package com.solvetia.mobile.launch;

import androidx.lifecycle.ViewModelProvider;

import com.solvetia.mobile.base.view.BaseActivity;

import app.hilt.ComponentProvider;
import app.launch.inject.LaunchContextListener;
import app.viewmodel.ViewModelFactories;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class Hilt_LaunchActivity extends BaseActivity implements ComponentProvider {
  
  public volatile ActivityComponentManager componentManager;
  
  public final Object componentLock = new Object();
  
  public boolean injected = false;

  public Hilt_LaunchActivity() {
    addOnContextAvailableListener(new LaunchContextListener(this));
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking: the volatile field lets later calls skip the lock, and the inner
    // check stops two threads that both pass the outer check from each creating a manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactories.createForActivity(this, super.getDefaultViewModelProviderFactory());
  }
}
