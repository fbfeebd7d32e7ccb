/*
 * Supplies the dependency-injection plumbing for XPanFileBrowserActivity through Hilt. A
 * context-available listener is registered at construction, the component manager is created
 * lazily on the first component() call, and ViewModel factories are wrapped for the activity.
 */
package com.solvetia.mobile.xpan;

import androidx.lifecycle.ViewModelProvider;

import com.solvetia.mobile.base.view.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import app.hilt.ComponentProvider;
import app.xpan.ui.ActivityContextListener;
import app.viewmodel.ViewModelFactories;

public abstract class Hilt_XPanFileBrowserActivity extends BaseActivity implements ComponentProvider {
   public volatile ActivityComponentManager componentManager;
   public final Object componentLock;
   public boolean injected;

   public Hilt_XPanFileBrowserActivity() {
      this.componentLock = new Object();
      this.injected = false;
      // The listener is registered in the constructor so it is in place before the activity's
      // context becomes available.
      this.addOnContextAvailableListener(new ActivityContextListener(this));
   }

   @Override
   public final Object component() {
      // Double-checked locking on the volatile field makes sure one ActivityComponentManager is
      // created even if several threads call this at once.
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
      // The superclass's default factory is passed in as the fallback for the wrapping factory.
      return ViewModelFactories.createForActivity(this, super.getDefaultViewModelProviderFactory());
   }
}
