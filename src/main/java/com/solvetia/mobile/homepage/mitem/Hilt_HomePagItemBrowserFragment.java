/*
 * Hooks this fragment into a Hilt component that Hilt's FragmentComponentManager builds. Both
 * onAttach overloads call super first, then initContextWrapper, then inject, so the wrapped
 * context exists before the component is used. component() creates the manager lazily, and inject
 * hands this fragment to the component's onBrowserFragment once per instance. getContext and
 * onGetLayoutInflater give out component-aware wrappers, and ViewModelFactories.createForFragment
 * wraps the default view model factory.
 */
package com.solvetia.mobile.homepage.mitem;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.MiscHelpers;
import com.wellenix.browser.XLBrowserFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import app.hilt.ComponentProvider;

import app.download3.BrowserFragmentListener;

import app.viewmodel.ViewModelFactories;

public abstract class Hilt_HomePagItemBrowserFragment extends XLBrowserFragment implements ComponentProvider{

    /**
     * Lazily created manager of the Fragment component.
     */
    public volatile FragmentComponentManager componentManager;

    /**
     * Guards the first creation of componentManager; once the volatile field is set, later calls
     * skip the lock.
     */
    public final Object componentLock = new Object();

    /**
     * Built once by initContextWrapper around the host context; getContext returns it from then
     * on.
     */
    public ContextWrapper componentContext;

    /**
     * Set before the component call, so a second attach through either onAttach overload does not
     * inject again.
     */
    public boolean injected = false;

    public final void initContextWrapper() {
        if (componentContext == null) {
            Context parentContext = super.getContext();
            componentContext = FragmentComponentManager.createContextWrapper(parentContext, this);
        }
    }

    /**
     * Injects the dependencies of this fragment once; called from the attach callbacks.
     */
    public void inject() {
        if (!injected) {
            // Invoke this in the lifecycle methods, which is where fragments become associated with their
            // parent activities.
            injected = true;
            ((BrowserFragmentListener) component()).onBrowserFragment((HomePagItemBrowserFragment) this);
        }
    }

    @Override
    public final Object component() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // The second null check inside the lock stops two threads that both saw null from
                // building two managers.
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && componentContext == null) {
            // Before attach there is neither a super context nor a wrapper, so callers get null
            // instead of a wrapper around null.
            return null;
        }
        // Lazy initialize to avoid calling getContext() or onGetLayoutInflater() too early.
        initContextWrapper();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.createForFragment(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater parentInflater = super.onGetLayoutInflater(savedInstanceState);
        // Each call wraps the parent inflater's context anew, so views inflated through it can
        // reach this fragment's component.
        return LayoutInflater
          .from(FragmentComponentManager.createContextWrapper(parentInflater, this));
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // The condition holds on first attach, when no wrapper exists yet, or when the wrapper was
        // built on this same activity; it goes to MiscHelpers.checkState with the message.
        MiscHelpers.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }
}
