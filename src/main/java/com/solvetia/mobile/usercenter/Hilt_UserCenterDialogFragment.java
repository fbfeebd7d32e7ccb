/*
 * Gives the user-center bottom-sheet dialog its Hilt dependency-injection component and a context
 * bound to that component. The component manager is built lazily on the first `component()` call,
 * using a lock and a volatile double check. Either `onAttach` overload wraps the host context once
 * and then injects members once, through the component cast to `UserCenterDialogCallback`.
 * `getContext`, `onGetLayoutInflater` and the ViewModel factory all hand out objects tied to the
 * fragment's component.
 */
package com.solvetia.mobile.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.Preconditions;
import com.wellenix.uikit.dialog.XLBottomSheetDialogFragment;

import app.hilt.ComponentProvider;
import usercenter.UserCenterDialogCallback;
import app.viewmodel.ViewModelFactories;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class Hilt_UserCenterDialogFragment extends XLBottomSheetDialogFragment implements ComponentProvider {
    public ContextWrapper componentContext;
    /**
     * Volatile so that a thread passing the unlocked null check in `component()` sees a fully
     * built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Set before injecting, so the second `onAttach` overload, or a repeated attach, returns early
     * instead of injecting again.
     */
    public boolean injected = false;

    @Override
    public final Object component() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public Context getContext() {
        // Null only before the first attach; once the wrapper exists it keeps being returned, even
        // if `super.getContext()` later becomes null.
        if (super.getContext() == null && this.componentContext == null) {
            return null;
        }
        initContextWrapper();
        return this.componentContext;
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
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Inflated views get a context wrapped around this fragment, so lookups from views reach
        // the fragment's component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    /**
     * The first wrapper is kept for the fragment's life; later calls never rebuild it from a new
     * host context.
     */
    public final void initContextWrapper() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    // Injects the fragment's members only once.
    public void inject() {
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((UserCenterDialogCallback) component()).inject((UserCenterDialogFragment) this);
    }

    @Override
    @MainThread
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // A re-attach must target the same activity the existing wrapper was built on; a different
        // activity fails the state check before any rewrapping.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }
}
