/*
 * Extends DLTaskListBaseFragment with a further context wrapper and a single injection of its own.
 * On attach it wraps the superclass's context in componentContext4, then gives the fragment to
 * onNormalFragmentReady on the inherited component. Its wrapper and flag do not share state with
 * the superclass.
 */
package com.solvetia.mobile.transport.download;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import com.android.billingclient.api.MiscHelpers;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;

import app.download.ui.OnNormalFragmentListener;

public abstract class Hilt_DLTaskListNormalFragment extends DLTaskListBaseFragment {
   public ContextWrapper componentContext4;
   public boolean injected4 = false;

   private void ensureContextWrapper4() {
      if (this.componentContext4 == null) {
         // Sourced from super.getContext(), so the superclass's context ends up inside this
         // wrapper.
         android.content.Context parentContext = super.getContext();
         this.componentContext4 = FragmentComponentManager.createContextWrapper(parentContext, this);
      }

   }

   @Override
   public Context getContext() {
      if (super.getContext() == null && this.componentContext4 == null) {
         return null;
      } else {
         this.ensureContextWrapper4();
         return this.componentContext4;
      }
   }

   @Override
   public void injectIfNeeded() {
      if (!this.injected4) {
         // Set ahead of the callback, so neither a second attach nor a failed callback injects
         // again.
         this.injected4 = true;
         ((OnNormalFragmentListener)this.component()).onNormalFragmentReady((DLTaskListNormalFragment)this);
      }
   }

   @Override
   @CallSuper
   public void onAttach(android.content.Context context) {
      super.onAttach(context);
      this.ensureContextWrapper4();
      this.injectIfNeeded();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // Rewraps the superclass's inflater, giving inflated views a context tied to this fragment.
      return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   @CallSuper
   @MainThread
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      // Only a missing wrapper or one that resolves to this same activity passes, which rejects
      // attaching to a different activity.
      MiscHelpers.checkState(this.componentContext4 == null || FragmentComponentManager.findActivity(this.componentContext4) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureContextWrapper4();
      this.injectIfNeeded();
   }
}
