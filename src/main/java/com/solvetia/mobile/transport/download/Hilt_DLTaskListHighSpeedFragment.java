/*
 * Adds its own context wrapper and one-time injection on top of DLTaskListBaseFragment. Each
 * attach wraps the superclass's context in componentContext3 and then hands the fragment to
 * onHighSpeedFragmentReady on the inherited component. The flag and wrapper here are separate from
 * the superclass's fields of the same purpose.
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

import app.download.ui.OnHighSpeedFragmentListener;

public abstract class Hilt_DLTaskListHighSpeedFragment extends DLTaskListBaseFragment {
   public ContextWrapper componentContext3;
   public boolean injected3 = false;

   private void ensureContextWrapper3() {
      if (this.componentContext3 == null) {
         // Built from super.getContext(), so it wraps the superclass's context, not the host's
         // directly.
         android.content.Context parentContext = super.getContext();
         this.componentContext3 = FragmentComponentManager.createContextWrapper(parentContext, this);
      }

   }

   @Override
   public Context getContext() {
      if (super.getContext() == null && this.componentContext3 == null) {
         return null;
      } else {
         this.ensureContextWrapper3();
         return this.componentContext3;
      }
   }

   @Override
   public void injectIfNeeded() {
      if (!this.injected3) {
         // Marked before the callback runs, so later attaches, or a throwing callback, do not
         // repeat injection.
         this.injected3 = true;
         ((OnHighSpeedFragmentListener)this.component()).onHighSpeedFragmentReady((DLTaskListHighSpeedFragment)this);
      }
   }

   @Override
   @CallSuper
   public void onAttach(android.content.Context context) {
      super.onAttach(context);
      this.ensureContextWrapper3();
      this.injectIfNeeded();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // Wraps the inherited inflater so inflated views get a context bound to this fragment.
      return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   @CallSuper
   @MainThread
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      // Succeeds on the first attach or when re-attaching to the same activity; an existing
      // wrapper from another activity fails the check.
      MiscHelpers.checkState(this.componentContext3 == null || FragmentComponentManager.findActivity(this.componentContext3) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureContextWrapper3();
      this.injectIfNeeded();
   }
}
