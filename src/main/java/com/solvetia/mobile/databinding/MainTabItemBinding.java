/*
 * Wraps a tab item whose root is a FrameLayout; the field is public and not final, and getRoot
 * returns whatever it currently holds.
 */
package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MainTabItemBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
