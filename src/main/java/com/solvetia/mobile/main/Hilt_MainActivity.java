package com.solvetia.mobile.main;

import androidx.lifecycle.ViewModelProvider;

import app.hilt.ComponentProvider;
import app.main.MainActivityInjector;
import app.viewmodel.ViewModelFactories;

import com.solvetia.mobile.base.view.BaseActivity;

import dagger.hilt.android.internal.managers.a_2;

public abstract class Hilt_MainActivity extends BaseActivity implements ComponentProvider {

  public volatile a_2 componentManager;
  public final Object componentManagerLock = new Object();

  /**
   * Double-checked locking: the volatile read lets later calls skip the lock, and the second null
   * check inside it keeps two first calls from each creating a manager.
   */
  @Override
  public final Object component() {
      if (componentManager == null) {
        synchronized (componentManagerLock) {
          if (componentManager == null) {
            componentManager = new a_2(this);
          }
        }
      }
      return componentManager.Q();
  }

  public boolean injected = false;

  /**
   * The injector is only registered here; it runs when the activity's context becomes available,
   * not during construction.
   */
  public Hilt_MainActivity() {
      addOnContextAvailableListener(new MainActivityInjector(this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactories.createForActivity(this,
            super.getDefaultViewModelProviderFactory());
  }

}
