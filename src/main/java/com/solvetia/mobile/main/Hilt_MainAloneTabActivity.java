/*
 * Gives the alone-tab activity lazily built dependency-injection component access and a view-model
 * factory. The constructor registers an injector that runs once a context is available, and
 * component() creates its manager on first use.
 */
package com.solvetia.mobile.main;

import androidx.lifecycle.ViewModelProvider;

import app.hilt.ComponentProvider;
import app.main.MainAloneTabActivityInjector;
import app.viewmodel.ViewModelFactories;

import com.solvetia.mobile.base.view.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class Hilt_MainAloneTabActivity extends BaseActivity implements ComponentProvider {

  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  @Override
  public final Object component() {
    // Double-checked locking on a volatile field: the inner null check inside the lock keeps two
    // racing threads from each creating a manager, so every caller shares one component.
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

  public Hilt_MainAloneTabActivity() {
      // The injector is attached before the context exists, and it runs when the context becomes
      // available.
      addOnContextAvailableListener(new MainAloneTabActivityInjector(this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The default factory is passed through, so view models outside the injection graph are still
    // created by it.
    return ViewModelFactories.createForActivity(this,
            super.getDefaultViewModelProviderFactory());
  }

}
