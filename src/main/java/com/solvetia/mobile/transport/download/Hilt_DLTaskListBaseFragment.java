/*
 * Lazily builds a Hilt fragment component, wraps the host context around it, and injects the
 * fragment once it attaches. Both onAttach overloads create the wrapper first and then call
 * injectIfNeeded. That method obtains the component through component() and hands the fragment to
 * its onBaseFragmentReady callback. The layout inflater is rewrapped with the same fragment.
 */
package com.solvetia.mobile.transport.download;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.MiscHelpers;
import com.solvetia.mobile.base.view.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;

import app.download.ui.OnBaseFragmentListener;

import app.hilt.ComponentProvider;

import app.viewmodel.ViewModelFactories;

public abstract class Hilt_DLTaskListBaseFragment extends BaseFragment implements ComponentProvider {
   public ContextWrapper componentContext;
   /**
    * Volatile so that a manager assigned inside the lock is seen fully built by readers that skip
    * the lock.
    */
   public volatile FragmentComponentManager componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;

   @Override
   public final Object component() {
      // The recheck inside the lock stops two racing threads from each creating a manager.
      if (this.componentManager == null) {
         synchronized(this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = new FragmentComponentManager(this);
            }
         }
      }

      return this.componentManager.generatedComponent();
   }

   @Override
   public Context getContext() {
      // Returns null only while no wrapper exists and no host context is available; once the
      // wrapper is cached it is returned even if the host context is later gone.
      if (super.getContext() == null && this.componentContext == null) {
         return null;
      } else {
         this.ensureContextWrapper();
         return this.componentContext;
      }
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return ViewModelFactories.createForFragment(this, super.getDefaultViewModelProviderFactory());
   }

   public final void ensureContextWrapper() {
      if (this.componentContext == null) {
         android.content.Context parentContext = super.getContext();
         this.componentContext = FragmentComponentManager.createContextWrapper(parentContext, this);
      }

   }

   public void injectIfNeeded() {
      if (!this.injected) {
         // Set before the callback, so repeated attaches, or a callback that throws, never inject
         // twice.
         this.injected = true;
         ((OnBaseFragmentListener)this.component()).onBaseFragmentReady((DLTaskListBaseFragment)this);
      }
   }

   @Override
   @CallSuper
   public void onAttach(android.content.Context context) {
      super.onAttach(context);
      this.ensureContextWrapper();
      this.injectIfNeeded();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   @CallSuper
   @MainThread
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      // Passes when no wrapper exists yet or the existing one resolves to this same activity, so
      // binding to a second activity is rejected.
      MiscHelpers.checkState(this.componentContext == null || FragmentComponentManager.findActivity(this.componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureContextWrapper();
      this.injectIfNeeded();
   }
}
