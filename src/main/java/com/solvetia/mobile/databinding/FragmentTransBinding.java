package com.solvetia.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

public final class FragmentTransBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 pager;

  /**
   * Holds another binding, not a View, so its views are reached through that binding's own fields.
   */
  @NonNull
  public final XTitleBarBinding title;

  public FragmentTransBinding(@NonNull ConstraintLayout rootView, @NonNull XTitleBarBinding title,
      @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.pager = pager;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
