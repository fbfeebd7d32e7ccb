/*
 * Keeps the views of a cloud trash screen: a ConstraintLayout root, a FrameLayout container, an
 * XEditTopBar and an XEditBottomBar. The constructor only stores them, and its argument order
 * (root, container, bottom bar, top bar) differs from the order of the fields. getRoot returns the
 * root layout.
 */
package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.solvetia.mobile.base.widget.XEditBottomBar;
import com.solvetia.mobile.base.widget.XEditTopBar;

public final class ActivityCloudTrashBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final XEditBottomBar bottomBar;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final XEditTopBar topBar;

  public ActivityCloudTrashBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameContainer, @NonNull XEditBottomBar bottomBar,
      @NonNull XEditTopBar topBar) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.bottomBar = bottomBar;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
