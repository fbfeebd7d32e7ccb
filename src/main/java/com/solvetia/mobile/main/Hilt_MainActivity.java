/*
 * Gives the main activity lazily built dependency-injection component access and a view-model
 * factory. The constructor registers an injector that runs once a context is available, and
 * component() creates its manager on first use only.
 */
package com.solvetia.mobile.main;

import androidx.lifecycle.ViewModelProvider;

import app.hilt.ComponentProvider;
import app.main.MainActivityInjector;
import app.viewmodel.ViewModelFactories;

import com.solvetia.mobile.base.view.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class Hilt_MainActivity extends BaseActivity implements ComponentProvider {

  public volatile ActivityComponentManager componentManager;
  public final Object componentManagerLock = new Object();

  @Override
  public final Object component() {
      // The field is volatile and checked again inside the lock, so when two threads race, only
      // one ActivityComponentManager is ever created and both return the same component.
      if (componentManager == null) {
        synchronized (componentManagerLock) {
          if (componentManager == null) {
            componentManager = new ActivityComponentManager(this);
          }
        }
      }
      return componentManager.generatedComponent();
  }

  public boolean injected = false;

  public Hilt_MainActivity() {
      // Registered in the constructor so that injection runs before any code that needs the
      // injected members.
      addOnContextAvailableListener(new MainActivityInjector(this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the activity's default factory instead of replacing it, so view models the injection
    // factory cannot build still fall back to the default.
    return ViewModelFactories.createForActivity(this,
            super.getDefaultViewModelProviderFactory());
  }

}
