/*
 * Base fragment that injects CloudTrashFragment through a lazily built FragmentComponentManager.
 * On attach it wraps the host context once, then injects at most once, guarded by injected.
 * getContext and onGetLayoutInflater hand out wrapped contexts, so lookups and inflated views go
 * through the component. The default ViewModel factory is wrapped by ViewModelFactories.
 */
package com.solvetia.mobile.transport.trash;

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
import dagger.hilt.android.internal.managers.ViewComponentManager;

import app.trash.ui.TrashFragmentInjector;
import app.hilt.ComponentProvider;
import app.viewmodel.ViewModelFactories;

public abstract class Hilt_CloudTrashFragment extends BaseFragment implements ComponentProvider {
  public ContextWrapper contextWrapper;

  public boolean injected = false;

  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  @Override
  public Context getContext() {
    // Returns null only while detached and before any wrapper exists; once a wrapper is created it
    // keeps being returned, even after super.getContext() becomes null.
    if (super.getContext() == null && contextWrapper == null) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public final Object component() {
    // Double-checked locking on a volatile field builds the manager once even if several threads
    // call this together.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    injectIfNeeded();
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Fails unless no wrapper exists yet or the existing one wraps this same activity, since the
    // wrapper and injected objects stay bound to the first host.
    MiscHelpers.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    injectIfNeeded();
  }

  /**
   * Reads super.getContext() rather than the override, which would call back into this method and
   * recurse.
   */
  public final void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  public void injectIfNeeded() {
    // Both onAttach overloads call this; setting the flag before inject makes the second call skip
    // injection.
    if (!injected) {
      injected = true;
      ((TrashFragmentInjector) component()).inject((CloudTrashFragment) this);
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Wraps the inflater the base class returns so views inflated by this fragment see the
    // component-backed context.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactories.createForFragment(this, super.getDefaultViewModelProviderFactory());
  }
}
