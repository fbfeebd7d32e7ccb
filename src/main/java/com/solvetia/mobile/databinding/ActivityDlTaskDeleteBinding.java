/*
 * References the views of a Dl task delete screen: a ConstraintLayout root, a title TextView, an
 * XEditTopBar and a RecyclerView. The constructor stores these as given without any lookup, and
 * getRoot returns the root layout.
 */
package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.solvetia.mobile.base.widget.XEditTopBar;

public final class ActivityDlTaskDeleteBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final XEditTopBar topBar;

  public ActivityDlTaskDeleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout tipGroup, @NonNull TextView titleText, @NonNull XEditTopBar topBar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.topBar = topBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
