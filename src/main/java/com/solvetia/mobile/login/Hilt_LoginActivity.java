/*
 * Base activity for the login screen that creates its activity-level dependency component on
 * demand and wraps the default view-model factory. A listener added in the constructor fires once
 * a context is available. generatedComponent lazily builds a single component manager and returns
 * its component on each call.
 */
package com.solvetia.mobile.login;

import androidx.lifecycle.ViewModelProvider;

import com.solvetia.mobile.base.view.BaseActivity;

import app.hilt.ComponentProvider;
import app.focus.LoginActivityContextListener;
import app.viewmodel.ViewModelFactories;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class Hilt_LoginActivity extends BaseActivity implements ComponentProvider {
  
  public volatile ActivityComponentManager componentManager;
  
  public final Object componentLock = new Object();
  
  public boolean injected = false;

  public Hilt_LoginActivity() {
    addOnContextAvailableListener(new LoginActivityContextListener(this));
  }

  @Override
  public final Object generatedComponent() {
    // The first check runs without the lock for speed and the second runs inside it, so concurrent
    // first calls still create exactly one manager.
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
