/*
 * Fragment base that lazily creates a Hilt fragment component, wraps the fragment's context and
 * layout inflater so they are tied to that component, and injects the concrete TransFragment once
 * when attached. Either onAttach overload creates the context wrapper before inject(), and
 * getContext then returns that wrapper instead of the plain host context.
 */
package com.solvetia.mobile.transport;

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

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.transport.TransFragmentInjector;

import app.hilt.ComponentProvider;
import app.viewmodel.ViewModelFactories;

public abstract class Hilt_TransFragment extends BaseFragment implements ComponentProvider {
    /**
     * Created once from the host context and kept for all later getContext calls.
     */
    public ContextWrapper contextWrapper;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override // app.hilt.ComponentProvider
    public final Object component() {
        // Lazy double-checked creation; the volatile field makes the finished manager visible to
        // other threads.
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
        // Before attach, with no host context and no wrapper yet, null is returned instead of
        // wrapping a null context.
        if (super.getContext() == null && this.contextWrapper == null) {
            return null;
        }
        initializeComponentContext();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.createForFragment(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initializeComponentContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    public void inject() {
        // The flag limits injection to one run even though both onAttach overloads call this.
        if (!this.injected) {
            this.injected = true;
            ((TransFragmentInjector) component()).inject((TransFragment) this);
        }
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated through this inflater get a context wrapped for this fragment instead of
        // the plain one.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // If a wrapper already exists it must belong to this same activity; attaching a kept
        // instance to a different activity fails this check with the given message.
        MiscHelpers.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
