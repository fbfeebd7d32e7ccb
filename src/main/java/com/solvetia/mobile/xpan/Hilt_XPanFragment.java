/*
 * Injects XPanFragment through Hilt and gives it a wrapped context. Both onAttach overloads create
 * the context wrapper, then inject, and getContext and onGetLayoutInflater hand out wrapped
 * objects. The injected flag makes repeated attaches inject only once, and the Activity overload
 * refuses a second attach to a different activity.
 */
package com.solvetia.mobile.xpan;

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

import app.hilt.ComponentProvider;
import app.xpan.ui.FragmentBinder;
import app.viewmodel.ViewModelFactories;

public abstract class Hilt_XPanFragment extends BaseFragment implements ComponentProvider {
   public volatile FragmentComponentManager componentManager;
   public final Object componentLock;
   public ContextWrapper contextWrapper;
   public boolean injected;

   public Hilt_XPanFragment() {
      this.componentLock = new Object();
      this.injected = false;
   }

   @Override
   public final Object component() {
      if (this.componentManager == null) {
         synchronized (this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = new FragmentComponentManager(this);
            }
         }
      }
      return this.componentManager.generatedComponent();
   }

   @Override
   public Context getContext() {
      // Returns null only when neither a base context nor a wrapper exists; once a wrapper is
      // built, it is returned even after the base context goes away.
      if (super.getContext() == null && this.contextWrapper == null) {
         return null;
      } else {
         this.initContextWrapper();
         return this.contextWrapper;
      }
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return ViewModelFactories.createForFragment(this, super.getDefaultViewModelProviderFactory());
   }

   public final void initContextWrapper() {
      // The wrapper is built once from the context at first attach and then reused.
      if (this.contextWrapper == null) {
         Context context = super.getContext();
         this.contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
      }
   }

   public void inject() {
      // The flag is set before the injection call, so a repeated onAttach skips it; the cast
      // requires this instance to be an XPanFragment.
      if (!this.injected) {
         this.injected = true;
         ((FragmentBinder)this.component()).inject((XPanFragment)this);
      }
   }

   @Override
   @CallSuper
   public void onAttach(Context context) {
      super.onAttach(context);
      this.initContextWrapper();
      this.inject();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // The inflater is wrapped as well, so views inflated by the fragment see the injecting
      // context.
      return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   @CallSuper
   @MainThread
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrapper = this.contextWrapper;
      boolean sameActivity;
      // With no wrapper yet this is a first attach and passes; otherwise the wrapper's activity
      // must be the same object as the new one, or checkState fails with the retained-fragment
      // message.
      if (wrapper != null && FragmentComponentManager.findActivity(wrapper) != activity) {
         sameActivity = false;
      } else {
         sameActivity = true;
      }

      MiscHelpers.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initContextWrapper();
      this.inject();
   }
}
