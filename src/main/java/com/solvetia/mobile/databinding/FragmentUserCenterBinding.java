/*
 * Holds a ConstraintLayout root and a RecyclerView; with no bind or inflate here, the constructor
 * must be called with views the caller has already found.
 */
package com.solvetia.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentUserCenterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvList;

  public FragmentUserCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvList, @NonNull ConstraintLayout layoutRoot) {
    this.rootView = rootView;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
