/*
 * Base fragment for the login screen that wraps its context so dependency lookups resolve through
 * the fragment, and injects the fragment's dependencies once on attach. getContext and both
 * onAttach overloads create the wrapper lazily from the host context. injectOnce then casts the
 * lazily built fragment component to the injector and fills in the LoginFragment. Layout inflaters
 * are also rebuilt over a context wrapped for this fragment.
 */
package com.solvetia.mobile.login;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.Preconditions;
import com.solvetia.mobile.base.view.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import app.hilt.ComponentProvider;
import app.focus.LoginFragmentInjector;
import app.viewmodel.ViewModelFactories;

public abstract class Hilt_LoginFragment extends BaseFragment implements ComponentProvider {
  
  public ContextWrapper contextWrapper;
  
  public volatile FragmentComponentManager componentManager;
  
  public final Object componentLock = new Object();
  
  public boolean injected = false;

  @Override
  public Context getContext() {
    // Before attach there is neither a host context nor a wrapper, so null is returned rather than
    // building a wrapper over nothing. Once a wrapper exists, it keeps being returned.
    if (super.getContext() == null && contextWrapper == null) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  public final void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // A second attach is allowed only to the same activity the existing wrapper was built for,
    // because the wrapper and the injected flag stay tied to the first host.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    injectOnce();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    injectOnce();
  }

  public void injectOnce() {
    // The flag is set before injecting, so calls from both onAttach overloads, or repeated
    // attaches, inject only once.
    if (!injected) {
      injected = true;
      ((LoginFragmentInjector) generatedComponent()).inject((LoginFragment) this);
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated here get a context wrapped for this fragment, so they can reach the
    // fragment's component rather than only the activity's.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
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
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactories.createForFragment(this, super.getDefaultViewModelProviderFactory());
  }
}
