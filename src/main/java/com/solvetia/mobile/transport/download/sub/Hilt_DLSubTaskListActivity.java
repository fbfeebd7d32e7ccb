/*
 * Base activity that gives its subclass a dependency-injection component. The constructor
 * registers a ContextAvailableInjector to run once a context exists. component() lazily builds a
 * single ActivityComponentManager and returns its generated component. The default ViewModel
 * factory is wrapped by ViewModelFactories.
 */
package com.solvetia.mobile.transport.download.sub;

import androidx.lifecycle.ViewModelProvider;

import com.solvetia.mobile.base.view.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import app.hilt.ComponentProvider;
import app.inject2.ContextAvailableInjector;
import app.viewmodel.ViewModelFactories;

public abstract class Hilt_DLSubTaskListActivity extends BaseActivity implements ComponentProvider {
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public Hilt_DLSubTaskListActivity() {
    super();
    addOnContextAvailableListener(new ContextAvailableInjector(this));
  }

  @Override
  public final Object component() {
    // Double-checked locking: the volatile field lets the unlocked first read see a fully built
    // manager, and the second check inside the lock stops two threads from each creating one.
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
