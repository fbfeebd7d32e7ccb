/*
 * Holds typed references to the views of the fragment_home layout, so callers can reach them
 * without their own id lookups. inflate builds the tree from R.layout.fragment_home and hands its
 * root to bind. bind finds each required child by id in a fixed order and passes them all to the
 * constructor, which copies them into public final fields, some views under two field names. A
 * caller may instead inflate the layout itself and call bind directly; either way bind throws on
 * the first child it cannot find, so a returned binding has every field set.
 */
package com.solvetia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.solvetia.mobile.R;
import com.wellenix.uikit.imageview.RoundCornerImageView;
import com.wellenix.uikit.widget.StatusBarCompat;
import com.solvetia.mobile.homepage.view.HomeRecyclerView;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The root given to bind, cast to ConstraintLayout, and the view getRoot returns; a layout whose
   * root is any other type makes bind throw ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView vipIcon;

  @NonNull
  public final RoundCornerImageView avatarIcon;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final HomeRecyclerView recyclerView;

  /**
   * Holds the view bind found under R.id.top_search_iv, which reaches the constructor as its
   * topSearchIv argument.
   */
  @NonNull
  public final AppCompatImageView menuIcon;

  @NonNull
  public final FrameLayout overlayContainer;

  @NonNull
  public final AppCompatImageView searchIcon;

  @NonNull
  public final AppBarLayout topSearchFrameLayout;

  /**
   * Holds the view found under R.id.divider, passed as the divider argument; dividerView is the
   * separate view under R.id.divider_view.
   */
  @NonNull
  public final View statusBarView;

  @NonNull
  public final ImageView addBtn;

  @NonNull
  public final View coverTop;

  @NonNull
  public final View coverBottom;

  /**
   * The same AppBarLayout object as topSearchFrameLayout, since both fields are assigned from one
   * argument, so changes made through either field show in the other.
   */
  @NonNull
  public final AppBarLayout topPartLayout;

  @NonNull
  public final ConstraintLayout avatarLayout;

  /** The header that fades as the top bar scrolls away: the same layout as avatarLayout. */
  @NonNull
  public final ConstraintLayout headerView;

  /**
   * Parameters follow bind's lookup order, not the field order. Neighbours often share a type
   * (four ConstraintLayout, four View and three AppCompatImageView parameters), so a swapped pair
   * compiles and binds the wrong view.
   */
  public FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView vipIcon, @NonNull RoundCornerImageView avatarIcon,
      @NonNull ConstraintLayout contentLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull View dividerView, @NonNull View divider, @NonNull ConstraintLayout avatarLayout,
      @NonNull AppCompatImageView searchIcon, @NonNull FrameLayout fragmentContainer,
      @NonNull HomeRecyclerView recyclerView, @NonNull FrameLayout overlayContainer,
      @NonNull StatusBarCompat statusBarCompat, @NonNull ConstraintLayout topLayout,
      @NonNull AppBarLayout topSearchFrameLayout, @NonNull AppCompatImageView topSearchIv, @NonNull ImageView addBtn, @NonNull View coverTop, @NonNull View coverBottom) {
    this.rootView = rootView;
    this.vipIcon = vipIcon;
    this.avatarIcon = avatarIcon;
    this.contentLayout = contentLayout;
    this.dividerView = dividerView;
    this.fragmentContainer = fragmentContainer;
    this.recyclerView = recyclerView;
    this.menuIcon = topSearchIv;
    this.overlayContainer = overlayContainer;
    this.searchIcon = searchIcon;
    this.topSearchFrameLayout = topSearchFrameLayout;
    this.statusBarView = divider;
    this.addBtn = addBtn;
    this.coverTop = coverTop;
    this.coverBottom = coverBottom;
    this.topPartLayout = topSearchFrameLayout;
    this.avatarLayout = avatarLayout;
    this.headerView = avatarLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no parent-derived layout params
   * and the caller must add it to a hierarchy.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is passed with attachToRoot false so the inflater can build layout params for the
    // root from it without attaching; attachment is done below, and only when requested.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // With attachToParent true the parent must be non-null, or the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, the root has already been inflated and, when requested, already added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Set before each lookup and left unchanged on failure, so after a break it holds the id of
    // the first child not found.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and landing on the
    // throw below. For example, with avatar_icon absent, vip_icon is found, id becomes
    // R.id.avatar_icon, the lookup yields null, and the exception names avatar_icon.
    missingId: {
      id = R.id.vip_icon;
      // findChildViewById searches only the descendants of rootView and returns null when none has
      // the id. The result is cast to the local's type on assignment, so a view of another class
      // under this id throws ClassCastException.
      AppCompatImageView vipIcon = ViewBindings.findChildViewById(rootView, id);
      if (vipIcon == null) {
        break missingId;
      }

      id = R.id.avatar_icon;
      RoundCornerImageView avatarIcon = ViewBindings.findChildViewById(rootView, id);
      if (avatarIcon == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.avatar_layout;
      ConstraintLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.search_icon;
      AppCompatImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      HomeRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.overlay_container;
      FrameLayout overlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (overlayContainer == null) {
        break missingId;
      }

      id = R.id.status_bar_compat;
      StatusBarCompat statusBarCompat = ViewBindings.findChildViewById(rootView, id);
      if (statusBarCompat == null) {
        break missingId;
      }

      id = R.id.top_layout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.top_search_frame_layout;
      AppBarLayout topSearchFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (topSearchFrameLayout == null) {
        break missingId;
      }

      id = R.id.top_search_iv;
      AppCompatImageView topSearchIv = ViewBindings.findChildViewById(rootView, id);
      if (topSearchIv == null) {
        break missingId;
      }

      id = R.id.add_btn;
      ImageView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.cover_top;
      View coverTop = ViewBindings.findChildViewById(rootView, id);
      if (coverTop == null) {
        break missingId;
      }

      id = R.id.cover_bottom;
      View coverBottom = ViewBindings.findChildViewById(rootView, id);
      if (coverBottom == null) {
        break missingId;
      }

      // Arguments are in lookup order, matching the constructor's parameters one for one; a new
      // lookup needs a parameter at the same position.
      return new FragmentHomeBinding((ConstraintLayout) rootView, vipIcon, avatarIcon, contentLayout, coordinatorLayout, dividerView, divider, avatarLayout, searchIcon, fragmentContainer, recyclerView, overlayContainer, statusBarCompat, topLayout, topSearchFrameLayout, topSearchIv, addBtn, coverTop, coverBottom);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
