/*
 * Holds the views of a Dl sub-task list screen: a ConstraintLayout root, an XTitleBarBinding, top
 * and bottom edit bars, a StickyHeadContainer, an ItemTypeTaskListBinding and the RecyclerView.
 * The constructor just assigns each argument to the matching field, and getRoot returns the root
 * layout. Nothing is looked up or validated here. Callers must pass non-null objects in the
 * constructor's order: root, title bar, bottom bar, top bar, sticky header, item type task list,
 * recycler view.
 */
package com.solvetia.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.solvetia.mobile.base.widget.StickyHeadContainer;
import com.solvetia.mobile.base.widget.XEditBottomBar;
import com.solvetia.mobile.base.widget.XEditTopBar;

/**
 * This has the same views as ActivityZenvaDexSubTaskListBinding except loadingView.
 */
public final class ActivityDlSubTaskListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final XEditBottomBar bottomBar;

  @NonNull
  public final ItemTypeTaskListBinding itemTypeTaskList;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StickyHeadContainer stickyHeader;

  @NonNull
  public final XTitleBarBinding titleBar;

  @NonNull
  public final XEditTopBar topBar;

  public ActivityDlSubTaskListBinding(@NonNull ConstraintLayout rootView,
      @NonNull XTitleBarBinding titleBar, @NonNull XEditBottomBar bottomBar,
      @NonNull XEditTopBar topBar, @NonNull StickyHeadContainer stickyHeader,
      @NonNull ItemTypeTaskListBinding itemTypeTaskList, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.bottomBar = bottomBar;
    this.topBar = topBar;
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
