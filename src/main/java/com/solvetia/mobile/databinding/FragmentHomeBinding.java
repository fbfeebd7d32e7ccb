package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.wellenix.uikit.imageview.RoundCornerImageView;
import com.wellenix.uikit.widget.StatusBarCompat;
import com.solvetia.mobile.homepage.view.HomeRecyclerView;

/**
 * Holds the home screen views. getRoot returns the ConstraintLayout passed first.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final RoundCornerImageView bannerImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final HomeRecyclerView homeList;

  @NonNull
  public final AppCompatImageView menuIcon;

  @NonNull
  public final FrameLayout overlayContainer;

  @NonNull
  public final AppCompatImageView searchIcon;

  @NonNull
  public final AppBarLayout topSearchFrameLayout;

  @NonNull
  public final View statusBarView;

  /**
   * Arguments are positional and several share a type, so swapping two image views or two layouts
   * still compiles. The parameter order differs from the field order.
   */
  public FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView avatarImage, @NonNull RoundCornerImageView bannerImage,
      @NonNull ConstraintLayout contentLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull View dividerView, @NonNull View divider, @NonNull ConstraintLayout headerLayout,
      @NonNull AppCompatImageView searchIcon, @NonNull FrameLayout fragmentContainer,
      @NonNull HomeRecyclerView homeList, @NonNull FrameLayout overlayContainer,
      @NonNull StatusBarCompat statusBarCompat, @NonNull ConstraintLayout topLayout,
      @NonNull AppBarLayout topSearchFrameLayout, @NonNull AppCompatImageView topSearchIv) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.bannerImage = bannerImage;
    this.contentLayout = contentLayout;
    this.dividerView = dividerView;
    this.fragmentContainer = fragmentContainer;
    this.homeList = homeList;
    // menuIcon is the view passed as topSearchIv.
    this.menuIcon = topSearchIv;
    this.overlayContainer = overlayContainer;
    this.searchIcon = searchIcon;
    this.topSearchFrameLayout = topSearchFrameLayout;
    // statusBarView is the view passed as divider, not dividerView, although both are plain Views.
    this.statusBarView = divider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
