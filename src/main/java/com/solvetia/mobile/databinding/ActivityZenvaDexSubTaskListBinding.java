/*
 * Holds references to the views of a ZenvaDex sub-task list screen. These are the ConstraintLayout
 * root, the title bar binding, top and bottom edit bars, a SimpleLoadingView, a
 * StickyHeadContainer, an item type task list binding and the RecyclerView. The constructor does
 * no lookups: callers pass all eight already-found objects, and each is stored unchanged in its
 * field. In the constructor's order, loadingView sits between topBar and stickyHeader. getRoot
 * returns the root layout.
 */
package com.solvetia.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.solvetia.mobile.base.widget.SimpleLoadingView;
import com.solvetia.mobile.base.widget.StickyHeadContainer;
import com.solvetia.mobile.base.widget.XEditBottomBar;
import com.solvetia.mobile.base.widget.XEditTopBar;

public final class ActivityZenvaDexSubTaskListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final XEditBottomBar bottomBar;

  @NonNull
  public final ItemTypeTaskListBinding itemTypeTaskList;

  @NonNull
  public final SimpleLoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StickyHeadContainer stickyHeader;

  @NonNull
  public final XTitleBarBinding titleBar;

  @NonNull
  public final XEditTopBar topBar;

  public ActivityZenvaDexSubTaskListBinding(@NonNull ConstraintLayout rootView,
      @NonNull XTitleBarBinding titleBar, @NonNull XEditBottomBar bottomBar,
      @NonNull XEditTopBar topBar, @NonNull SimpleLoadingView loadingView,
      @NonNull StickyHeadContainer stickyHeader, @NonNull ItemTypeTaskListBinding itemTypeTaskList,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.bottomBar = bottomBar;
    this.topBar = topBar;
    this.loadingView = loadingView;
    this.stickyHeader = stickyHeader;
    this.itemTypeTaskList = itemTypeTaskList;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
