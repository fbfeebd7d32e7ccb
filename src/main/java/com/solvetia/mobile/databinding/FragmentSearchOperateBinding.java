/*
 * Binds a ConstraintLayout root after checking that four children exist: a ViewStub under divider,
 * a View under content_view, an XRecyclerView under recycler_list_view and a SearchTitleBar under
 * search_title_bar. The binding exposes only the root and contentView. There is no inflate here,
 * so the caller inflates the layout and passes its root to bind.
 */
package com.solvetia.mobile.databinding;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;
import com.solvetia.mobile.search.widget.SearchTitleBar;
import com.solvetia.mobile.search.widget.XRecyclerView;

public final class FragmentSearchOperateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View contentView;

  public FragmentSearchOperateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewStub divider, @NonNull View contentView, @NonNull XRecyclerView recyclerListView,
      @NonNull ConstraintLayout rootLayout, @NonNull SearchTitleBar searchTitleBar) {
    this.rootView = rootView;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchOperateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider;
      // The view under divider must still be a ViewStub, so bind has to run before that stub is
      // inflated, because inflating a ViewStub removes it from the hierarchy.
      ViewStub divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.content_view;
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.recycler_list_view;
      XRecyclerView recyclerListView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerListView == null) {
        break missingId;
      }

      // Reuses the root cast to ConstraintLayout rather than looking up a child, so no view with a
      // root_layout id is needed; a root of another type throws ClassCastException here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      id = R.id.search_title_bar;
      SearchTitleBar searchTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (searchTitleBar == null) {
        break missingId;
      }

      return new FragmentSearchOperateBinding((ConstraintLayout) rootView, divider, contentView, recyclerListView, rootLayout, searchTitleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
