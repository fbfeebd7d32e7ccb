/*
 * Bundles the views of the bookmark list screen for direct access: the LinearLayout root, a
 * BookmarkToolBar, a title TextView, a RelativeLayout content layout, a FrameLayout container, a
 * BookmarkEmptyView and the RecyclerView. No view lookup happens here. The caller must find every
 * view first and pass them in the constructor's order, which differs from the order the fields are
 * declared in. The constructor stores each view in its matching field, and getRoot returns the
 * root layout.
 */
package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.wellenix.uikit.widget.StatusBarCompat;
import com.solvetia.mobile.bookmarks.BookmarkEmptyView;
import com.solvetia.mobile.bookmarks.BookmarkToolBar;

public final class ActivityBookmarkBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final BookmarkEmptyView emptyBookmark;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final BookmarkToolBar toolBar;

  public ActivityBookmarkBinding(@NonNull LinearLayout rootView, @NonNull BookmarkToolBar toolBar,
      @NonNull TextView titleText, @NonNull RelativeLayout contentLayout,
      @NonNull FrameLayout frameContainer, @NonNull BookmarkEmptyView emptyBookmark,
      @NonNull RecyclerView recyclerView, @NonNull StatusBarCompat statusBar) {
    this.rootView = rootView;
    this.toolBar = toolBar;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.frameContainer = frameContainer;
    this.emptyBookmark = emptyBookmark;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
