/*
 * Gives the activity a lazily created Hilt activity component and delegates its default view-model
 * factory to ViewModelFactories.createForActivity. The constructor registers
 * HiltActivityContextListener with the activity.
 */
package com.solvetia.mobile.transport.download;

import androidx.lifecycle.ViewModelProvider;

import com.solvetia.mobile.base.view.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import app.download.ui.HiltActivityContextListener;

import app.hilt.ComponentProvider;

import app.viewmodel.ViewModelFactories;

public abstract class Hilt_DownloadActivity extends BaseActivity implements ComponentProvider {
   /**
    * Volatile, combined with the locked recheck in component(), so that component() creates one
    * manager and other threads see it once assigned.
    */
   public volatile ActivityComponentManager componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;

   public Hilt_DownloadActivity() {
      // Registered in the constructor so that it is in place before the activity's context becomes
      // available.
      this.addOnContextAvailableListener(new HiltActivityContextListener(this));
   }

   @Override
   public final Object component() {
      if (this.componentManager == null) {
         synchronized(this.componentLock) {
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
