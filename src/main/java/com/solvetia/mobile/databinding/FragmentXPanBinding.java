package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.solvetia.mobile.xpan.widget.XPanFileNavigateView;

public final class FragmentXPanBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group draws nothing itself. Changing its visibility applies to every view
   * it references.
   */
  @NonNull
  public final Group emptyView;

  @NonNull
  public final XPanFileNavigateView fileNavigatorTitleBar;

  @NonNull
  public final XTitleBarBinding titleBar;

  /**
   * titleBar is a nested binding, not a View. getRoot returns the first argument.
   */
  public FragmentXPanBinding(@NonNull ConstraintLayout rootView, @NonNull Group emptyView,
      @NonNull ImageView emptyImage, @NonNull TextView emptyText,
      @NonNull XPanFileNavigateView fileNavigatorTitleBar, @NonNull XTitleBarBinding titleBar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.fileNavigatorTitleBar = fileNavigatorTitleBar;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
